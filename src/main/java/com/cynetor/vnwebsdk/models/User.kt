package com.cynetor.vnwebsdk.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in user handed to the web pages (in the deep link config and the JWT claims).
 */
@Serializable
data class User(
    @SerialName("user_id")
    var id: String?,
    @SerialName("email")
    var email: String?,
    @SerialName("first_name")
    var firstName: String?,
    @SerialName("last_name")
    var lastName: String?,
    @SerialName("phone_number")
    var phoneNumber: String? = null,
    @SerialName("provider")
    var provider: String? = null,
)
