/*
 * Receives the built update dialog, or null when none is needed, and then its dismissal.
 */
package com.fentavik.android.carbonupdater;

import android.support.v7.app.AlertDialog;

public interface UpdateDialogListener {

    void onUpdateDialogCreated(AlertDialog alertDialog);

    void onUpdateDialogDismissed(boolean isForcedUpdate);

}
