/*
 * Single-image page for a GalleryItem, with all display behaviour inherited from
 * CarbonImageFragment. One factory attaches the item to the arguments through BundleUtils; the
 * other creates an instance with no arguments.
 */
package com.alrolia.android.fragment;

import android.os.Bundle;

import com.alrolia.android.controller.LogController;
import com.alrolia.android.network.alrolia_api.model.GalleryItem;
import com.fentavik.carbon.fragment.CarbonImageFragment;
import com.fentavik.carbon.utils.BundleUtils;

public class ImageFragment extends CarbonImageFragment<GalleryItem> {

    public static ImageFragment newInstance() {
        return new ImageFragment();
    }

    public static ImageFragment newInstance(GalleryItem galleryItem) {
        final Bundle bundle = new Bundle();
        BundleUtils.putGalleryItemToBundle(bundle, galleryItem);
        LogController.debug("Brightloom", "ImageFragment->newInstance()", null);
        // The item is attached as arguments to an instance from the no-argument factory.
        ImageFragment imagePagerFragment = newInstance();
        imagePagerFragment.setArguments(bundle);
        return imagePagerFragment;
    }
}
