/*
 * Lifecycle callback that, after the parent's handling, closes the debug screen of each destroyed
 * CarbonBaseActivity.
 */
package com.fentavik.carbon.core;

import com.fentavik.carbon.debugscreen.CarbonDebugScreen;

final class CarbonDebugScreenHelper extends CarbonActivityLifecycleCallbacks {

  @Override protected void onActivityDestroyed(CarbonBaseActivity activity) {
    super.onActivityDestroyed(activity);
    CarbonDebugScreen.close(activity);
  }
}
