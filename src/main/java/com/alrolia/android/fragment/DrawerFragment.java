/*
 * Fills the navigation drawer with menu items loaded from the menu service, with a fixed header
 * and a footer holding settings and info buttons. fetchMenuItems makes the request on the IO
 * scheduler and delivers the result on the main thread. There the subscriber wraps the items in a
 * new DrawerAdapter and installs it with setListAdapter. Both footer buttons use this fragment as
 * their click listener. Each click closes the drawer through the host CarbonMainActivity and then
 * starts the matching activity.
 */
package com.alrolia.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alrolia.android.R;
import com.alrolia.android.activity.AboutActivity;
import com.alrolia.android.activity.SettingsActivity;
import com.alrolia.android.adapter.DrawerAdapter;
import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.network.alrolia_api.model.MenuItem;
import com.alrolia.android.network.alrolia_api.response.MenuItemResponse;
import com.fentavik.carbon.activity.CarbonMainActivity;
import com.fentavik.carbon.fragment.CarbonExpandableDrawerFragment;
import com.fentavik.carbon.utils.BundleUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DrawerFragment extends CarbonExpandableDrawerFragment<DrawerAdapter, MenuItem> implements View.OnClickListener {

    public static DrawerFragment newInstance() {
        return new DrawerFragment();
    }

    public static DrawerFragment newInstance(ArrayList<MenuItem> menuItems) {
        final Bundle bundle = new Bundle();
        BundleUtils.putMenuItemsToBundle(bundle, menuItems);
        // The arguments are attached to an instance from the no-argument factory; BundleUtils
        // decides how the items are laid out in the bundle.
        DrawerFragment drawerFragment = newInstance();
        drawerFragment.setArguments(bundle);
        return drawerFragment;
    }

    @Override
    protected void fetchMenuItems() {
        // subscribeOn keeps the network call off the main thread, and observeOn moves onNext back
        // onto it, since onNext touches the list adapter.
        AlroliaApp.getInstance().getNetworkManager().getMenuService()
                .getMenuList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menuItemSubscriber());
    }

    /**
     * A new Subscriber is built on each fetch because an RxJava 1 Subscriber stops for good once
     * its stream has ended.
     */
    protected Subscriber<MenuItemResponse> menuItemSubscriber() {
        return new Subscriber<MenuItemResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Only printed, as the framework's drawer does; the next drawer open fetches again.
                e.printStackTrace();
            }

            @Override
            public void onNext(MenuItemResponse menuItemResponse) {
                // Each response replaces the whole adapter rather than updating the existing one.
                setListAdapter(createListAdapter(menuItemResponse.getMenuItemArrayList()));
            }
        };
    }

    @Override
    protected DrawerAdapter createListAdapter(List<MenuItem> menuItems) {
        return new DrawerAdapter(getActivity(), menuItems);
    }

    @Override
    protected View getFixedHeaderView(ViewGroup parent) {
        // With no host activity there is no context to inflate from, so the base class header is
        // used instead. Passing false for attachToRoot uses parent only for layout params and does
        // not add the view to it.
        return getActivity() == null ? super.getFixedHeaderView(parent) : LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_header_drawer, parent, false);
    }

    @Override
    protected View getFixedFooterView(ViewGroup parent) {
        // Same fallback as the header: without an activity the base footer is returned and no
        // click listeners are set.
        if (getActivity() == null)
            return super.getFixedFooterView(parent);

        View fixedFooterView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_footer_drawer, parent, false);

        fixedFooterView.findViewById(R.id.settings).setOnClickListener(this);
        fixedFooterView.findViewById(R.id.info).setOnClickListener(this);
        return fixedFooterView;
    }

    @Override
    public void onClick(View v) {
        ((CarbonMainActivity) getActivity()).closeDrawer();
        // Any other id only closes the drawer.
        switch (v.getId()) {
            case R.id.settings:
                onSettingsClicked();
                break;
            case R.id.info:
                onInfoClicked();
                break;
        }
    }

    private void onSettingsClicked() {
        SettingsActivity.start(getActivity());
    }

    private void onInfoClicked() {
        AboutActivity.start(getActivity());
    }

    @Override
    protected int getDrawerBackgroundColorResId() {
        return R.color.primary_color;
    }
}
