/*
 * Builds the update dialog from an UpdateConfig and hands it, unshown, to the listener through
 * onUpdateDialogCreated. A forced update gives a dialog that cannot be cancelled and has a single
 * update button; otherwise the dialog has no and yes buttons. Each positive button opens the store
 * page for this app's own package, and dismissing the dialog reports whether the update was
 * forced.
 */
package com.fentavik.android.carbonupdater;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StyleRes;
import android.support.v7.app.AlertDialog;
import android.util.Log;

final class UpdateDialogManager {

    private static final String TAG = UpdateDialogManager.class.getSimpleName();
    private final Context context;
    private final UpdateDialogListener listener;
    /**
     * One builder serves every call, so a setting from an earlier call stays on it unless a later
     * call sets it again.
     */
    private final AlertDialog.Builder builder;

    UpdateDialogManager(Context context, @StyleRes int dialogThemeResId, UpdateDialogListener listener) {
        this.context = context;
        this.listener = listener;
        this.builder = new AlertDialog.Builder(context, dialogThemeResId);
    }

    void createAndNotify(final UpdateConfig updateConfig) {

        builder.setTitle(updateConfig.getTitle())
               .setMessage(updateConfig.getMessage())
               .setOnDismissListener(
                       new DialogInterface.OnDismissListener() {

                           @Override
                           public void onDismiss(DialogInterface dialog) {
                               listener.onUpdateDialogDismissed(updateConfig.isForceUpdate());
                               Log.d(TAG, "onDismiss update dialog");
                           }

                       }
               );

        if (updateConfig.isForceUpdate()) {
            builder.setCancelable(false)
                   .setPositiveButton(context.getString(R.string.carbon_updater_update), new DialogInterface.OnClickListener() {

                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           openPlayStore(context);
                           Log.d(TAG, "onClick positive button force");
                       }

                   });
        } else {
            // A null click listener on the negative button just dismisses the dialog.
            builder.setNegativeButton(context.getString(R.string.carbon_updater_no), null)
                   .setPositiveButton(context.getString(R.string.carbon_updater_yes), new DialogInterface.OnClickListener() {

                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           openPlayStore(context);
                           Log.d(TAG, "onClick positive button recommended");
                       }

                   });
        }

        if (listener != null) {
            // create only builds the dialog; showing it is left to the listener.
            listener.onUpdateDialogCreated(builder.create());
        } else {
            Log.d(TAG, "notifyCheckFinished listener is null");
        }

    }

    private void openPlayStore(Context context) {
        try {
            // The market scheme is tried first. When no activity handles it,
            // ActivityNotFoundException leads to the web address of the same store page. Both
            // addresses carry the package from getPackageName as the id parameter.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException ignored) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

}
