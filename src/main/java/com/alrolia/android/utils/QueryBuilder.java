/*
 * Builds a relative query string from the prefix ?URL=mobil/ by appending type, id and page number
 * in that order, each followed by a slash. Empty values are skipped; for example, type "news", id
 * "5" and page 2 give ?URL=mobil/news/5/2/.
 */
package com.alrolia.android.utils;

import android.text.TextUtils;

public final class QueryBuilder {

    private String type;

    private String id;

    /**
     * -1 means no page segment; any other value, including 0, is appended.
     */
    private int pageNumber = -1;

    private StringBuilder queryBuilder = new StringBuilder("?URL=mobil/");

    public QueryBuilder pageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public QueryBuilder pageType(String type) {
        this.type = type;
        return this;
    }

    public QueryBuilder id(String id) {
        this.id = id;
        return this;
    }

    /**
     * Call build only once per instance: each call appends to the same buffer, so a second call
     * with type "news" gives ?URL=mobil/news/news/.
     */
    public String build() {

        appendQueryParameter(type);

        appendQueryParameter(id);

        if (pageNumber != -1) {
            appendQueryParameter(String.valueOf(pageNumber));
        }

        return queryBuilder.toString();
    }

    private void appendQueryParameter(String value) {
        if (!TextUtils.isEmpty(value)) {
            queryBuilder.append(value).append("/");
        }
    }

}
