package com.belravel.common.android.bus.events

/** The answer to a runtime permission request. */
open class PermissionGrantedEvent(val granted: Boolean, val permission: String)
