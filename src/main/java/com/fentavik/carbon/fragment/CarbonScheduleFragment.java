/*
 * Shows a fixed schedule list from the Parcelable list stored in arguments under "schedule_items",
 * rather than fetching it, with refresh and paging turned off.
 */
package com.fentavik.carbon.fragment;

import android.os.Bundle;
import android.view.View;

import com.fentavik.carbon.adapter.CarbonScheduleAdapter;
import com.fentavik.carbon.network.model.CarbonScheduleInterface;
import com.fentavik.carbon.utils.BundleUtils;

import java.util.ArrayList;

public abstract class CarbonScheduleFragment<A extends CarbonScheduleAdapter, S extends CarbonScheduleInterface> extends CarbonListFragment<A, S> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is set straight on the list view after the base setup has created it.
        final ArrayList<S> scheduleItems = BundleUtils.getParcelableArrayListFromBundle(getArguments(), "schedule_items");
        getListView().setAdapter(createListAdapter(scheduleItems));
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isPagingEnabled() {
        return false;
    }
}
