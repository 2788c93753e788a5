/*
 * Shows a splash screen until a fixed delay and, when enabled, an update check have both reported
 * in, then finishes by launching the main screen with whatever menu data has arrived. Each job
 * calls incrementJobDoneCount, and when the count reaches totalJobCount either finish runs, which
 * opens the main screen and posts a sticky finish event, or an update dialog created earlier is
 * shown and its dismissal decides whether to continue. Subclasses supply menu loading, which
 * reports through onResponse, plus the background, logo and main-screen launch. The delay timer is
 * posted in onStart and removed in onStop, and a logo animation is started on focus while jobs
 * remain. A home page interstitial also starts loading on creation.
 */
package com.fentavik.carbon.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fentavik.android.carbonupdater.CarbonUpdater;
import com.fentavik.android.carbonupdater.UpdateDialogListener;
import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.core.CarbonBaseActivity;
import com.fentavik.carbon.event.SplashFinishEvent;
import com.fentavik.carbon.network.model.CarbonLiveBroadcastInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.seamless.config.AdConfig;
import com.fentavik.carbon.seamless.utils.AdUtils;
import com.fentavik.carbon.utils.ApiUtils;
import com.fentavik.carbon.utils.ResourceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class CarbonSplashActivity extends CarbonBaseActivity {

    /**
     * Counts completed jobs: the splash delay and, when enabled, creation of the update dialog.
     */
    private final AtomicInteger jobDoneCount = new AtomicInteger();

    /**
     * Evaluated during construction, before subclass fields are initialized, so an override of
     * isUpdateCheckEnabled must not depend on them; 2 means delay plus update check, 1 means delay
     * only.
     */
    private final int totalJobCount = isUpdateCheckEnabled() ? 2 : 1;

    private final Handler splashHandler = new Handler();

    /**
     * Set once the delay has elapsed, so onStart does not post the timer again and the delay is
     * counted only once.
     */
    private boolean splashDelayDone;

    /**
     * Runs on the main thread through splashHandler; marks the delay as done and counts it as one
     * job.
     */
    private final Runnable splashRunnable = new Runnable() {
        @Override
        public void run() {
            splashDelayDone = true;
            incrementJobDoneCount();
        }
    };

    /**
     * Non-null only after the updater reports a created dialog; incrementJobDoneCount then shows
     * it instead of finishing.
     */
    private AlertDialog updateDialog;

    private ImageView splashLogo;

    private AnimationDrawable splashAnimation;

    /**
     * Set by onResponse; finish picks the main-screen launch overload by which of these is
     * non-null.
     */
    private ArrayList<? extends CarbonMenuInterface> menuItems;

    private CarbonLiveBroadcastInterface liveBroadcastItem;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbon_splash;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FrameLayout splashBackground = (FrameLayout) findViewById(R.id.carbon_splash_background);

        customizeSplashBackground(splashBackground);

        splashLogo = (ImageView) findViewById(R.id.carbon_splash_logo);

        customizeSplashLogo(splashLogo);

        // Results come back through onResponse, which does not count as a job, so finish can run
        // before they arrive and then launches without them.
        fetchMenuItems();

        if (isUpdateCheckEnabled()) {
            checkUpdate();
        }

        loadInterstitial();

        CarbonApp.getInstance().showInterstitialAfterPeriod();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            // Started on focus, once the window is shown, and only while the logo holds an
            // animation drawable and jobs are still pending.
            if (splashLogo.getDrawable() instanceof AnimationDrawable
                    && !isAllJobsDone()) {

                splashAnimation = ((AnimationDrawable) splashLogo.getDrawable());

                if (splashAnimation != null && !splashAnimation.isRunning()) {
                    splashAnimation.start();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // onStop removes the pending timer, so each restart before it ran waits the full delay
        // again. The resource is in seconds, e.g. 3 becomes 3000 ms.
        if (!splashDelayDone) {
            splashHandler.postDelayed(splashRunnable,
                    TimeUnit.SECONDS.toMillis(getResources().getInteger(getSplashDelayInSecondsIntResId())));
        }
    }

    @Override
    protected void onStop() {
        // Removing the pending timer means a stopped splash neither finishes nor counts the delay
        // job in the background.
        splashHandler.removeCallbacks(splashRunnable);

        if (splashAnimation != null && splashAnimation.isRunning()) {
            splashAnimation.stop();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (splashAnimation != null) {
            splashAnimation = null;
        }

        // Replaces the logo with a transparent color so the view no longer holds the splash
        // drawable.
        splashLogo.setImageResource(android.R.color.transparent);

        super.onDestroy();
    }

    @Override
    public void finish() {
        // Finishing before all jobs are done doesn't open main activity
        if (jobDoneCount.get() < totalJobCount) {
            super.finish();
        } else {
            // With both values present the two-argument launch is used; a live broadcast without
            // menu items falls through to the no-argument launch.
            if (menuItems != null && liveBroadcastItem != null) {
                openMainActivity(menuItems, liveBroadcastItem);
            } else if (menuItems != null) {
                openMainActivity(menuItems);
            } else {
                openMainActivity();
            }

            // Sticky, so a subscriber that registers after the splash is gone still receives the
            // finish event.
            EventBus.getDefault().postSticky(new SplashFinishEvent());

            super.finish();
        }
    }

    protected abstract void fetchMenuItems();

    private void checkUpdate() {
        // Only dialog creation counts as a job; until onUpdateDialogCreated is called the count
        // stays short of the total.
        CarbonUpdater.check(this, CarbonApp.getInstance().getThemeProvider().getDialogThemeResId(),
                new UpdateDialogListener() {
                    @Override
                    public void onUpdateDialogCreated(AlertDialog alertDialog) {
                        updateDialog = alertDialog;

                        // Increments job done count after update dialog created
                        incrementJobDoneCount();
                    }

                    @Override
                    public void onUpdateDialogDismissed(boolean isForceUpdate) {
                        if (isForceUpdate) {
                            // Finishes without opening main activity
                            CarbonSplashActivity.super.finish();
                        } else {
                            // Goes through the override, which opens the main screen once all jobs
                            // are done.
                            finish();
                        }
                    }
                });
    }

    private void incrementJobDoneCount() {
        // Example with the update check on: the delay fires (1 of 2), then dialog creation (2 of
        // 2) shows the dialog; in the reverse order the delay completion is the one that shows it.
        jobDoneCount.incrementAndGet();

        if (isAllJobsDone()) {
            if (updateDialog == null) {
                // Goes to main activity
                finish();
            } else if (!isFinishing()) {
                // Skipped when the screen is already finishing, so no dialog is attached to a
                // closing window.
                updateDialog.show();
            }
        }
    }

    private boolean isAllJobsDone() {
        // True only when the count equals the total, e.g. 2 of 2 with the update check on.
        return jobDoneCount.get() == totalJobCount;
    }

    private void loadInterstitial() {
        // Starts loading the home page interstitial while the splash is still showing.
        AdUtils.loadInterstitialAd(this, AdConfig.HOME_PAGE, true);
    }

    protected void customizeSplashBackground(FrameLayout splashBackground) {
        int backgroundDrawableResId = getBackgroundDrawableResId();
        int backgroundColorResId = getBackgroundColorResId();

        // A valid drawable wins over the color; with neither valid, the layout's own background
        // stays.
        if (ResourceUtils.isValidId(backgroundDrawableResId)) {
            splashBackground.setBackgroundResource(backgroundDrawableResId);
        } else if (ResourceUtils.isValidId(backgroundColorResId)) {
            splashBackground.setBackgroundColor(ContextCompat.getColor(this, backgroundColorResId));
        }
    }

    protected void customizeSplashLogo(ImageView splashLogo) {
        int animationDrawableResId = getAnimationDrawableResId();
        int logoResId = getLogoResId();

        // The animation is used only on Jelly Bean MR1 or later; otherwise the static logo is
        // used, and with neither id valid the layout's image stays.
        if (ResourceUtils.isValidId(animationDrawableResId) && ApiUtils.atLeastJellyBeanMr1()) {
            // Animation drawable resource is set
            splashLogo.setImageResource(animationDrawableResId);
        } else if (ResourceUtils.isValidId(logoResId)) {
            // Not supported api level or animation drawable resource not set, setting logo as splash image
            splashLogo.setImageResource(logoResId);
        }
    }

    /**
     * Stores results for finish to read; either may be null, and a null menu list makes finish use
     * the no-argument launch.
     */
    protected void onResponse(@Nullable ArrayList<? extends CarbonMenuInterface> menuItems,
                              @Nullable CarbonLiveBroadcastInterface liveBroadcastItem) {
        this.menuItems = menuItems;
        this.liveBroadcastItem = liveBroadcastItem;
    }

    protected abstract void openMainActivity();

    protected abstract void openMainActivity(@NonNull ArrayList<? extends CarbonMenuInterface> menuItems);

    protected abstract void openMainActivity(@NonNull ArrayList<? extends CarbonMenuInterface> menuItems,
                                             @Nullable CarbonLiveBroadcastInterface liveBroadcastItem);

    /**
     * Integer resource with the delay in whole seconds; subclasses may point to another resource.
     */
    protected int getSplashDelayInSecondsIntResId() {
        return R.integer.carbon_splash_delay_in_seconds;
    }

    /**
     * These 0 defaults leave the choice to the isValidId checks in the customize methods.
     */
    protected int getLogoResId() {
        return 0;
    }

    protected abstract int getBackgroundColorResId();

    protected int getBackgroundDrawableResId() {
        return 0;
    }

    protected int getAnimationDrawableResId() {
        return 0;
    }

    /**
     * Read during construction by totalJobCount as well as in onCreate.
     */
    protected boolean isUpdateCheckEnabled() {
        return true;
    }

    @Override
    protected boolean isGemiusEnabled() {
        return false;
    }

}
