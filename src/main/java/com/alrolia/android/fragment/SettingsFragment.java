/*
 * Exposes the library settings screen through a factory method.
 */
package com.alrolia.android.fragment;

import com.fentavik.carbon.fragment.CarbonSettingsFragment;

public class SettingsFragment extends CarbonSettingsFragment {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }
}
