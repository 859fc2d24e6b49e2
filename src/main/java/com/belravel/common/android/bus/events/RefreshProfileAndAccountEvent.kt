package com.belravel.common.android.bus.events

/** Asks the profile and linked-account views to reload. */
class RefreshProfileAndAccountEvent
