/*
 * Declares serializable singleton keys grouped under one holder object with two nested groups,
 * plus one serializable class carrying an order id; nothing here holds mutable state.
 */
package com.belrelia.sdk.account

import com.belrelia.sdk.shared.models.AXSPurchasedOrder
import kotlinx.serialization.Serializable

object AXSAccountUI {
    @Serializable
    data object Account
    
    @Serializable
    data object About

    @Serializable
    data object AppSettings
    
    @Serializable
    data object AccountSettings

    /**
     * These AccountSettings and ChangePhoneNumber objects are separate types from the outer
     * AccountSettings and ChangePhoneNumberUI.ChangePhoneNumber, so references must be qualified.
     */
    object AccountSettingsUI {
        @Serializable
        data object AccountSettings

        @Serializable
        data object ChangePassword
        @Serializable
        data object CreatePassword
        @Serializable
        data object ChangePhoneNumber
        @Serializable
        data object SocialAccounts
    }
    
    @Serializable
    data object NotificationSettings

    @Serializable
    data object LocationSettings

    @Serializable
    data object NotificationInbox

    object ChangePhoneNumberUI {
        @Serializable
        data object ChangePhoneNumber
        @Serializable
        data object PhoneVerification
        @Serializable
        data object EmailVerification
        @Serializable
        data object CurrentDeviceVerification
    }
    
    @Serializable
    data object OrderHistory

    @Serializable
	data class OrderDetails(val orderId: String) {
        /**
         * Takes the purchased order's number as orderId, so only that string is kept and
         * serialized, not the order itself.
         */
        constructor(order: AXSPurchasedOrder) : this(order.number)
    }
}
