package com.belravel.common.android.bus.events;

/** The current mode changed (posted on the MODE_UPDATE_BUS). */
public class ModeUpdateRxEvent {
}
