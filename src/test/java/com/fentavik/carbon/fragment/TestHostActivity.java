package com.fentavik.carbon.fragment;

import android.support.v4.app.Fragment;

import com.fentavik.carbon.activity.CarbonFragmentActivity;

/**
 * The framework's fragment screen as a subclassing app hosts it: shows the fragment class named
 * by the "fragment" extra, with the intent's extras as its arguments.
 */
public class TestHostActivity extends CarbonFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getExtras());
    }
}
