/*
 * Hosts a navigation drawer beside a main content area, with subclasses supplying the fragments
 * for both containers and the detail screen that a push item opens. On creation it wires the
 * drawer toggle, fills both containers, replays the launch intent through onNewIntent so its push
 * extras are handled like later intents, and asks for fine location access if it is not yet
 * granted. A drawer selection is recorded by setSelectedMenuItem and acted on only once the drawer
 * has fully closed, when it is handed to the app's navigation provider. Opening the drawer posts a
 * fetch event on the default EventBus, which this screen is registered with only between onStart
 * and onStop. Back presses close the drawer first, then need a second press within the exit window
 * to leave.
 */
package com.fentavik.carbon.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonApp;
import com.fentavik.carbon.core.CarbonBaseActivity;
import com.fentavik.carbon.event.MenuItemClickEvent;
import com.fentavik.carbon.event.MenuItemFetchEvent;
import com.fentavik.carbon.network.model.CarbonMenuInterface;
import com.fentavik.carbon.network.model.CarbonPushInterface;
import com.fentavik.carbon.utils.BundleUtils;
import com.fentavik.carbon.utils.PermissionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public abstract class CarbonMainActivity extends CarbonBaseActivity {

    /**
     * Identifies the fine location request made from requestLocationPermission, so a permission
     * result can be matched to it.
     */
    private static final int ACCESS_FINE_LOCATION_REQUEST_CODE = 101;

    /**
     * Window in milliseconds after the exit toast during which a second back press leaves the
     * screen; once it passes, backPressedOnce is reset to false.
     */
    private static final long EXIT_THRESHOLD_MS = 2500L;

    private DrawerLayout drawerLayout;

    /**
     * Set by setSelectedMenuItem and cleared in onEvent; while true, the next drawer close
     * dispatches selectedMenuItem for navigation.
     */
    private boolean menuItemClicked;

    /**
     * True from the first back press with the drawer closed until EXIT_THRESHOLD_MS later; only
     * while it is true does a back press reach the default handling.
     */
    private boolean backPressedOnce;

    private CarbonMenuInterface selectedMenuItem;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_carbon_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before setUpDrawerLayout, which attaches the toggle and shadow to it.
        drawerLayout = (DrawerLayout) findViewById(R.id.carbon_drawer_layout);

        setUpDrawerLayout();
        addDrawerFragment();
        addMainFragment();

        // Routes the launch intent through the same push handling as later intents, so a push item
        // in the starting extras also opens its detail screen. A recreated screen has opened it
        // already, so its push item is dropped first.
        if (savedInstanceState != null) getIntent().removeExtra("push_item");
        onNewIntent(getIntent());

        requestLocationPermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        openDetailActivityIfPushReceived(intent.getExtras());
    }

    @Override
    protected void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        // Pairs with the registration in onStart, so no bus events reach this screen while it is
        // stopped.
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Checked first: with the drawer open a back press only closes it and leaves the exit
        // state as it was.
        if (isDrawerOpen()) {
            closeDrawer();
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            showExitToast();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When a subclass returns false, no menu is inflated and the search item never appears.
        if (isSearchEnabled()) {
            getMenuInflater().inflate(R.menu.carbon_menu_main, menu);

            customizeMenu(menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    protected boolean isSearchEnabled() {
        return true;
    }

    private void customizeMenu(Menu menu) {
        MenuItem searchItem = menu.findItem(R.id.carbon_main_search);

        searchItem.setIcon(getSearchIconResId());
    }

    protected int getSearchIconResId() {
        return R.drawable.carbon_ic_search;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        int itemId = item.getItemId();

        // Only the search item is consumed here; any other item id goes to the superclass, whose
        // result is returned.
        if (itemId == R.id.carbon_main_search) {
            onSearchClicked();

            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    /**
     * No-op hook; subclasses override it to react to the search item.
     */
    protected void onSearchClicked() {
    }

    @Override
    protected int getStatusBarColorResId() {
        // Allows drawer status bar background color to be shown
        return android.R.color.transparent;
    }

    private void setUpDrawerLayout() {
        // The toggle links the toolbar's navigation button to the drawer and also serves as the
        // drawer listener, so its overrides receive the open and close callbacks.
        final ActionBarDrawerToggle drawerToggle =
                new ActionBarDrawerToggle(this, drawerLayout, getToolbar(),
                        R.string.carbon_drawer_open, R.string.carbon_drawer_close) {
                    @Override
                    public void onDrawerClosed(View drawerView) {
                        super.onDrawerClosed(drawerView);

                        // Navigation waits for the drawer to finish closing; the flag makes a
                        // plain close without a selection do nothing. onEvent is called directly
                        // here, not posted on the bus.
                        if (menuItemClicked) {
                            onEvent(new MenuItemClickEvent<>(selectedMenuItem));
                        }
                    }

                    @Override
                    public void onDrawerOpened(View drawerView) {
                        super.onDrawerOpened(drawerView);

                        // Each open asks bus subscribers to refresh the menu items.
                        EventBus.getDefault().post(new MenuItemFetchEvent());
                    }
                };

        drawerLayout.setStatusBarBackground(getDrawerStatusBarBackgroundColor());

        drawerLayout.setDrawerShadow(R.drawable.carbon_drawer_shadow, GravityCompat.START);
        drawerLayout.addDrawerListener(drawerToggle);

        // Posted to run after onCreate returns, so the toggle indicator is synced against the
        // drawer once it is in place.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    /**
     * Stores and flags the chosen item; the drawer-closed callback then dispatches it. A second
     * call before the close replaces the stored item.
     */
    public void setSelectedMenuItem(CarbonMenuInterface selectedMenuItem) {
        this.selectedMenuItem = selectedMenuItem;
        menuItemClicked = true;
    }

    /**
     * Returns a color resource id from the color provider, used as the resource id for the
     * drawer's status bar background.
     */
    protected int getDrawerStatusBarBackgroundColor() {
        return getColorProvider().getPrimaryDarkColorResId();
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    private void addDrawerFragment() {
        // With a menu_items list in the launch intent the drawer fragment is built from it;
        // otherwise the subclass builds one with no items passed in.
        if (getIntent().hasExtra("menu_items")) {
            ArrayList<? extends CarbonMenuInterface> menuItems = getIntent()
                    .getParcelableArrayListExtra("menu_items");

            replaceFragment(R.id.carbon_drawer_container, createDrawerFragment(menuItems));
        } else {
            replaceFragment(R.id.carbon_drawer_container, createDrawerFragment());
        }
    }

    private void openDetailActivityIfPushReceived(Bundle bundle) {
        CarbonPushInterface pushItem =
                BundleUtils.getParcelableFromBundle(bundle, "push_item");

        // When push_item is absent the lookup yields null and no detail screen opens.
        if (pushItem != null) {
            openDetailActivityWithPushItem(pushItem);
        }
    }

    private void addMainFragment() {
        replaceMainFragment(createMainFragment());
    }

    /**
     * Swaps the main content container; used on creation and by callers that change the main
     * screen later.
     */
    public final void replaceMainFragment(Fragment fragment) {
        replaceFragment(R.id.carbon_fragment_container, fragment);
    }

    protected abstract Fragment createDrawerFragment();

    protected abstract Fragment createDrawerFragment(ArrayList<? extends CarbonMenuInterface> menuItems);

    protected abstract Fragment createMainFragment();

    /**
     * No-op by default; subclasses override it to open a detail screen for a push item.
     */
    protected void openDetailActivityWithPushItem(CarbonPushInterface pushItem) {
    }

    /**
     * Reached through the bus and directly from the drawer-closed callback; it hands the click to
     * the navigation provider, then clears menuItemClicked so later closes do nothing until the
     * next selection.
     */
    public <T extends CarbonMenuInterface> void onEvent(MenuItemClickEvent<T> event) {
        CarbonApp.getInstance().getNavigationProvider().onMenuItemClicked(this, event);

        menuItemClicked = false;
    }

    private void showExitToast() {
        backPressedOnce = true;

        Toast.makeText(this, getString(R.string.carbon_toast_warning_exit),
                Toast.LENGTH_SHORT).show();

        // The Handler posts to the main looper; after 2500 ms the flag resets, so a second back
        // press at 1 s exits but one at 3 s shows the toast again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, EXIT_THRESHOLD_MS);
    }

    @Override
    protected int getGemiusIdentifierResId() {
        // Uses the app-wide home identifier rather than a per-screen one.
        return CarbonApp.getInstance().getGemiusHomeIdentifierResId();
    }

    private void requestLocationPermission() {
        // Asks only when not yet granted.
        if (!PermissionUtils.isPermissionGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            PermissionUtils.requestPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION,
                    ACCESS_FINE_LOCATION_REQUEST_CODE);
        }
    }

}
