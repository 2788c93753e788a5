/*
 * Pages through gallery items in a view pager under a toolbar page indicator. The items come from
 * saved state, from the intent extras, or from the subclass's fetchGallery, which is expected to
 * report through galleryItemListSubscriber. Every source ends in onResponse, which builds the
 * adapter, picks the start page and fills the indicator. Between onStart and onStop the activity
 * listens on the default EventBus, where each ImageTapEvent toggles the toolbar, and on finish the
 * current page goes back to the caller under KEY_LAST_POSITION.
 */
package com.fentavik.carbon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.adapter.CarbonGalleryFragmentPagerAdapter;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.core.CarbonBaseDetailActivity;
import com.fentavik.carbon.event.ImageTapEvent;
import com.fentavik.carbon.network.model.CarbonGalleryInterface;
import com.fentavik.carbon.utils.AnalyticsUtils;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.CarbonErrorHandler;
import com.fentavik.carbon.utils.CarbonTextUtils;
import com.fentavik.carbon.widget.CarbonViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import rx.Subscriber;

public abstract class CarbonGalleryActivity<A extends CarbonGalleryFragmentPagerAdapter, G extends CarbonGalleryInterface> extends CarbonBaseDetailActivity implements ViewPager.OnPageChangeListener {

    public static final String KEY_LAST_POSITION = "last_position";
    private static final String KEY_IS_TOOLBAR_SHOWN = "is_toolbar_shown";
    private static final String KEY_GALLERY_ITEMS = "gallery_items";

    private ProgressBar progressBar;
    private CarbonViewPager viewPager;
    private ArrayList<G> galleryItems;
    private TextView pageIndicator;
    private String title;
    private String galleryId;
    /**
     * A value of -1 means no start page was passed, so onResponse falls back to getStartPosition.
     */
    private int startPosition = -1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbon_gallery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        galleryId = BundleUtils.getStringFromBundle(bundle, "gallery_id");
        title = BundleUtils.getStringFromBundle(bundle, "gallery_title");
        galleryItems = BundleUtils.getParcelableArrayListFromBundle(bundle, "gallery_items");
        startPosition = BundleUtils.getIntFromBundle(bundle, "gallery_start_position");
        pageIndicator = (TextView) getToolbar().findViewById(R.id.carbon_gallery_indicator);
        viewPager = (CarbonViewPager) findViewById(R.id.carbon_view_pager);
        progressBar = (ProgressBar) findViewById(R.id.carbon_progress_bar);
        viewPager.addOnPageChangeListener(this);
        // Saved items are used only when both the list and the toolbar flag were stored; the
        // toolbar is then set back the way it was.
        if ((savedInstanceState != null) && (savedInstanceState.containsKey(KEY_GALLERY_ITEMS)) &&
                (savedInstanceState.getParcelableArrayList(KEY_GALLERY_ITEMS) != null) &&
                (savedInstanceState.containsKey(KEY_IS_TOOLBAR_SHOWN))) {
            onResponse(savedInstanceState.getParcelableArrayList(KEY_GALLERY_ITEMS));
            setToolbarVisibility(savedInstanceState.getBoolean(KEY_IS_TOOLBAR_SHOWN));
        } else if (galleryItems != null) {
            onResponse(galleryItems);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            fetchGallery();
            sendAnalytics();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(KEY_GALLERY_ITEMS, galleryItems);
        // The toolbar's own visibility decides the restored one; isShown would also read a window
        // already hidden after onStop.
        outState.putBoolean(KEY_IS_TOOLBAR_SHOWN, getToolbar().getVisibility() == View.VISIBLE);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.carbon_menu_gallery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void finish() {
        // A result is set only when the pager has pages; otherwise the activity finishes with the
        // default RESULT_CANCELED and no extras.
        if (viewPager != null && viewPager.getAdapter() != null && viewPager.getAdapter().getCount() != 0) {
            int lastPosition = viewPager.getCurrentItem();
            Intent data = new Intent();
            data.putExtra(KEY_LAST_POSITION, lastPosition);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected int getDefaultScreenOrientation() {
        // The sensor decides the orientation, so the gallery rotates with the device.
        return ActivityInfo.SCREEN_ORIENTATION_SENSOR;
    }

    protected abstract void fetchGallery();

    protected abstract A createViewPagerAdapter(ArrayList<G> items);

    /**
     * onResponse sets every adapter through this method, so a subclass can override it to act on
     * each adapter.
     */
    protected void setViewPagerAdapter(A adapter) {
        viewPager.setAdapter(adapter);
    }

    private void sendAnalytics() {
        String viewName = CarbonTextUtils.joinWithDash(getString(R.string.carbon_gallery), title);
        AnalyticsUtils.sendScreenView(viewName);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // The indicator gets a one-based page number and the total; selecting index 2 of 10 pages
        // passes 3 and 10.
        pageIndicator.setText(getString(R.string.carbon_gallery_page_indicator, position + 1, viewPager.getAdapter().getCount()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    protected int getStatusBarColorResId() {
        return android.R.color.black;
    }

    protected Subscriber<ArrayList<G>> galleryItemListSubscriber() {
        return new Subscriber<ArrayList<G>>() {

            @Override
            public void onCompleted() {
                // do nothing
            }

            @Override
            public void onError(Throwable error) {
                // Fetch errors go to the shared error handler, shown with the dialog theme from
                // the app's theme provider.
                CarbonErrorHandler.onError(CarbonGalleryActivity.this, error, getDialogThemeResId());
            }

            @Override
            public void onNext(ArrayList<G> items) {
                onResponse(items);
            }

        };
    }

    protected void onResponse(ArrayList<G> items) {
        // The list is kept so that onSaveInstanceState can store it and a recreated activity can
        // skip fetching again.
        galleryItems = items;
        progressBar.setVisibility(View.GONE);
        setViewPagerAdapter(createViewPagerAdapter(items));
        // An explicit start page from the intent wins over getStartPosition, which subclasses may
        // override and which returns 0 here.
        viewPager.setCurrentItem(startPosition == -1 ? getStartPosition() : startPosition);
        pageIndicator.setText(getString(R.string.carbon_gallery_page_indicator, viewPager.getCurrentItem() + 1, viewPager.getAdapter().getCount()));
    }

    protected int getDialogThemeResId() {
        return CarbonApp.getInstance().getThemeProvider().getDialogThemeResId();
    }

    protected final String getId() {
        return galleryId;
    }

    private void changeToolbarVisibility() {
        // isShown is false when the toolbar or any ancestor is hidden, so each tap flips the
        // toolbar between VISIBLE and GONE.
        setToolbarVisibility(!getToolbar().isShown());
    }

    private void setToolbarVisibility(boolean shown) {
        if (shown) {
            getToolbar().setVisibility(View.VISIBLE);
        } else {
            getToolbar().setVisibility(View.GONE);
        }
    }

    public void onEvent(ImageTapEvent imageTapEvent) {
        changeToolbarVisibility();
    }

    protected int getStartPosition() {
        return 0;
    }

}
