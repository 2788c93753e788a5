/*
 * Hosts a single fragment from createFragment in the container, replacing it on every onCreate,
 * including recreation. toolbarEnabled, which is true unless overridden, picks the layout with or
 * without a toolbar.
 */
package com.fentavik.carbon.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fentavik.carbon.R;
import com.fentavik.carbon.core.CarbonBaseDetailActivity;

public abstract class CarbonFragmentActivity extends CarbonBaseDetailActivity {

    @Override
    protected int getLayoutResId() {
        return toolbarEnabled() ? R.layout.activity_carbon_generic_fragment : R.layout.activity_carbon_generic_fragment_without_toolbar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addFragment();
    }

    private void addFragment() {
        replaceFragment(R.id.carbon_fragment_container, createFragment());
    }

    protected abstract Fragment createFragment();

    protected boolean toolbarEnabled() {
        return true;
    }

}
