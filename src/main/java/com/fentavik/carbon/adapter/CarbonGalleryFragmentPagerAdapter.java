/*
 * Narrows the base fragment pager adapter to gallery items and passes the fragment manager and
 * item list straight to the superclass.
 */
package com.fentavik.carbon.adapter;

import android.support.v4.app.FragmentManager;

import com.fentavik.carbon.network.model.CarbonGalleryInterface;

import java.util.List;

public abstract class CarbonGalleryFragmentPagerAdapter<G extends CarbonGalleryInterface> extends CarbonBaseTypeFragmentPagerAdapter<G> {

  public CarbonGalleryFragmentPagerAdapter(FragmentManager fm, List<G> items) {
    super(fm, items);
  }
}
