/*
 * Supplies the framework with the app's color resource IDs: primary, dark primary and accent from
 * app resources, swipe-refresh colors as accent then primary, and a black tint.
 */
package com.alrolia.android.provider;

import com.alrolia.android.R;
import com.fentavik.carbon.provider.CarbonColorProvider;

public final class AlroliaColorProvider implements CarbonColorProvider {
  
  @Override
  public int getPrimaryColorResId() {
    return R.color.primary_color;
  }
  
  @Override
  public int getPrimaryDarkColorResId() {
    return R.color.primary_dark_color;
  }
  
  @Override
  public int getAccentColorResId() {
    return R.color.accent_color;
  }
  
  @Override
  public int[] getSwipeRefreshColorResIds() {
    return new int[]{R.color.accent_color, R.color.primary_color};
  }
  
  @Override
  public int getMultiStateTintColorResId() {
    return android.R.color.black;
  }
  
  /**
   * Returns 0, which is never a valid Android resource ID, so no back arrow color resource is
   * given.
   */
  @Override
  public int getBackArrowColorResId() {
    return 0;
  }
  
}
