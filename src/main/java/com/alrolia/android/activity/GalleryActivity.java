/*
 * Shows a gallery in a pager backed by a GalleryAdapter. fetchGallery asks the gallery service for
 * items, using a query made from the gallery page type string resource and this activity's id. The
 * results go to the subscriber supplied by the base class. newIntent builds the launch intent,
 * carrying the id, title, initial items and start position as extras.
 */
package com.alrolia.android.activity;

import android.content.Context;
import android.content.Intent;

import com.alrolia.android.R;
import com.alrolia.android.adapter.GalleryAdapter;
import com.alrolia.android.controller.LogController;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.model.GalleryItem;
import com.alrolia.android.utils.QueryBuilder;
import com.fentavik.carbon.activity.CarbonGalleryActivity;
import com.fentavik.carbon.utils.IntentUtils;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GalleryActivity extends CarbonGalleryActivity<GalleryAdapter, GalleryItem> {

    @Override
    protected void fetchGallery() {
        // The request runs on the IO scheduler and its results are observed on the main thread, so
        // the subscriber's callbacks run on the UI thread.
        AlroliaApp.getInstance().getNetworkManager().getGalleryService()
                .getGalleryItems(new QueryBuilder()
                        .pageType(getString(R.string.alrolia_gallery_type))
                        .id(getId())
                        .build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(galleryItemListSubscriber());
    }

    @Override
    protected GalleryAdapter createViewPagerAdapter(ArrayList<GalleryItem> items) {
        return new GalleryAdapter(getSupportFragmentManager(), items);
    }

    /**
     * Returns the intent instead of starting it, so the caller decides how and from where to
     * launch. Each argument is stored in its own extra through IntentUtils.
     */
    public static Intent newIntent(Context context,
                                   String id,
                                   String galleryTitle,
                                   ArrayList<GalleryItem> galleryItems,
                                   int startPosition){
        Intent intent = new Intent(context, GalleryActivity.class);
        IntentUtils.putGalleryIdToIntent(intent, id);
        IntentUtils.putGalleryTitleToIntent(intent, galleryTitle);
        IntentUtils.putGalleryItemsToIntent(intent, galleryItems);
        IntentUtils.putGalleryStartPositionToIntent(intent, startPosition);
        LogController.debug("Tessaro","GalleryActivity->newIntent()",null);

        return intent;
    }

}
