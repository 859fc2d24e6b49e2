/*
 * Pairs a numeric distance with its unit, either Mile or Kilometre.
 */
package com.belrelia.sdk.shared.models

data class AXSDistance(
    val value: Float,
    val unit: AXSDistanceUnit
)
