/*
 * Maps a PlusId response to its OAuth data, throwing NullPointerException if oauth is null.
 */
package com.belrelia.sdk.auth.legacy.api

import com.belrelia.sdk.auth.api.auth.AXSOauth
import com.belrelia.sdk.auth.api.auth.AXSPlusIdResponse

internal val plusIdResponseToOauth: suspend (AXSPlusIdResponse) -> AXSOauth = {
    it.oauth!!
}
