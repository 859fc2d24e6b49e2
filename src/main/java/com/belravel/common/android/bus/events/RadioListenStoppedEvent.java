package com.belravel.common.android.bus.events;

import com.belravel.common.android.radio.Stream;

/**
 * Carries only the stopped stream and no playback position.
 */
public class RadioListenStoppedEvent {
    public final Stream stream;

    /**
     * Constructs a new RadioListenStoppedEvent to indicate
     * that a stream has been stopped.
     */
    public RadioListenStoppedEvent(Stream stream) {
        this.stream = stream;
    }
}
