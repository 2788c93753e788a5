package com.alrolia.android.controller;

import com.alrolia.android.core.AlroliaApp;
import com.alrolia.android.utils.UtilityDate;
import com.alrolia.android.utils.UtilityMath;

import java.util.HashMap;
import java.util.Map;

import rx.functions.Actions;
import rx.schedulers.Schedulers;

/**
 * Sends hit pings. A ping is fire-and-forget: it runs on an IO thread and its answer and errors
 * are ignored.
 */
public final class HitsApiRequestController {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private HitsApiRequestController() {
        // Hidden constructor
    }

    /**
     * The query carries the page and the action, the current date, a hash of the three, and a
     * random number that keeps caches from answering in the server's place.
     */
    public static void requestHitsApi(String page, String action) {
        final String date = UtilityDate.getCurrentDate(DATE_PATTERN);

        final Map<String, String> query = new HashMap<>();
        query.put("page", page);
        query.put("action", action);
        query.put("date", date);
        query.put("hash", UtilityMath.getMD5Hash(page + action + date));
        query.put("rnd", String.valueOf(UtilityMath.getRandomDouble()));

        AlroliaApp.getInstance().getHitsNetworkManager().getHitsService()
                .hits(query)
                .subscribeOn(Schedulers.io())
                .subscribe(Actions.empty(), Actions.empty());
    }
}
