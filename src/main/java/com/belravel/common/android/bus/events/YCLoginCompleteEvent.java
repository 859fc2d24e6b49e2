package com.belravel.common.android.bus.events;

/** The user finished signing in. */
public class YCLoginCompleteEvent {
}
