/*
 * Pages through gallery items, giving each one its own ImageFragment in list order.
 */
package com.alrolia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alrolia.android.fragment.ImageFragment;
import com.alrolia.android.network.alrolia_api.model.GalleryItem;
import com.fentavik.carbon.adapter.CarbonGalleryFragmentPagerAdapter;

import java.util.List;

public class GalleryAdapter extends CarbonGalleryFragmentPagerAdapter<GalleryItem> {

    public GalleryAdapter(final FragmentManager supportFragmentManager, final List<GalleryItem> galleryItems) {
        super(supportFragmentManager, galleryItems);
    }

    @Override
    public Fragment getItem(final int position) {
        // Creates a new ImageFragment for the item at this index of the list the base class holds.
        return ImageFragment.newInstance(items.get(position));
    }

}
