/*
 * Immutable payload carrying the single non-null AuthenticationType it was given.
 */
package com.belravel.common.android.bus.events

import com.belravel.common.android.thirdparty.data.AuthenticationType

class YCAccountUnLinkEvent(
    val authenticationType: AuthenticationType
)
