/*
 * Closed set of login methods, where only Social carries data: its provider type.
 */
package com.belrelia.sdk.auth.state

sealed class AXSLoginType {

  data object Credentials : AXSLoginType()

  data class Social(val type: AXSSocialLoginType) : AXSLoginType()

  data object BioAuth : AXSLoginType()

  data object Register: AXSLoginType()
}
