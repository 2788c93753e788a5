package com.alrolia.android.controller;

import com.alrolia.android.core.AlroliaApp;

import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Sends content view statistics. A request is fire-and-forget: it runs on an IO thread and its
 * answer and errors are ignored.
 */
public final class StatsApiRequestController {

    private StatsApiRequestController() {
        // Hidden constructor
    }

    /**
     * The query carries the content id and type, signed as {@link SignedQuery} describes.
     */
    public static void requestStatsApi(String id, String type) {
        AlroliaApp.getInstance().getStatsNetworkManager().getStatsService()
                .stats(SignedQuery.create("id", id, "type", type))
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), Actions.empty());
    }
}
