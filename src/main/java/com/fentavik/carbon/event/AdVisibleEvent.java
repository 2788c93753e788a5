/*
 * Event that carries the CarbonAdView whose ad became visible, so subscribers can tell which view
 * it was.
 */
package com.fentavik.carbon.event;

import com.fentavik.carbon.widget.CarbonAdView;

public class AdVisibleEvent {
    private CarbonAdView carbonAdView;

    public AdVisibleEvent(CarbonAdView carbonAdView) {
        this.carbonAdView = carbonAdView;
    }

    public CarbonAdView getCarbonAdView() {
        return carbonAdView;
    }
}
