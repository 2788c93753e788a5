package com.alrolia.android.controller;

import com.alrolia.android.core.AlroliaApp;

import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Sends hit pings. A ping is fire-and-forget: it runs on an IO thread and its answer and errors
 * are ignored.
 */
public final class HitsApiRequestController {

    private HitsApiRequestController() {
        // Hidden constructor
    }

    /**
     * The query carries the page and the action, signed as {@link SignedQuery} describes.
     */
    public static void requestHitsApi(String page, String action) {
        AlroliaApp.getInstance().getHitsNetworkManager().getHitsService()
                .hits(SignedQuery.create("page", page, "action", action))
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), Actions.empty());
    }
}
