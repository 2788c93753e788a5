/*
 * Event that carries the new CarbonRadioService.STATE, so subscribers can react to radio state
 * changes without querying the service.
 */
package com.fentavik.carbon.event;

import com.fentavik.carbon.service.CarbonRadioService;

public final class RadioStateChangeEvent {

    private final CarbonRadioService.STATE radioState;

    public RadioStateChangeEvent(CarbonRadioService.STATE radioState) {
        this.radioState = radioState;
    }

    public CarbonRadioService.STATE getRadioState() {
        return radioState;
    }

}
