/*
 * Holds refund data read under the Gson keys shown: a numeric status code, a DateDto deadline, and
 * flags saying whether refunding or donating is allowed.
 */
package com.belrelia.sdk.tickets.api.history.dto

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
internal data class RefundDto(
    @SerializedName("RefundStatusId")
    val statusCode: Int,
    @SerializedName("RefundDeadlineDateUTC")
    val deadlineDate: DateDto,
    @SerializedName("AllowRefund")
    val allowRefund: Boolean,
    @SerializedName("AllowDonate")
    val allowDonate: Boolean,
)
