package com.belrelia.sdk.notifications.api

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall

/** Registers the device's push token for the signed-in app. */
internal interface PushNotificationsRepository {
    fun setPushNotificationsToken(token: String): AXSCall<Unit, AXSApiError>
}
