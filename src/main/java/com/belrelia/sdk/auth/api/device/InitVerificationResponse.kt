package com.belrelia.sdk.auth.api.device

import com.google.gson.annotations.SerializedName

/** The token that identifies a started device verification, and the id of the phone it checks. */
internal data class InitVerificationResponse(
    @SerializedName("verificationToken")
    val token: String,
    val mfaId: String? = null,
)
