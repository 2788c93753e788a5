package com.fentavik.carbon.debugscreen.log;

import android.util.Log;

/**
 * Static logging facade that hands each message to the head of a {@link LogNode} chain. Until a
 * node is set, every call is a no-op, so release builds log nothing through it.
 */
public final class CLog {

    private static LogNode logNode;

    private CLog() {}

    public static LogNode getLogNode() {
        return logNode;
    }

    /**
     * Returns the node just set, so the chain can be built as setLogNode(a).setNext(b).
     */
    public static LogNode setLogNode(LogNode node) {
        logNode = node;
        return logNode;
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    private static void println(int priority, String tag, String msg) {
        if (logNode != null) {
            logNode.println(priority, tag, msg, null);
        }
    }
}
