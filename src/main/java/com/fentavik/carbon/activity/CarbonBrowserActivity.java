/*
 * The two methods share the KEY_URL extra: open puts the URL into the launching intent, and
 * onCreate reads it back after the superclass has run, then loads it into the layout's WebView.
 */
package com.fentavik.carbon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonBaseDetailActivity;

/**
 * In-app browser: shows the URL from the "url" extra in a WebView. Links stay inside the WebView.
 */
public class CarbonBrowserActivity extends CarbonBaseDetailActivity {

    private static final String KEY_URL = "url";

    public static void open(Context context, String url) {
        Intent intent = new Intent(context, CarbonBrowserActivity.class);
        intent.putExtra(KEY_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbon_browser;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WebView webView = (WebView) findViewById(R.id.carbon_browser_web_view);
        // Setting a client at all is what keeps clicked links in this WebView; without one they
        // are handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }
}
