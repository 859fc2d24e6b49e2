package com.belravel.common.android.bus.events

/** The profile picture changed; views showing it reload it. */
class UserProfileImageUpdateEvent
