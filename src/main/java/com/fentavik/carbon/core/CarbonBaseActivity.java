/*
 * Base activity whose onCreate runs a fixed sequence: orientation lock, the subclass layout,
 * toolbar, status bar colour, back-arrow tint, the Gemius service and Foredroid registration. The
 * toolbar lookup comes after setContentView so it can find the inflated views. comScore is told
 * about foreground and background moves in onResume and onPause, and the Foredroid listener added
 * in onCreate is removed in onDestroy. Subclasses supply the layout and may override the toolbar,
 * colour, orientation and Gemius hooks. The fragment helpers commit while allowing state loss, and
 * a ShakeEvent opens the debug screen.
 */
package com.fentavik.carbon.core;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.comscore.analytics.comScore;
import com.gemius.sdk.MobilePlugin;
import com.fentavik.carbon.R;
import com.fentavik.carbon.debugscreen.CarbonDebugScreen;
import com.fentavik.carbon.event.ShakeEvent;
import com.fentavik.carbon.provider.CarbonColorProvider;
import com.fentavik.carbon.seamless.network.model.Manifest;
import com.fentavik.carbon.seamless.utils.AdUtils;
import com.fentavik.carbon.utils.ApiUtils;
import com.fentavik.carbon.utils.DeviceUtils;
import com.fentavik.carbon.utils.ThemeUtils;

import rx.Subscriber;

public abstract class CarbonBaseActivity extends AppCompatActivity implements Foredroid.Listener {

  protected final String TAG = getClass().getSimpleName();

  private Toolbar toolbar;
  private boolean paused;

  @Override protected void onCreate(Bundle savedInstanceState) {

    // The orientation is requested before the layout is inflated, so the content is built for the
    // locked orientation.
    setOrientation();
    super.onCreate(savedInstanceState);
    setContentView(getLayoutResId());
    initToolbar();
    setStatusBarColor();
    setBackArrowColor(getBackArrowColorResId());
    startGemiusService();
    registerForedroid();
  }

  @Override protected void onResume() {
    super.onResume();
    // ComScore
    if (CarbonApp.getInstance().isComScoreEnabled()) comScore.onEnterForeground();
  }

  @Override protected void onPause() {
    // ComScore
    if (CarbonApp.getInstance().isComScoreEnabled()) comScore.onExitForeground();
    // The comScore exit is reported before super.onPause, the reverse of the order used in
    // onResume.
    super.onPause();
  }

  @Override protected void onDestroy() {
    // Removes the listener added in onCreate so Foredroid stops calling back into a destroyed
    // activity.
    unregisterForedroid();
    super.onDestroy();
  }

  /*
   *  Orientation
   */
  private void setOrientation() {
    // Tablets with tablet support enabled keep a free orientation. Every other device is locked to
    // getDefaultScreenOrientation().
    if (!isTabletAndSupportEnabled()) setRequestedOrientation(getDefaultScreenOrientation());
  }

  /**
   * Hook for subclasses. The default locks phones to portrait.
   */
  protected int getDefaultScreenOrientation() {
    return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
  }

  /*
   *  Toolbar
   */
  protected abstract int getLayoutResId();

  protected void initToolbar() {
    // Layouts without carbon_toolbar leave the field null, so getToolbar() returns null and
    // fragments fall back to a toolbar of their own.
    toolbar = (Toolbar) findViewById(R.id.carbon_toolbar);
    if (toolbar != null) {
      final int toolbarLogoResId = getToolbarLogoResId();
      final String toolbarTitle = getToolbarTitle();
      final String toolbarSubtitle = getToolbarSubtitle();

      // A logo id of 0 means no logo.
      if (toolbarLogoResId != 0) toolbar.setLogo(toolbarLogoResId);
      // A null or empty title is replaced by an empty string so no title text is shown. The
      // subtitle below is handled the same way.
      if (TextUtils.isEmpty(toolbarTitle)) toolbar.setTitle("");
      else toolbar.setTitle(toolbarTitle);
      if (TextUtils.isEmpty(toolbarSubtitle)) toolbar.setSubtitle("");
      else toolbar.setSubtitle(toolbarSubtitle);

      setSupportActionBar(toolbar);
    }
  }

  protected int getToolbarLogoResId() {
    return 0;
  }

  protected String getToolbarTitle() {
    return null;
  }

  protected String getToolbarSubtitle() {
    return null;
  }

  /*
   *  Status Bar
   */
  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  protected void setStatusBarColor() {
    if (ApiUtils.is5x()) {
      final Window window = getWindow();
      // On API 21+ the window must draw the system bar backgrounds, and translucent status must be
      // cleared, for setStatusBarColor to take effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.setStatusBarColor(getResources().getColor(getStatusBarColorResId()));
    }
  }

