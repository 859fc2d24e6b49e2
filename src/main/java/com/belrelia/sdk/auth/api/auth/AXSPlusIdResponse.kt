/*
 * Models a response holding an optional user id, an AXSOauth value and extra user details read
 * from the additionalUserInformation key.
 */
package com.belrelia.sdk.auth.api.auth

import com.belrelia.sdk.auth.models.AXSPlusIdUserDetails
import com.google.gson.annotations.SerializedName

data class AXSPlusIdResponse(
    val userId: String?,
    val oauth: AXSOauth?,
    val prefectures: String = "",
    @SerializedName("additionalUserInformation") val userInfo: AXSPlusIdUserDetails?
)
