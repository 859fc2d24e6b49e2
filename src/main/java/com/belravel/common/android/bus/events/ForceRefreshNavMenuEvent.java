package com.belravel.common.android.bus.events;

/** Asks the side menu to reload its items. */
public class ForceRefreshNavMenuEvent {
}
