/*
 * Activity whose only fragment, supplied through createFragment, is a new AboutFragment.
 */
package com.alrolia.android.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alrolia.android.fragment.AboutFragment;
import com.fentavik.carbon.activity.CarbonFragmentActivity;

public class AboutActivity extends CarbonFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return AboutFragment.newInstance();
    }

    /**
     * Launches the screen with a plain explicit intent that has no extras, so callers pass nothing
     * but a context.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }
}
