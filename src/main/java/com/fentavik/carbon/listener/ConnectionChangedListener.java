/*
 * Callback contract that reports a connectivity change as a single connected flag.
 */
package com.fentavik.carbon.listener;

public interface ConnectionChangedListener {

	void onConnected(boolean connected);

}
