/*
 * Forwards all ApiDelegate members to a parent and adds a proximity token.
 */
package com.belrelia.sdk.proximity.api

import com.belrelia.sdk.core.api.ApiDelegate

abstract class ProximityApiDelegate(parent: ApiDelegate) : ApiDelegate by parent {
    abstract fun getProximityToken(): String
}
