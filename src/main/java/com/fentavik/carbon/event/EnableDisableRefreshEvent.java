/*
 * Event that carries a single flag saying whether refresh should be enabled or disabled.
 */
package com.fentavik.carbon.event;

public class EnableDisableRefreshEvent {

    private final boolean isEnabled;

    public EnableDisableRefreshEvent(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

}
