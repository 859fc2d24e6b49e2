/*
 * Holds ticket forwarding data for kotlinx.serialization: transfer id, permission flag, recipient
 * details and timestamp strings, all nullable.
 */
package com.belrelia.sdk.tickets.api.history.dto

import kotlinx.serialization.Serializable

@Serializable
data class ForwardInformationDto(
  val transferActionId: String?,
  val forwardAllowed: Boolean?,
  val forwardedToCustomer: Customer?,
  val transferredOnUtc: String?,
  val transferredOnUTC: String?,
  val forwardedDate: String?,
){
  /**
   * Recipient contact details, serialized as a nested object under forwardedToCustomer.
   */
  @Serializable
  data class Customer(
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val email: String?,
  )
}
