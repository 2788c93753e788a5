/*
 * Puts a symbol and a space in front of error, info and debug messages, then passes each entry to
 * the next node in the LogNode chain. Other priorities go through unchanged, and with no next node
 * the entry is dropped.
 */
package com.fentavik.carbon.debugscreen.log;

import android.util.Log;

/**
 * helper class responsible for adding emojis
 * to the log messages based on their priority.
 *
 */
public final class EmojiLogFilter implements LogNode {

    private LogNode next;

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {

        String emoji = null;

        // Priorities not listed here, such as Log.WARN or Log.VERBOSE, leave emoji null, so the
        // message is forwarded as it came.
        switch (priority) {
            case Log.ERROR:
                emoji = "\u2716";
                break;
            case Log.INFO:
                emoji = "\u2714";
                break;
            case Log.DEBUG:
                emoji = "\u27a1";
                break;
        }

        if (next != null) {
            if (emoji != null) {
                msg = emoji + " " + msg;
                next.println(priority, tag, msg, tr);
            } else {
                next.println(priority, tag, msg, tr);
            }
        }

    }

    @Override
    public LogNode getNext() {
        return next;
    }

    /**
     * Returns the node just set, so a chain can be built as a.setNext(b).setNext(c).
     */
    @Override
    public LogNode setNext(LogNode node) {
        next = node;
        return next;
    }

}
