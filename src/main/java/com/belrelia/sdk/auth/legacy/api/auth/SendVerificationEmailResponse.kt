package com.belrelia.sdk.auth.legacy.api.auth

import com.google.gson.annotations.SerializedName

/**
 * How many verification e-mails were sent so far.
 */
data class SendVerificationEmailResponse(
    @SerializedName("emails_sent")
    val emailsSent: Int,
)
