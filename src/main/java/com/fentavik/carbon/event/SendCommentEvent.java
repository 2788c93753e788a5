package com.fentavik.carbon.event;

/**
 * Carries the username and comment typed into the write-comment dialog to the comment screen,
 * which sends them for its article.
 */
public final class SendCommentEvent {

    private final String username;
    private final String comment;

    public SendCommentEvent(String username, String comment) {
        this.username = username;
        this.comment = comment;
    }

    public String getUsername() {
        return username;
    }

    public String getComment() {
        return comment;
    }
}
