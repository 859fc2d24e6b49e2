package com.belravel.common.android.bus.events

/** The user removed the profile picture. */
class UserProfileRemoveImage
