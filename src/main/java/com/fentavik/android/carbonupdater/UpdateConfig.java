package com.fentavik.android.carbonupdater;

/**
 * No code here assigns these fields, so a field left unset by whatever fills the object reads as
 * false or null.
 */
final class UpdateConfig {

    private boolean updateAvailable;
    private boolean forceUpdate;
    private String title;
    private String message;

    boolean isUpdateAvailable() {
        return updateAvailable;
    }

    boolean isForceUpdate() {
        return forceUpdate;
    }

    String getTitle() {
        return title;
    }

    String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "UpdateConfig{" +
                "updateAvailable=" + updateAvailable +
                ", forceUpdate=" + forceUpdate +
                ", title='" + title + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
