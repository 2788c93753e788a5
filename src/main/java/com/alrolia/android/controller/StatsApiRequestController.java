package com.alrolia.android.controller;

import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.utils.UtilityDate;
import com.alrolia.android.utils.UtilityMath;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Sends content view statistics. A request is fire-and-forget: it runs on an IO thread and its
 * answer and errors are ignored.
 */
public final class StatsApiRequestController {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private StatsApiRequestController() {
        // Hidden constructor
    }

    /**
     * The query carries the content id and type, the current date, a hash of the three, and a
     * random number that keeps caches from answering in the server's place.
     */
    public static void requestStatsApi(String id, String type) {
        final String date = UtilityDate.getCurrentDate(DATE_PATTERN);

        final Map<String, String> query = new HashMap<>();
        query.put("id", id);
        query.put("type", type);
        query.put("date", date);
        query.put("hash", UtilityMath.getMD5Hash(id + type + date));
        query.put("rnd", String.valueOf(UtilityMath.getRandomDouble()));

        AlroliaApp.getInstance().getStatsNetworkManager().getStatsService()
                .stats(query)
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), Actions.empty());
    }
}
