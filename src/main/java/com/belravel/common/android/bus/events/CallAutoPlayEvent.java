/*
 * Event object holding one target position, fixed at construction.
 */
package com.belravel.common.android.bus.events;

public class CallAutoPlayEvent {

    private final int targetPosition;

    public CallAutoPlayEvent(){
        // The no-argument form sets the position to -1.
        targetPosition = -1;
    }
    public CallAutoPlayEvent(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    public int getTargetPosition() {
        return targetPosition;
    }
}
