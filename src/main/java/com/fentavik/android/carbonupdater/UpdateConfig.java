package com.fentavik.android.carbonupdater;

/**
 * Filled by Gson from the updater's answer; a field the answer leaves out reads as false or null.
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
