/*
 * Cuts each entry down to its message before forwarding it: the next node gets priority -1, a null
 * tag and no throwable.
 */
package com.fentavik.carbon.debugscreen.log;

public final class MessageOnlyLogFilter implements LogNode {

    private LogNode next;

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        if (next != null) {
            getNext().println(-1, null, msg, null);
        }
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
