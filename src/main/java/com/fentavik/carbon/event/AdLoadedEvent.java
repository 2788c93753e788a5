/*
 * Event that carries the CarbonAdView whose ad has loaded, so subscribers know which view it was.
 */
package com.fentavik.carbon.event;

import com.fentavik.carbon.widget.CarbonAdView;

public class AdLoadedEvent {

    private CarbonAdView carbonAdView;

    public AdLoadedEvent(CarbonAdView carbonAdView) {
        this.carbonAdView = carbonAdView;
    }

    public CarbonAdView getCarbonAdView() {
        return carbonAdView;
    }
}
