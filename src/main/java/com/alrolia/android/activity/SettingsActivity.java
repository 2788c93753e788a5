/*
 * Activity whose only fragment, supplied through createFragment, is a new SettingsFragment.
 */
package com.alrolia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alrolia.android.fragment.SettingsFragment;
import com.fentavik.carbon.activity.CarbonFragmentActivity;

public class SettingsActivity extends CarbonFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return SettingsFragment.newInstance();
    }

    /**
     * Launches the settings screen with a plain explicit intent carrying no extras.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivity(intent);
    }
}
