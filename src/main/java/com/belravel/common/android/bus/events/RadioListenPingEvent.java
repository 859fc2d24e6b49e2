package com.belravel.common.android.bus.events;

import com.belravel.common.android.radio.Stream;

/**
 * Event posted when the Stream is playing. This constitutes a "Ping"
 * which listeners can use to do callbacks. Listeners should check
 * {@link #playerPosition} against their indexed list, to determine
 * whether to fire off their relevant callbacks.
 */
public class RadioListenPingEvent {
    /**
     * Playback position in milliseconds when the ping was built. Listeners compare it with their
     * own indexed positions to decide which callbacks are due.
     */
    public final long playerPosition;
    public final Stream stream;

    /**
     * Builds a new RadioListenPingEvent, providing data about the playing Stream
     * such as the player's playback position and the Stream itself.
     * @param stream the playing Stream
     * @param playerPosition playback position of the media in milliseconds
     */
    public RadioListenPingEvent(Stream stream, long playerPosition) {
        this.stream = stream;
        this.playerPosition = playerPosition;
    }
}
