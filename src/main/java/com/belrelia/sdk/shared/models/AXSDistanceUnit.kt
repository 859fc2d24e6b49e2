/*
 * Lists the two units an AXSDistance value can be given in.
 */
package com.belrelia.sdk.shared.models

enum class AXSDistanceUnit {
    Mile,
    Kilometre
}
