/*
 * Builds the debug panel's content and wires its controls. Close asks CarbonDebugScreen to remove
 * this panel and restore the content padding. Clear-log posts a ClearLogEvent to the default
 * EventBus for whichever subscribers handle it. Reset-manifest deletes the stored test
 * configuration, then restarts the app. A tab strip is bound to a pager whose pages come from
 * CarbonDebugScreenPagerAdapter.
 */
package com.fentavik.carbon.debugscreen;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fentavik.carbon.R;
import com.fentavik.carbon.event.ClearLogEvent;
import com.fentavik.carbon.seamless.network.model.TestConfig;
import com.fentavik.carbon.utils.AppUtils;

import de.greenrobot.event.EventBus;

public class CarbonDebugScreenFragment extends Fragment {
    public static CarbonDebugScreenFragment newInstance() {
        return new CarbonDebugScreenFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_carbon_debug_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView close = (ImageView) view.findViewById(R.id.carbon_debug_screen_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through CarbonDebugScreen so the fragment, the container, the padding and
                // the visibility flag are all undone together.
                CarbonDebugScreen.removeDebugScreenFragment(getActivity());
            }
        });

        Button clearLog = (Button) view.findViewById(R.id.carbon_debug_screen_clear_log);
        clearLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ClearLogEvent());
            }
        });

        Button resetManifest = (Button) view.findViewById(R.id.carbon_debug_screen_reset_manifest);
        resetManifest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removal comes first so the restarted app starts without the stored test
                // configuration.
                TestConfig.remove();
                restartApplication();
            }
        });

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.carbon_view_pager);
        // Pages live inside this fragment, so they belong to the child fragment manager, not the
        // activity's.
        viewPager.setAdapter(new CarbonDebugScreenPagerAdapter(getChildFragmentManager()));

        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.carbon_tab_layout);
        // Tabs take their titles and count from the pager's adapter, so the adapter must be set
        // before this call.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void restartApplication() {
        AppUtils.restart(getActivity(), 500);
    }
}
