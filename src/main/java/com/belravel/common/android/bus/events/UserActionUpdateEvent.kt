package com.belravel.common.android.bus.events

/** The user's pending actions changed; forms listing them are rebuilt. */
class UserActionUpdateEvent
