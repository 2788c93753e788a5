/*
 * Splash screen that supplies its logo, delay and background color as resource ids, loads the menu
 * list in the background, and opens MainActivity. fetchMenuItems subscribes menuItemSubscriber to
 * the menu service. Each response passes its menu items and live broadcast item to the base class
 * through onResponse. The three openMainActivity overloads map one to one onto the matching
 * MainActivity.start variants.
 */
package com.alrolia.android.activity;

import com.alrolia.android.R;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.response.MenuItemResponse;
import com.alrolia.android.receiver.WifiStateReceiver;
import com.fentavik.carbon.activity.CarbonSplashActivity;
import com.fentavik.carbon.network.model.CarbonLiveBroadcastInterface;
import com.fentavik.carbon.network.model.CarbonMenuInterface;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends CarbonSplashActivity{

    @Override
    protected void onResume() {
        super.onResume();
        // The ISP name lookup starts on every resume, not just on first creation.
        WifiStateReceiver.fetchIspName();
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.ic_alrolia;
    }

    @Override
    protected int getSplashDelayInSecondsIntResId() {
        // Returns the resource id of the delay integer, not the number of seconds itself.
        return R.integer.splash_delay_in_seconds;
    }

    @Override
    protected int getBackgroundColorResId() {
        return R.color.primary_color;
    }

    @Override
    protected void openMainActivity(ArrayList<? extends CarbonMenuInterface> menuItems,
                                    CarbonLiveBroadcastInterface liveBroadcast) {
        MainActivity.start(this, menuItems, liveBroadcast);
    }

    @Override
    protected void openMainActivity(ArrayList<? extends CarbonMenuInterface> menuItems) {
        MainActivity.start(this, menuItems);
    }

    @Override
    protected void openMainActivity() {
        MainActivity.start(this);
    }

    @Override
    protected void fetchMenuItems() {
        // The network call runs on the IO scheduler and the response is handled on the main
        // thread.
        AlroliaApp.getInstance().getNetworkManager().getMenuService()
                .getMenuList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menuItemSubscriber());
    }

    protected Subscriber<MenuItemResponse> menuItemSubscriber() {
        return new Subscriber<MenuItemResponse>() {
            @Override
            public void onCompleted() {

            }

            // An error leads to no onResponse call from this subscriber; completion does nothing
            // either.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MenuItemResponse menuItemResponse) {
                // Both values from one response reach the base class together in a single call.
                onResponse(menuItemResponse.getMenuItemArrayList(),
                        menuItemResponse.getLiveBroadcastItem());
            }
        };
    }
}
