package com.belravel.common.android.bus.events;

import com.belravel.common.android.radio.Stream;

/**
 * Event posted when the Stream is preparing. Event listeners may wish to act,
 * e.g. updating play/pause button images.
 */
public class RadioListenBufferingEvent {
    /**
     * Final, so the event always refers to the stream it was posted for.
     */
    public final Stream stream;

    /**
     * Constructs a new RadioListenBufferingEvent, signifying
     * that the player is buffering.
     */
    public RadioListenBufferingEvent(Stream stream) {
        this.stream = stream;
    }
}
