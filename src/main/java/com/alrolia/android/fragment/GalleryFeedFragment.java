/*
 * Shows the images of one gallery as a grid feed and handles opening and sharing them. The
 * FeedItem given to newInstance is stored in the arguments and read back in onCreate. Its id
 * drives the gallery request and the stats call when the view is created, and its title is used
 * for the toolbar. Tapping an image starts GalleryActivity for a result, and when it returns OK
 * the grid scrolls to the position it reports. Sharing needs write-storage permission. Without it
 * the share event is kept, the permission is requested, and the share is retried when the
 * permission result arrives.
 */
package com.alrolia.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.alrolia.android.R;
import com.alrolia.android.activity.GalleryActivity;
import com.alrolia.android.adapter.GalleryFeedAdapter;
import com.alrolia.android.controller.LogController;
import com.alrolia.android.controller.StatsApiRequestController;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.event.ShareImageEvent;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.alrolia.android.network.alrolia_api.model.GalleryItem;
import com.alrolia.android.utils.QueryBuilder;
import com.fentavik.carbon.event.FeedItemClickEvent;
import com.fentavik.carbon.fragment.CarbonFeedRecyclerFragment;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.PermissionUtils;
import com.fentavik.carbon.utils.ShareUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GalleryFeedFragment extends CarbonFeedRecyclerFragment<GalleryFeedAdapter, GalleryItem> {
    /**
     * The two request codes tell onActivityResult and onRequestPermissionsResult which request
     * came back, so they must stay distinct.
     */
    private static final int requestCodeGalleryActivity = 101;
    private static final int requestCodeWriteExternalStoragePermission = 102;

    private FeedItem feedItem;
    /**
     * The share request waiting on the permission prompt. A later denied-permission share
     * overwrites it, so only the most recent one is sent after a grant.
     */
    private ShareImageEvent event;

    public static GalleryFeedFragment newInstance(FeedItem feedItem) {
        final Bundle bundle = new Bundle();
        BundleUtils.putFeedItemToBundle(bundle, feedItem);
        LogController.debug("Brightloom", "GalleryFeedFragment->newInstance()", null);
        GalleryFeedFragment galleryFeedFragment = new GalleryFeedFragment();
        galleryFeedFragment.setArguments(bundle);
        return galleryFeedFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance writes this value through BundleUtils.putFeedItemToBundle, so that call and
        // the "feed_item" key read here must refer to the same entry.
        feedItem = BundleUtils.getParcelableFromBundle(getArguments(), "feed_item");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case requestCodeGalleryActivity:
                if (resultCode == Activity.RESULT_OK) {
                    // On RESULT_OK the returned intent must carry a "last_position" extra. For
                    // example, 7 scrolls item 7 to the top with a 0 pixel offset.
                    final int lastPosition = data.getExtras().getInt("last_position");
                    // The cast requires the list's layout manager to be a LinearLayoutManager or a
                    // subclass such as GridLayoutManager.
                    final LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(lastPosition, 0);
                }
                break;
        }
    }

    @Override
    protected void fetchItems(int pageNumber) {
        // pageNumber is not used: the whole gallery comes back in one request, which matches
        // isPagingEnabled returning false.
        AlroliaApp.getInstance().getNetworkManager().getGalleryService()
                .getGalleryItems(new QueryBuilder()
                        .pageType(getString(R.string.alrolia_gallery_type))
                        .id(feedItem.getId())
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(itemListSubscriber());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (feedItem != null) {
            // Runs every time the view is created, including when the fragment comes back from the
            // back stack, so the stats call can repeat for one gallery.
            StatsApiRequestController.requestStatsApi(feedItem.getId(), feedItem.getType());
            LogController.debug("Brightloom", "GalleryFeedFragment->doWorkOnVisible()", null);
        }
    }

    @Override
    protected GalleryFeedAdapter createListAdapter(ArrayList<GalleryItem> feedItems) {
        return new GalleryFeedAdapter(getContext(), feedItems);
    }

    @Override
    public void onEvent(FeedItemClickEvent<GalleryItem> event) {
        // The full item list and the tapped position are passed so GalleryActivity can page
        // through the images; its result returns under requestCodeGalleryActivity.
        Intent intent = GalleryActivity.newIntent(getContext(), feedItem.getId(), feedItem.getTitle(), event.getFeedItems(), event.getPosition());
        startActivityForResult(intent, requestCodeGalleryActivity);
    }

    @Override
    protected String getToolbarTitle() {
        return feedItem.getTitle();
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }

    @Override
    protected int getItemPaddingResId() {
        return R.dimen.gallery_feed_item_padding;
    }

    @Override
    protected boolean isFeedAdsEnabled() {
        return false;
    }

    @Override
    protected int getSpanCountIntegerRes() {
        // The span count comes from an integer resource, so the column count can differ between
        // device configurations.
        return R.integer.gallery_feed_span_count;
    }

    public void onEvent(ShareImageEvent event) {
        // If the permission is already granted, the image is shared at once and event is left
        // unchanged.
        if (PermissionUtils.isPermissionGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            ShareUtils.shareImage(getContext(), event.imageUrl, event.packageName);
        } else {
            this.event = event;
            requestWriteExternalStoragePermission();
        }
    }

    private void requestWriteExternalStoragePermission() {
        PermissionUtils.requestPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE", requestCodeWriteExternalStoragePermission);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case requestCodeWriteExternalStoragePermission:
                // The check queries the permission state again rather than reading grantResults;
                // with no stored event a grant does nothing more.
                if (PermissionUtils.isPermissionGranted(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    if (event != null)
                        ShareUtils.shareImage(getContext(), event.imageUrl, event.packageName);
                } else
                    Toast.makeText(getContext(), getString(R.string.carbon_toast_share_text), Toast.LENGTH_SHORT).show();
                break;
            default:
                // Request codes this fragment does not own are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
