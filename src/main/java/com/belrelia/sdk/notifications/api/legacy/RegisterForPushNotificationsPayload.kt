/*
 * JSON body for registering a device push token; platformType is "2" unless the caller supplies
 * it.
 */
package com.belrelia.sdk.notifications.api.legacy

data class RegisterForPushNotificationsPayload(
    val pushToken: String,
    val platformType: String = "2",
    val applicationName: String,
    val platformEnvironment: String
)
