package com.belravel.common.android.bus.events;

/** Asks the screens showing server data to load it again. */
public class ForceRefreshDataEvent {
}
