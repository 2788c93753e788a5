/*
 * Supplies the color resources the base expandable drawer uses for group rows and child rows, in
 * both the default and the selected state. Text is white in all four text cases, so selection
 * shows only through the background color.
 */
package com.alrolia.android.adapter;

import android.content.Context;

import com.alrolia.android.R;
import com.fentavik.carbon.adapter.CarbonExpandableDrawerAdapter;
import com.fentavik.carbon.network.model.CarbonMenuInterface;

import java.util.List;

public class DrawerAdapter extends CarbonExpandableDrawerAdapter {

    public DrawerAdapter(final Context context, final List<? extends CarbonMenuInterface> menuItems) {
        super(context, menuItems);
    }

    @Override
    protected int getDefaultGroupTextColorResId() {
        // Group text uses the platform white color, and the selected state returns the same color.
        return android.R.color.white;
    }

    @Override
    protected int getSelectedGroupTextColorResId() {
        return android.R.color.white;
    }

    @Override
    protected int getDefaultGroupBackgroundColorResId() {
        // Unselected groups take the app's primary color; selected groups switch to the separate
        // resource below.
        return R.color.primary_color;
    }

    @Override
    protected int getSelectedGroupBackgroundColorResId() {
        return R.color.menu_item_group_selected_color;
    }

    @Override
    protected int getDefaultChildTextColorResId() {
        return android.R.color.white;
    }

    @Override
    protected int getSelectedChildTextColorResId() {
        return android.R.color.white;
    }

    @Override
    protected int getDefaultChildBackgroundColorResId() {
        // Child rows use their own pair of background resources rather than the group ones.
        return R.color.menu_item_child_background_color;
    }

    @Override
    protected int getSelectedChildBackgroundColorResId() {
        return R.color.menu_item_child_selected_color;
    }

}
