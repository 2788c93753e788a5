/*
 * Shows a GalleryFeedFragment for one FeedItem that arrives as a parcelable intent extra.
 */
package com.alrolia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alrolia.android.controller.LogController;
import com.alrolia.android.fragment.GalleryFeedFragment;
import com.alrolia.android.network.alrolia_api.model.FeedItem;
import com.fentavik.carbon.activity.CarbonFragmentActivity;
import com.fentavik.carbon.utils.IntentUtils;

public class GalleryFeedActivity extends CarbonFragmentActivity {

    private FeedItem feedItem;

    @Override
    protected Fragment createFragment() {
        return GalleryFeedFragment.newInstance(feedItem);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the field is already set if the base class calls
        // createFragment during its own onCreate. The key here is a literal, so it has to match
        // the key IntentUtils.putFeedItemToIntent writes in start.
        feedItem = getIntent().getParcelableExtra("feed_item");
        super.onCreate(savedInstanceState);
    }

    public static void start(Context context, FeedItem feedItem){
        LogController.debug("Tessaro","GalleryFeedActivity->start()",null);
        Intent intent = new Intent(context, GalleryFeedActivity.class);
        IntentUtils.putFeedItemToIntent(intent, feedItem);
        context.startActivity(intent);
    }
}
