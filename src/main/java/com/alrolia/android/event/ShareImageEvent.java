package com.alrolia.android.event;

/**
 * Asks for an image to be shared with the app whose package name is given.
 */
public final class ShareImageEvent {

    public final String imageUrl;

    public final String packageName;

    public ShareImageEvent(String imageUrl, String packageName) {
        this.imageUrl = imageUrl;
        this.packageName = packageName;
    }

}
