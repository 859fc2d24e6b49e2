/*
 * An immutable bus event holding the stream that began, set once in the constructor.
 */
package com.belravel.common.android.bus.events;

import com.belravel.common.android.radio.Stream;

/** A radio stream started playing. */
public class RadioListenStartedEvent {
    public final Stream stream;

    public RadioListenStartedEvent(Stream stream) {
        this.stream = stream;
    }
}
