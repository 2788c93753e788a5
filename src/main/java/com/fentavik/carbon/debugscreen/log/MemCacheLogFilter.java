/*
 * Stores each entry as a CarbonLog in one static list shared by all instances, then forwards it
 * down the chain. The list is read through getLogList and emptied by flush.
 */
package com.fentavik.carbon.debugscreen.log;

import com.fentavik.carbon.debugscreen.CarbonLog;

import java.util.ArrayList;

public final class MemCacheLogFilter implements LogNode {

    private static final ArrayList<CarbonLog> LOG_LIST = new ArrayList<>();

    private LogNode next;

    public static ArrayList<CarbonLog> getLogList() {
        return LOG_LIST;
    }

    public static void flush() {
        LOG_LIST.clear();
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        // Inserting at index 0 keeps the newest entry first. Only the priority and message are
        // kept; the tag and throwable are not.
        LOG_LIST.add(0, CarbonLog.create(priority, msg));
        if (next != null) next.println(priority, tag, msg, tr);
    }

    @Override
    public LogNode setNext(LogNode logNode) {
        next = logNode;
        return next;
    }

    @Override
    public LogNode getNext() {
        return next;
    }

}
