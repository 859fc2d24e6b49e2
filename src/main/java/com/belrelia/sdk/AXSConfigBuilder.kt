package com.belrelia.sdk

import android.app.PendingIntent

import com.belrelia.sdk.shared.models.AXSEnvironment
import com.belrelia.sdk.shared.models.AXSSocialLoginOption

/**
 * Every setter returns this, so calls chain. build() can be called more than once, and each call
 * makes a new Config from the current values.
 */
class AXSConfigBuilder(private val clientId: String, private val clientSecret: String) {

    private var environment: AXSEnvironment = AXSEnvironment.PRODUCTION
    private var partnerClientId: String = "1"
    private var socialLoginOption: Set<AXSSocialLoginOption> =
        setOf(AXSSocialLoginOption.APPLE, AXSSocialLoginOption.FACEBOOK)
    private var orderHistoryTimeout: Long = 0
    private var transferTimeout: Long = 0
    /**
     * Null means no day-of-event push notifications are set up.
     */
    private var notificationsIntent: PendingIntent? = null
    private var fanAccountSkin: String = "sdkdefault"
    private var fanclubMembershipEnabled = false
    private var offlineBarcodePopup: Boolean = false


    constructor(config: AXSSdk.Config) : this(config.clientId, config.clientSecret) {
        config.dayOfEventPushNotificationIntent?.let { setDayOfEventPushNotificationEnabled(it) }
        setEnvironment(config.environment)
        setPartnerClientId(config.partnerClientId)
        setShowOfflineMobileId(config.showOfflineMobileId)
        setFanAccountSkin(config.fanAccountSkin)
        setSocialLoginOption(config.socialLoginOption)
        setOrderHistoryTimeout(config.orderHistoryRequestTimeout)
        setTransferTimeout(config.transferRequestTimeout)
        setFanclubMembershipEnabled(config.fanclubMembershipEnabled)
    }

    @Deprecated("Use AXSTickets(config) plugin to setup this field", ReplaceWith("AXSTickets(config)"))
    fun setAxsMobileIdMarketPlaceEnabled(enabled: Boolean): AXSConfigBuilder {
        return this
    }

    /**
     * Set order history timeout.
     */
    fun setOrderHistoryTimeout(timeout: Long): AXSConfigBuilder {
        orderHistoryTimeout = timeout
        return this
    }

    /**
     * Set transfer timeout.
     */
    fun setTransferTimeout(timeout: Long): AXSConfigBuilder {
        transferTimeout = timeout
        return this
    }

    /**
     * Set the notifications pending intent used for day-of-event push notifications.
     *
     * The default is no day of event push notifications.
     */
    fun setDayOfEventPushNotificationEnabled(intent: PendingIntent): AXSConfigBuilder {
        notificationsIntent = intent
        return this
    }

    /**
     * Set environment
     */
    fun setEnvironment(environment: AXSEnvironment): AXSConfigBuilder {
        this.environment = environment
        return this
    }

    /**
     * (Optional) Set the partner client id.
     *
     * The default there is `"1"`.
     */
    fun setPartnerClientId(partnerClientId: String): AXSConfigBuilder {
        this.partnerClientId = partnerClientId
        return this
    }

    /**
     * (Optional) Enable or disable the AXS fanclub membership.
     *
     * The default is false.
     */
    fun setFanclubMembershipEnabled(enabled: Boolean): AXSConfigBuilder {
        this.fanclubMembershipEnabled = enabled
        return this
    }

    /**
     * (Optional) Enable or disable showing the offline mobile id.
     */
    fun setShowOfflineMobileId(show: Boolean): AXSConfigBuilder {
        offlineBarcodePopup = show
        return this
    }

    /**
     * (Optional) defaults to [AXSSocialLoginOption.APPLE, AXSSocialLoginOption.FACEBOOK]
     *
     * This sets the social login options enabled.
     */
    fun setSocialLoginOption(socialLoginOption: Set<AXSSocialLoginOption>): AXSConfigBuilder {
        this.socialLoginOption = socialLoginOption
        return this
    }

    /**
     * (Optional) Changes the default theme for the fan account experience.
     *
     *  The default is `"sdkdefault"`.
     */
    fun setFanAccountSkin(skin: String): AXSConfigBuilder {
        fanAccountSkin = skin
        return this
    }

    /**
     * Arguments are positional and must follow the Config constructor order. The two Long timeouts
     * and the trailing Booleans would still compile if swapped, so a wrong order shows up only at
     * runtime.
     */
    fun build(): AXSSdk.Config = AXSSdk.Config(
        clientId, clientSecret,
        environment, partnerClientId,
        fanAccountSkin,
        socialLoginOption,
        orderHistoryTimeout, transferTimeout,
        notificationsIntent,
        fanclubMembershipEnabled,
        offlineBarcodePopup,
    )
}
