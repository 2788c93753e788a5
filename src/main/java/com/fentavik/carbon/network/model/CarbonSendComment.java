/*
 * Immutable request body for posting a comment, filled through its nested Builder and serialized
 * by Gson. Any field the builder never set stays null, and under Gson's default settings null
 * fields are left out of the JSON.
 */
package com.fentavik.carbon.network.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public final class CarbonSendComment {

    /**
     * Serialized under the JSON name item_id, while username and comment keep their field names.
     */
    @SerializedName("item_id") private final String articleId;
    private final String username;
    private final String comment;

    private CarbonSendComment(String articleId, String username, String comment) {
        this.articleId = articleId;
        this.username = username;
        this.comment = comment;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getUsername() {
        return username;
    }

    public String getComment() {
        return comment;
    }

    public static class Builder {

        private String articleId;
        private String username;
        private String comment;

        public Builder() {

        }

        public Builder articleId(String articleId) {
            this.articleId = articleId;
            return this;
        }

        public Builder username(String username) {
            this.username = username;
            return this;
        }

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        /**
         * Copies the builder's current values, so later builder calls do not change a comment that
         * is already built.
         */
        public CarbonSendComment build() {
            return new CarbonSendComment(this.articleId, this.username, this.comment);
        }
    }

}
