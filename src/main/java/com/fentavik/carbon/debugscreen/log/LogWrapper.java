/*
 * Writes each entry to the Android log, then hands it to the next chain node if there is one.
 */
package com.fentavik.carbon.debugscreen.log;

import android.util.Log;

public final class LogWrapper implements LogNode {

    private LogNode next;

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        String useMsg = msg;
        // Log.println gets an empty string instead of null. The copy sent down the chain is msg,
        // with the throwable's stack trace appended.
        if (useMsg == null) useMsg = "";
        if (tr != null) msg += "\n" + Log.getStackTraceString(tr);
        Log.println(priority, tag, useMsg);
        if (next != null) next.println(priority, tag, msg, tr);
    }

    @Override
    public LogNode getNext() {
        return next;
    }

    @Override
    public LogNode setNext(LogNode node) {
        next = node;
        return next;
    }
}
