package com.fentavik.carbon.debugscreen;

/**
 * One entry of the debug screen's log: the priority and the message, without tag or throwable.
 */
public final class CarbonLog {

    private final int priority;
    private final String message;

    private CarbonLog(int priority, String message) {
        this.priority = priority;
        this.message = message;
    }

    /**
     * Priority is an android.util.Log constant, or -1 once MessageOnlyLogFilter has dropped it.
     */
    public static CarbonLog create(int priority, String message) {
        return new CarbonLog(priority, message);
    }

    public String getMessage() {
        return message;
    }
}