  /**
   * The default is the colour provider's primary dark colour.
   */
  protected int getStatusBarColorResId() {
    return getColorProvider().getPrimaryDarkColorResId();
  }

  /*
   *  Carbon Toolbar
   */
  public final Toolbar getToolbar() {
    return toolbar;
  }

  /*
   *  Back Arrow
   */
  protected int getBackArrowColorResId() {
    return getColorProvider().getBackArrowColorResId();
  }

  private void setBackArrowColor(final int backArrowColorResId) {
    // A resource id of 0 skips tinting entirely.
    if (backArrowColorResId != 0) ThemeUtils.setBackArrowColor(this, backArrowColorResId);
  }

  /*
   *  Gemius
   */
  protected int getGemiusIdentifierResId() {
    return CarbonApp.getInstance().getGemiusOtherIdentifierResId();
  }

  private void startGemiusService() {
    // Both the app-wide switch and this activity's isGemiusEnabled() hook must be true before the
    // service starts.
    if (CarbonApp.getInstance().isGemiusEnabled() && isGemiusEnabled()) {
      final Intent intent = new Intent(this, MobilePlugin.class);
      // The identifier string, resolved from getGemiusIdentifierResId(), travels to the service as
      // the "GemiusIdentifier" extra.
      intent.putExtra("GemiusIdentifier", getString(getGemiusIdentifierResId()));
      startService(intent);
    }
  }

  protected boolean isGemiusEnabled() {
    return true;
  }

  /*
   *  Foredroid
   */
  private void registerForedroid() {
    Foredroid.get().addListener(this);
  }

  private void unregisterForedroid() {
    Foredroid.get().removeListener(this);
  }

  /**
   * Empty Foredroid callbacks that subclasses can override.
   */
  @Override public void onBecameForeground() {

  }

  @Override public void onBecameBackground() {

  }

  /*
   *  Seamless
   */
  protected void fetchSeamlessManifest() {
    // Builds the manifest locally via AdUtils with the false flag and stores it with
    // Manifest.save. No request is made here.
    Manifest.save(AdUtils.createManifestManually(false));
  }

  protected void fetchTestConfig(final String url) {
    // Same local build and save, using the true flag.
    Manifest.save(AdUtils.createManifestManually(true));
  }

  /**
   * onNext saves each received manifest, onError prints the stack trace, and completion does
   * nothing.
   */
  private Subscriber<Manifest> manifestSubscriber() {
    return new Subscriber<Manifest>() {
      @Override public void onCompleted() {
      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
      }

      @Override public void onNext(Manifest manifest) {
        Manifest.save(manifest);
      }
    };
  }

  /*
   *  Fragment
   */
  public CarbonBaseFragment getActiveFragment() {
    // Whatever sits in carbon_fragment_container must be a CarbonBaseFragment or this cast throws.
    // An empty container yields null.
    return (CarbonBaseFragment) getSupportFragmentManager().findFragmentById(R.id.carbon_fragment_container);
  }

  protected void replaceFragment(final int containerViewId, final Fragment fragment) {
    replaceFragment(containerViewId, fragment, false);
  }

  protected void replaceFragment(final int containerViewId, final Fragment fragment, final boolean addToBackStack) {
    // commitAllowingStateLoss lets the transaction run even after onSaveInstanceState without an
    // IllegalStateException. The change may then be missing when the activity is restored.
    if (addToBackStack) getSupportFragmentManager().beginTransaction()
        .replace(containerViewId, fragment)
        .addToBackStack(null)
        .commitAllowingStateLoss();
    else getSupportFragmentManager().beginTransaction()
        .replace(containerViewId, fragment)
        .commitAllowingStateLoss();
  }

  protected void addFragment(final int containerViewId, final Fragment fragment) {
    // Unlike replace, add keeps the current fragment underneath and records a back-stack entry, so
    // Back removes the added fragment.
    getSupportFragmentManager().beginTransaction()
        .add(containerViewId, fragment)
        .addToBackStack(null)
        .commitAllowingStateLoss();
  }

  /*
   *  Getter / Setter
   */
  public void setPaused(boolean paused) {
    // The flag is only changed through this setter. The lifecycle methods above never touch it.
    this.paused = paused;
  }

  public boolean isPaused() {
    return paused;
  }

  protected final boolean isTabletAndSupportEnabled() {
    return DeviceUtils.isTablet(this) && CarbonApp.getInstance().isTabletSupportEnabled();
  }

  protected final CarbonColorProvider getColorProvider() {
    return CarbonApp.getInstance().getColorProvider();
  }

  /*
   *  Debug Screen
   */
  public final void onEvent(ShakeEvent event) {
    // Shows the debug screen for this activity whenever a ShakeEvent is delivered to this handler.
    CarbonDebugScreen.show(this);
  }
}
