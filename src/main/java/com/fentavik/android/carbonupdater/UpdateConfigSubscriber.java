/*
 * Turns the update check result into listener calls. An available update goes to the dialog
 * manager to build a dialog, while no update or an error tells the listener the check ended with a
 * null dialog.
 */
package com.fentavik.android.carbonupdater;

import rx.Subscriber;

final class UpdateConfigSubscriber extends Subscriber<UpdateConfig> {

    private final UpdateDialogManager dialogManager;
    private final UpdateDialogListener listener;

    UpdateConfigSubscriber(UpdateDialogManager dialogManager, UpdateDialogListener listener) {
        this.dialogManager = dialogManager;
        this.listener = listener;
    }

    @Override public void onCompleted() {
    }

    @Override public void onError(Throwable error) {
        if (listener != null) listener.onUpdateDialogCreated(null);
    }

    @Override public void onNext(UpdateConfig updateConfig) {
        if (updateConfig.isUpdateAvailable()) {
            dialogManager.createAndNotify(updateConfig);
        } else if (listener != null) {
            listener.onUpdateDialogCreated(null);
        }
    }
}
