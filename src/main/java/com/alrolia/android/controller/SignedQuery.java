package com.alrolia.android.controller;

import com.alrolia.android.utils.UtilityDate;
import com.alrolia.android.utils.UtilityMath;

import java.util.HashMap;
import java.util.Map;

/**
 * The query of a hits or stats ping: two named values, the current date, a hash of the three, and
 * a random number that keeps caches from answering in the server's place.
 */
final class SignedQuery {

    private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private SignedQuery() {
        // Hidden constructor
    }

    static Map<String, String> create(String firstKey, String first, String secondKey, String second) {
        final String date = UtilityDate.getCurrentDate(DATE_PATTERN);

        final Map<String, String> query = new HashMap<>();
        query.put(firstKey, first);
        query.put(secondKey, second);
        query.put("date", date);
        query.put("hash", UtilityMath.getMD5Hash(first + second + date));
        query.put("rnd", String.valueOf(UtilityMath.getRandomDouble()));
        return query;
    }
}
