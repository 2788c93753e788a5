package com.alrolia.android.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.alrolia.android.R;
import com.alrolia.android.core.AlroliaApp;
import com.fentavik.carbon.utils.ShareUtils;

/**
 * Asks the user whether to open the app's page in the store, and opens it on yes.
 */
public final class OpenAppManager {

    private OpenAppManager() {
        // Hidden constructor
    }

    public static boolean isStringNotEmpty(String text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * Shows the question in the app's dialog theme. "No" only closes the dialog.
     */
    public static void askUser(final Activity activity) {
        new AlertDialog.Builder(activity, AlroliaApp.getInstance().getThemeProvider().getDialogThemeResId())
                .setTitle(R.string.alrolia_open_app_title)
                .setMessage(R.string.alrolia_open_app_message)
                .setNegativeButton(R.string.alrolia_open_app_no, null)
                .setPositiveButton(R.string.alrolia_open_app_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUtils.openGooglePlayStore(activity, activity.getPackageName());
                    }
                })
                .show();
    }
}
