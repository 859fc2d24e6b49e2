/*
 * Bundles a segment, a login flag, an optional listener and a force-update flag into one immutable
 * object.
 */
package com.belravel.common.android.bus.events

import com.belravel.common.android.interfaces.YCThirdPartyListener

class GetYCProfileForSegment(
    val segment: String?,
    val loggedIn: Boolean,
    val listener: YCThirdPartyListener?,
    val forceUpdate: Boolean
)
