/*
 * Groups serializable payment and payout descriptors under one object: the data objects hold no
 * fields, while the data classes carry the id, region or optional member id that each one needs.
 */
package com.belrelia.sdk.payments

import com.belrelia.sdk.shared.models.AXSRegionData
import kotlinx.serialization.Serializable

object AXSPaymentsUI {

    @Serializable
    data object PaymentMethods

    @Serializable
    data object AddPaymentMethod

    @Serializable
    data class EditPaymentMethod(
        val id: String,
    )

    @Serializable
    data class PayoutMethods(
        val fromResale: Boolean,
    )

    @Serializable
    data class AddPayoutMethod(
        val region: AXSRegionData,
        val memberId: Long?,
    )

    @Serializable
    data class EditPayoutMethod(
        val id: String,
        val region: AXSRegionData,
        val memberId: Long?,
    )

    @Serializable
    data class TransferBalance(
        val region: AXSRegionData,
        val memberId: Long?,
    )
}
