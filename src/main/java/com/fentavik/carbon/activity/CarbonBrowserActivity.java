package com.fentavik.carbon.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonBaseDetailActivity;

/**
 * In-app browser: shows the URL from the "url" extra in a WebView. Links stay inside the WebView,
 * and back goes through the WebView history before closing the screen.
 */
public class CarbonBrowserActivity extends CarbonBaseDetailActivity {

    private static final String KEY_URL = "url";

    private WebView webView;
    private ProgressBar progressBar;

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, CarbonBrowserActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbon_browser;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = (WebView) findViewById(R.id.carbon_browser_web_view);
        progressBar = (ProgressBar) findViewById(R.id.carbon_progress_bar);

        webView.getSettings().setJavaScriptEnabled(true);
        // The spinner shows while a page loads, including pages reached through links.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });

        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
