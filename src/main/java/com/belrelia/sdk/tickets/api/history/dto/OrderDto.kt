package com.belrelia.sdk.tickets.api.history.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

/**
 * Data class representing an order from the purchase history.
 *
 * @property uniqueOrderId The unique order identifier.
 * @property system The ticketing system that processed the order.
 * @property veritixContextId The Veritix context ID, if applicable.
 * @property flashSeats The member and mobile IDs for FlashSeats orders, or null.
 * @property products The list of products/line items in the order.
 * @property totalPrice The total order price.
 * @property orderNumber The order number.
 * @property orderStateCode The order state code.
 * @property dateCreatedUtc The UTC date of order creation.
 * @property region The region the order belongs to.
 * @property currencyCode The currency code for the order pricing.
 * @property eventConfigId The event configuration ID.
 * @property refund Refund information, if any.
 * @property primaryOrderId The primary order ID, if any.
 * @property fanClubMemberId The fan club member ID, if applicable.
 * @property subTotalPrice The subtotal price.
 * @property accountNumber The account number associated with the order.
 * @property accountName The account name associated with the order.
 * @property isMultiDay Whether this is a multi-day event order.
 * @property scheduleAnnouncedType The schedule announced type from the API.
 * @property billing The billing information for the order.
 * @property fees List of fees, if any.
 * @property taxes List of taxes, if any.
 */
@Serializable
internal data class OrderDto(
    val uniqueOrderId: String,
    val system: String,
    val veritixContextId: String?,
    val flashSeats: FlashSeatsInfo?,
    val products: List<ProductDto>,
    val totalPrice: Float?,
    val orderNumber: String?,
    val orderStateCode: String?,
    val dateCreatedUtc: String?,
    val region: String,
    val currencyCode: String?,
    val eventConfigId: String?,
    val refund: RefundDto?,
    val primaryOrderId: String?,
    @SerializedName("FanClubMemberId") val fanClubMemberId: String?,
    val subTotalPrice: Double?,
    val accountNumber: String?,
    val accountName: String?,
    val isMultiDay: Boolean?,
    val scheduleAnnouncedType: Int?,
    val billing: BillingInfoDto?,
    val fees: List<Fee>?,
    val taxes: List<TaxDto>?
) {
    /**
     * Data class representing FlashSeats member and mobile IDs.
     *
     * @property memberId The FlashSeats member ID.
     * @property mobileId The FlashSeats mobile ID.
     */
    @Serializable
    data class FlashSeatsInfo(
        val memberId: Long,
        val mobileId: Long
    )

    /**
     * Data class representing a fee with its price and description.
     *
     * @property price The fee amount, or null.
     * @property description The fee description/name.
     */
    @Serializable
    data class Fee(
        val price: Double?,
        val description: String?
    )
}
