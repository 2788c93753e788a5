/*
 * One link of a log chain: println handles an entry, and getNext/setNext read and replace the
 * following node.
 */
package com.fentavik.carbon.debugscreen.log;

public interface LogNode {
    void println(int priority, String tag, String msg, Throwable tr);
    LogNode getNext();
    LogNode setNext(LogNode logNode);
}
