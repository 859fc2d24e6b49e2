package com.belravel.android.integrations.rover

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import com.google.firebase.messaging.RemoteMessage
import com.belravel.common.android.analytics.AdobeManager
import com.belravel.common.android.analytics.AnalyticsManager
import com.belravel.common.android.bus.events.AdobeMCIDAvailable
import com.belravel.common.android.bus.events.ThirdPartySDKLogoutEvent
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.data.Message
import com.belravel.common.android.interfaces.YCThirdPartyNotificationListener
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.ProcessUtil
import com.belravel.common.android.util.RxBus
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver

import io.rover.sdk.adobeExperience.AdobeExperienceAssembler
import io.rover.sdk.adobeExperience.getAdobeExperienceAuthorizer
import io.rover.sdk.axs.AxsAssembler
import io.rover.sdk.axs.getAxsAuthorizer
import io.rover.sdk.core.Core
import io.rover.sdk.core.CoreAssembler
import io.rover.sdk.core.Rover
import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.events.EventQueueServiceInterface
import io.rover.sdk.core.permissions.PermissionsNotifierInterface
import io.rover.sdk.core.privacy.PrivacyService
import io.rover.sdk.core.routing.TransientLinkLaunchActivity
import io.rover.sdk.core.streams.Operators
import io.rover.sdk.debug.DebugAssembler
import io.rover.sdk.experiences.ExperiencesAssembler
import io.rover.sdk.experiences.registerScreenViewedCallback
import io.rover.sdk.location.LocationAssembler
import io.rover.sdk.notifications.NotificationOpenInterface
import io.rover.sdk.notifications.NotificationsAssembler
import io.rover.sdk.notifications.PushReceiverInterface
import io.rover.sdk.notifications.domain.Notification
import io.rover.sdk.notifications.ui.concerns.NotificationStoreInterface
import io.rover.sdk.notifications.ui.containers.InboxActivity
import io.rover.sdk.ticketmaster.TicketmasterAssembler
import io.rover.sdk.ticketmaster.getTicketmasterAuthorizer

import org.reactivestreams.Subscription

object RoverIntegration: YinzThirdPartyIntegration()
{
    /**
     * Keyed by listener; unsubscribeToThirdPartyPush removes the entry for that listener.
     */
    internal val subscriptions: HashMap<YCThirdPartyNotificationListener, Subscription> = HashMap()
    internal val TAG = RoverIntegration::class.simpleName

    private const val EMAIL_KEY = "email"
    private const val YINZ_ID_KEY = "belraVelID"
    private const val PUSH_TAG_KEY = "tags"

    private lateinit var application: Application
    var initialized = false
    private lateinit var sdkToken: String
    private lateinit var urlSchemes: List<String>
    private lateinit var domains: List<String>
    /**
     * Set by the SDK's ID-token refresh callback and reset by setTMToken; only used in log output.
     */
    private var isTokenRefresh = false
    private var notificationIconResId: Int = 0
    private var automaticBeaconMonitoring: Boolean = false
    private var automaticGeofenceMonitoring: Boolean = false
    private var automaticLocationTracking: Boolean = false
    private lateinit var pushTokenResetCallback: ((String) -> Unit) -> Unit
    private lateinit var messageCenterActivityIntent: Intent
    private const val ROVER_RESOURCE_MAJOR = "ROVER_SCREEN"
    var sourceColorInt = 0
        private set

    /**
     * Call this method to initialize the Rover SDK:
     *
     * @param application            the Application class for this process
     * @param notificationIconResId  a small, monochrome icon resource ID (NOT a Drawable) that will
     *                               be used to display the icon in the status bar when Rover-powered
     *                               notifications are pushed
     * @param messageCenterActivityIntent an optional Intent that will be launched to show the
     *                               message center
     * @param automaticGeofenceMonitoring true if we want Rover to maintain the set of geofences, such
     *                               that accurate user analytics information can be captured
     *                               about when they enter and leave regions of interest
     * @param automaticBeaconMonitoring  true if we want Rover to maintain the set of
     *                               beacons, such that accurate user analytics information can be
     *                               captured about when they enter and leave regions of interest
     * @param automaticLocationTracking  true if we want Rover to perform location tracking,
     *                               such that accurate user analytics information can be
     *                               captured when user is near any interesting or relevant trail
     * @param pushTokenResetCallback the callback to use to set a "push token reset listener" which
     *                               needs to be tied to the library such that when the token can't
     *                               be retrieved it will be reset and gotten again
     */
    fun initRoverIntegration(
        application: Application,
        notificationIconResId: Int,
        messageCenterActivityIntent: Intent?,
        automaticGeofenceMonitoring: Boolean = true,
        automaticBeaconMonitoring: Boolean = true,
        automaticLocationTracking: Boolean = true,
        pushTokenResetCallback: ((String) -> Unit) -> Unit,
        sourceColorInt: Int
    ) {
        // Rover is only started in the main process. In any other process initialized stays false,
        // so every hook that checks it does nothing.
        if (ProcessUtil.isRunningInMainProcess(application)) {
            Log.w(
                TAG,
                "Initializing Rover from main process"
            )
            // Listeners are registered before the SDK exists, so login or consent callbacks can
            // arrive early. The guarded setters drop them until initialized is set below.
            YinzThirdPartyIntegrationManager.getInstance().addThirdPartyListener(this)
            YinzThirdPartyIntegrationManager.getInstance().addConsentUpdateListeners(this)
            this.application = application
            this.sdkToken = application.getString(R.string.rover_sdk_token)
            this.urlSchemes =
                java.util.ArrayList(listOf(application.getString(R.string.rover_url_scheme)))
            val roverAltAssocDomain =
                application.getString(R.string.rover_associated_domain_alt)
            // If the alternate domain resource is empty, only the primary domain is used;
            // otherwise both, primary first. handleThirdPartyIntent claims deep links by matching
            // against this list.
            this.domains =
                if (roverAltAssocDomain.isEmpty()) java.util.ArrayList(
                    listOf(
                        application.getString(R.string.rover_associated_domain)
                    )
                )
                else java.util.ArrayList(
                    listOf(
                        application.getString(R.string.rover_associated_domain),
                        roverAltAssocDomain
                    )
                )
            this.notificationIconResId = notificationIconResId
            this.automaticBeaconMonitoring = automaticBeaconMonitoring
            this.automaticLocationTracking = automaticLocationTracking
            this.automaticGeofenceMonitoring = automaticGeofenceMonitoring
            this.pushTokenResetCallback = pushTokenResetCallback
            // A null intent falls back to Rover's own inbox. The assembler below gets this
            // resolved field, not the nullable parameter.
            this.messageCenterActivityIntent = messageCenterActivityIntent
                ?: InboxActivity.makeIntent(application)
            this.sourceColorInt = sourceColorInt

            // Only the token can really be empty here: urlSchemes and domains each always hold at
            // least one element, even when that element comes from an empty resource. Throwing
            // here stops init before Rover.initialize, so initialized stays false.
            if (this.sdkToken.isEmpty() || this.urlSchemes.isEmpty() || this.domains.isEmpty()) {
                throw RuntimeException("Please check that you updated your sdkToken (" + this.sdkToken + "), urlSchemes (" + this.urlSchemes + "), and domains (" + this.domains + ") in the flavor Application class.\nPlease also check that you removed the resources from build.gradle and Rover init code in NBAMobileApplication!!! READ THE README!!!")
            }
            val assemblers: Array<Assembler<Core>> = arrayOf(
                CoreAssembler(
                    sdkToken,
                    application,
                    urlSchemes,
                    domains
                ),
                NotificationsAssembler(
                    applicationContext = application,
                    notificationIconId = notificationIconResId,
                    messageCenterActivityIntentForNotificationOpen = this.messageCenterActivityIntent,
                    tokenResetCallback = this@RoverIntegration.pushTokenResetCallback
                ),
                AdobeExperienceAssembler(),
                ExperiencesAssembler(),
                LocationAssembler(
                    automaticGeofenceMonitoring = automaticGeofenceMonitoring, automaticBeaconMonitoring = automaticBeaconMonitoring,
                    automaticLocationTracking = automaticLocationTracking
                ),
                DebugAssembler(), TicketmasterAssembler(),
                AxsAssembler()
            )

            // This runs before the Rover.shared uses below (consent, callbacks, resolvers).
            Rover.initialize(*assemblers)

            // Applies the current consent at startup: granted gives Default tracking, anything
            // else gives Anonymized.
            consentUpdated(application)
            // Logout events from the bus are routed to ticketingProviderLogout for the given
            // provider.
            RxBus.getInstance()
                .register(ThirdPartySDKLogoutEvent::class.java) { event -> ticketingProviderLogout(event.ticketingProviderType) }
            // Set only after the SDK and consent are configured. From here on the guarded hooks
            // reach Rover.
            this.initialized = true

            // The MCID listener is registered only when Adobe is enabled. A null or empty MCID
            // clears the Adobe credentials instead of setting them.
            if (AdobeManager.ADOBE_ENABLED) {
                RxBus.getInstance()
                    .register(AdobeMCIDAvailable::class.java) { adobeMCIDAvailable -> setAdobeMCID(adobeMCIDAvailable.mcid) }
            }
            // Each Rover screen view is counted under ROVER_SCREEN with the screen id. A session
            // is started first if none exists.
            Rover.shared.registerScreenViewedCallback { screenViewedEvent ->
                if (!AnalyticsManager.hasCurrentSession()) {
                    AnalyticsManager.startSession(application)
                }
                AnalyticsManager.registerScreenView(
                    ROVER_RESOURCE_MAJOR,
                    screenViewedEvent.screenId,
                    null,
                    null
                )
            }
            // When the SDK asks for a fresh ID token, the refresh is flagged and the manager is
            // asked for a new ticketing token. The flag is only read for logging and is cleared
            // the next time setTMToken stores a token.
            Core.registerSdkAuthorizationIdTokenRefreshCallback(Rover.shared) {
                isTokenRefresh = true
                YinzThirdPartyIntegrationManager.getRefreshedTicketingTokenFromListener()
            }
            // One Rover inbox resolver is registered for both actions and features.
            val urlResolver = YCUrlResolver.get()
            val roverInboxResolver = RoverInboxResolver()
            urlResolver.addActionResolver(roverInboxResolver)
            urlResolver.addFeatureResolver(roverInboxResolver)
        } else {
            Log.w(
                TAG,
                "Not initializing Rover from non-main process"
            )
        }
    }

    /**
     * Set the mcid from adobe analytics
     *
     * @param mcid
     */
    private fun setAdobeMCID(mcid: String?) {
        // Null and "" are treated the same way: the credentials are cleared.
        if (mcid.isNullOrEmpty()) {
            Rover.shared.getAdobeExperienceAuthorizer().clearCredentials()
        } else {
            Rover.shared.getAdobeExperienceAuthorizer().setECID(mcid)
        }
    }

    /**
     * This is not guarded by initialized. During init it is called only after Rover.initialize.
     */
    override fun consentUpdated(context: Context) {
        if (YCConsentManager.getInstance(context).roverConsentStatus) {
            Core.setTrackingMode(Rover.shared, PrivacyService.TrackingMode.Default)
        } else {
            Core.setTrackingMode(Rover.shared, PrivacyService.TrackingMode.Anonymized)
        }
    }

    override fun setPushToken(pushToken: String) {
        if (initialized) {
            // An empty token is rejected with a warning and never reaches Rover.
            if (TextUtils.isEmpty(pushToken)) {
                Log.w(TAG, "Trying to set empty push token")
                return
            }
            DLog.v(TAG, "Setting push token in Rover.")
            val roverPushReceiverInterface =
                Rover.shared.resolve(PushReceiverInterface::class.java)
            // If the receiver can't be resolved, the token is silently dropped.
            roverPushReceiverInterface?.onTokenRefresh(pushToken)
        }
    }

    /**
     * Attempts to handle the incoming Firebase Message
     */
    override fun handleThirdPartyPush(remoteMessage: RemoteMessage): Boolean {

        if (!initialized) return false

        // The session is started before the "rover" key check, so any push arriving after init
        // starts a session, not only Rover ones.
        if (!AnalyticsManager.hasCurrentSession()) {
            AnalyticsManager.startSession(application, true)
        }

        DLog.v(TAG, "Processing notification from Rover.")

        // Only pushes whose data map contains a "rover" key are claimed. Returning false leaves
        // the message for other handlers.
        return if (remoteMessage.data.containsKey("rover")) {
            val roverPushReceiverInterface =
                Rover.shared.resolve(PushReceiverInterface::class.java)
            roverPushReceiverInterface?.onMessageReceivedData(remoteMessage.data)
            true
        } else {
            false
        }
    }

    /**
     * Alert Rover that location permission has been granted
     */
    fun setLocationPermissionGranted() {
        if (initialized) {
            DLog.v(TAG, "Location permission granted to Rover.")
            val permissionsNotifierInterface =
                Rover.shared.resolve(PermissionsNotifierInterface::class.java)
            // Only ACCESS_FINE_LOCATION is reported as granted.
            permissionsNotifierInterface?.permissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }

    /**
     * Allow the Push system to subscribe to third party push events
     */
    override fun subscribeToThirdPartyPush(listener: YCThirdPartyNotificationListener) {
        if (initialized) {
            // Each call adds a new subscriber for the listener.
            Rover.shared.resolveSingletonOrFail(NotificationStoreInterface::class.java)
                .notifications()
                .subscribe(ThirdPartyPushSubscriber(listener))
        }
    }

    /**
     * Allow the Push system to unsubscribe from third party push events
     */
    override fun unsubscribeToThirdPartyPush(listener: YCThirdPartyNotificationListener) {
        if (initialized) {
            DLog.v(TAG, "Unsubscribed from Rover notifications.")
            // This removes the map entry for the listener and cancels its subscription; an unknown
            // listener is a no-op.
            subscriptions.remove(listener)?.cancel()
        }
    }

    /**
     * Mark the Rover Notification as opened
     */
    fun markReadRoverMessage(message: Notification) {
        if (initialized) {
            DLog.v(TAG, "Rover notification read.")
            val notificationStoreInterface =
                Rover.shared.resolve(NotificationStoreInterface::class.java)
            notificationStoreInterface?.markRead(message)
        }
    }

    /**
     * Get the Rover notification content from an intent that contains the notification
     */
    fun resolveNotification(notification: Notification): Intent? {
        if (initialized) {
            DLog.v(TAG, "Resolving Rover notification.")
            val notificationOpenInterface =
                Rover.shared.resolve(NotificationOpenInterface::class.java)
            return notificationOpenInterface?.intentForOpeningNotificationDirectly(notification)
        }
        return null
    }

    override fun setPushTags(tags: Set<String>) {
        if (initialized) {
            DLog.v(TAG, "Adding push tags to Rover.")
            Core.getUserInfoManager(Rover.shared)
                .update { attributes -> attributes[PUSH_TAG_KEY] = tags }
        }
    }

    private fun setUserCredentials(yinzId: String, email: String) {
        if (initialized) {
            DLog.v(
                TAG,
                "Adding YC user email: $email and yinzID: $yinzId to Rover."
            )
            // Both attributes are written in one update; clearUserCredentials removes the same two
            // keys.
            Core.getUserInfoManager(Rover.shared).update { attributes ->
                attributes[YINZ_ID_KEY] = yinzId
                attributes[EMAIL_KEY] = email
            }
        }
    }

    private fun clearUserCredentials() {
        if (initialized) {
            DLog.v(TAG, "Removing YC user email and yinzID from Rover.")
            Core.getUserInfoManager(Rover.shared).update { attributes ->
                attributes.remove(YINZ_ID_KEY)
                attributes.remove(EMAIL_KEY)
            }
        }
    }

    /**
     * Call this method with the token provided by Ticketmaster after they have succesfully
     * logged in.
     *
     * @param token The Ticketmaster Archtics token
     */
    private fun setTMToken(token: String?) {
        // Null or empty tokens are ignored. At this point token is non-null, so orEmpty only
        // satisfies the type.
        if (initialized && (token.isNullOrEmpty().not())) {
            DLog.v(
                TAG,
                "Adding user Ticketmaster Archtics token to Rover and is called from refresh: $isTokenRefresh"
            )
            if (isTokenRefresh) {
                isTokenRefresh = false
            }
            Core.setSdkAuthorizationIdToken(Rover.shared, token.orEmpty())
        }
    }

    /**
     * Call this method with the Ticketmaster Member ID after they have successfully
     * logged in.
     *
     * @param memberId The Ticketmaster Member ID
     */
    private fun setTMMemberId(memberId: String?) {
        if (initialized && !memberId.isNullOrEmpty()) {
            DLog.v(TAG, "Adding user Ticketmaster memberId to Rover: $memberId")
            val ticketmasterAuthorizer = Rover.shared.getTicketmasterAuthorizer()
            ticketmasterAuthorizer.setTicketmasterId(memberId)
        }
    }

    /**
     * removes all TM related credentials from rover
     */
    private fun clearTMCredentials() {
        if (initialized) {
            DLog.v(TAG, "Removing user Ticketmaster Archtics token from Rover.")

            Core.clearSdkAuthorizationIdToken(Rover.shared)

            val ticketmasterAuthorizer = Rover.shared.getTicketmasterAuthorizer()
            ticketmasterAuthorizer.clearCredentials()
        }
    }

    /**
     * Call this method with the SeatGeek credentials after the user has logged in.
     *
     * @param token The SeatGeek access token
     * @param userId The SeatGeek user id, stored in Rover as the seatGeekID
     */
    private fun setSeatGeekCredentials(token: String?, userId: String?) {
        // Both the token and the userId must be non-empty, but only the userId is stored, nested
        // as attributes["seatGeek"] = {"seatGeekID": userId}.
        if (initialized && (token.isNullOrEmpty().not()) && (userId.isNullOrEmpty().not())) {
            DLog.v(
                TAG,
                "Adding user SeatGeek crmID: $userId to Rover."
            )
            Core.getUserInfoManager(Rover.shared).update { attributes ->
                attributes["seatGeek"] = mapOf("seatGeekID" to (userId))
            }
        }
    }

    private fun clearSeatGeekCredentials() {
        if (initialized) {
            DLog.v(TAG, "Removing user SeatGeek seatGeekID and crmID from Rover.")
            // This removes the whole seatGeek map, not just the ID inside it.
            Core.getUserInfoManager(Rover.shared).update { attributes ->
                attributes.remove("seatGeek")
                DLog.v(
                    "Rover",
                    "Removing SeatGeek userID from Rover."
                )
            }
        }
    }


    private fun setAXSInfo(axsId: String?, flashId: String?, flashMobileId: String?) {
        if (initialized) {
            DLog.v(TAG, "Adding user AXS/FlashSeats id and firstName from Rover.")
            // Null IDs are passed straight through to the authorizer.
            Rover.shared.getAxsAuthorizer().setUserId(
                axsId,
                flashId,
                flashMobileId
            )
        }
    }

    private fun clearAXSInfo() {
        if (initialized) {
            DLog.v(TAG, "Removing user AXS/FlashSeats id and firstName from Rover.")
            Rover.shared.getAxsAuthorizer().clearCredentials()
        }
    }

    override fun linkedProfileAvailable(
        success: Boolean,
        linked: Boolean,
        segment: String?,
        profileMap: HashMap<String?, String?>?
    ) {
        DLog.v(
            YinzThirdPartyIntegration.TAG,
            "Calling segmentProfileAvailable from $TAG."
        )
        super.linkedProfileAvailable(success, linked, segment, profileMap)
        // Nothing changes unless success is true and the segment is non-empty. If the user is
        // linked, the credentials are written. If they are unlinked with a ticketing segment, the
        // existing credentials are left in place.
        if (success && !TextUtils.isEmpty(segment)) {
            if (linked) {
                setUserCredentials(yinzID, email)
            } else if (!YinzThirdPartyIntegrationManager.getInstance().isTicketingSegment(segment)) {
                // The user is not linked, but a non-ticketing segment is available.  Clear creds
                clearUserCredentials()
            }
        }
    }

    /**
     * An SSO logout clears all four credential sets. Each clear checks initialized on its own.
     */
    override fun ycSSOLogout(authenticationType: AuthenticationType) {
        super.ycSSOLogout(authenticationType)
        clearUserCredentials()
        clearTMCredentials()
        clearSeatGeekCredentials()
        clearAXSInfo()
    }

    override fun ticketingProviderLogin(userData: ThirdPartySDKUserData) {
        super.ticketingProviderLogin(userData)
        DLog.v(
            YinzThirdPartyIntegration.TAG,
            "Calling ticketingProviderLogin from $TAG."
        )
        // For Ticketmaster, the token and member ID are set independently; each is skipped when it
        // is empty. Other provider types are ignored.
        when (userData.providerType) {
            ThirdPartySDKProviderType.TICKETMASTER -> {
                setTMToken(userData.accessToken)
                setTMMemberId(userData.userId)
            }
            ThirdPartySDKProviderType.SEATGEEK -> {
                setSeatGeekCredentials(userData.accessToken, userData.userId)
            }
            ThirdPartySDKProviderType.AXS -> {
                setAXSInfo(userData.userId, userData.altUserId, userData.mobileId)
            }
            else -> {}
        }
    }

    override fun ticketingProviderLogout(type: ThirdPartySDKProviderType?) {
        super.ticketingProviderLogout(type)
        DLog.v(
            YinzThirdPartyIntegration.TAG,
            "Calling ticketingProviderLogout from $TAG."
        )
        // A null type falls through to else, and nothing is cleared.
        when (type) {
                ThirdPartySDKProviderType.TICKETMASTER -> {
                    clearTMCredentials()
                }
                ThirdPartySDKProviderType.AXS -> { clearAXSInfo() }
                ThirdPartySDKProviderType.SEATGEEK -> { clearSeatGeekCredentials() }
                else -> {}
            }
     }

    /**
     * This implements deep linking for an app that uses Rover Universal Entry Points
     */
    override fun handleThirdPartyIntent(context: Context, intent: Intent): Intent? {
        // A link whose host exactly equals one of the Rover domains is routed to
        // TransientLinkLaunchActivity with the same data. The match is a case-sensitive string
        // comparison. Any other intent, or one with no data, goes to the base class.
        return if ((intent.data != null) && domains.contains(intent.data!!.host)) {
            Intent(context, TransientLinkLaunchActivity::class.java).setData(intent.data)
        } else {
            super.handleThirdPartyIntent(context, intent)
        }
    }

    override fun deleteThirdPartyMessage(message: Message) {
        // Messages that are not RoverMessage are ignored.
        if ((message is RoverMessage) && initialized) {
            DLog.v(TAG, "Rover notification deleted.")
            val notificationStoreInterface =
                Rover.shared.resolve(NotificationStoreInterface::class.java)
            notificationStoreInterface?.delete(message.roverMessage)
        }
    }

    override fun isDuplicateThirdPartyMessage(message1: Message, message2: Message): Boolean {
        if (initialized && (message1 is RoverMessage) && (message2 is RoverMessage)) {
            DLog.v(
                TAG,
                "Checking for duplicate Rover Messages."
            )
            // Two Rover messages are duplicates when their ids are equal. Mixed or non-Rover pairs
            // are never duplicates.
            return message1.roverMessage.id == message2.roverMessage.id
        }
        return false
    }

    override fun thirdPartyNotificationClick(message: Message): Intent? {
        // Non-Rover messages, or any call before init, fall back to the base class.
        if (initialized && message is RoverMessage) {
            DLog.v(TAG, "Resolving Rover notification.")
            val notificationOpenInterface =
                Rover.shared.resolve(NotificationOpenInterface::class.java)
            return notificationOpenInterface?.intentForOpeningNotificationDirectly(message.roverMessage)
        }
        return super.thirdPartyNotificationClick(message)
    }

    override fun uninitializePush() {
        super.uninitializePush()
        if (initialized) {
            DLog.v(TAG, "Removing push tags from Rover.")
            // Tags are overwritten with an empty list rather than removed, so the key stays
            // present.
            Core.getUserInfoManager(Rover.shared)
                .update { attributes -> attributes[PUSH_TAG_KEY] = emptyList() }
        }
    }

    fun subscribeForRoverPushAnalytics(appId: String, context: Context) {
        if (initialized) {
            val eventQueueServiceInterface = Rover.shared.resolve(EventQueueServiceInterface::class.java)
            eventQueueServiceInterface?.let { qsi ->
                qsi.trackedEvents?.let {
                    // Each call adds another subscription. Only "Notification Opened" events
                    // count, and each is recorded as both a push view and a push click, with the
                    // event id and appId. If trackedEvents is null, nothing is subscribed.
                    Operators.subscribe(it) { event ->
                        if (event.name == "Notification Opened") {
                            if (!AnalyticsManager.hasCurrentSession()) {
                                AnalyticsManager.startSession(context, true)
                            }
                            Log.v(
                                TAG,
                                "Rover notification onClick id: ${event.id} appId: $appId"
                            )
                            AnalyticsManager.registerPushViewEvent(
                                null, null, event.id.toString(), appId
                            )
                            AnalyticsManager.registerPushClickEvent(
                                null, null, event.id.toString(), appId
                            )
                        }
                    }

                }
            }
        }
    }

    /**
     * Call to init the rover integration with 'notification icon' and 'push token rest callback'
     * @param application            the Application class for this process
     * @param notificationIconResId  a small, monochrome icon resource ID (NOT a Drawable) that will
     *                               be used to display the icon in the status bar when Rover-powered
     *                               notifications are pushed
     * @param messageCenterActivityIntent an optional Intent that will be launched to show the
     *                               message center
     * @param pushTokenResetCallback the callback to use to set a "push token reset listener" which
     *                               needs to be tied to the library such that when the token can't
     *                               be retrieved it will be reset and gotten again
     */
    fun initRoverIntegration(
        application: Application,
        notificationIconResId: Int,
        messageCenterActivityIntent: Intent?,
        pushTokenResetCallback: ((String) -> Unit) -> Unit,
        sourceColorInt: Int
    ) = initRoverIntegration(
        application,
        notificationIconResId,
        messageCenterActivityIntent,
        true,
        true,
        true,
        pushTokenResetCallback,
        sourceColorInt
    )

    /**
     * Call to init the rover integration with 'notification icon', 'automaticGeofenceMonitoring',
     * and 'push token rest callback'
     * @param application            the Application class for this process
     * @param notificationIconResId  a small, monochrome icon resource ID (NOT a Drawable) that will
     *                               be used to display the icon in the status bar when Rover-powered
     *                               notifications are pushed
     * @param messageCenterActivityIntent an optional Intent that will be launched to show the
     *                               message center
     * @param automaticGeofenceMonitoring true if we want Rover to maintain the set of geofences, such
     *                               that accurate user analytics information can be captured
     *                               about when they enter and leave regions of interest
     * @param pushTokenResetCallback the callback to use to set a "push token reset listener" which
     *                               needs to be tied to the library such that when the token can't
     *                               be retrieved it will be reset and gotten again
     */
    fun initRoverIntegration(
        application: Application,
        notificationIconResId: Int,
        messageCenterActivityIntent: Intent?,
        automaticGeofenceMonitoring: Boolean,
        pushTokenResetCallback: ((String) -> Unit) -> Unit,
        sourceColorInt: Int
    ) = initRoverIntegration(
        application,
        notificationIconResId,
        messageCenterActivityIntent,
        automaticGeofenceMonitoring,
        true,
        true,
        pushTokenResetCallback,
        sourceColorInt
    )

    /**
     * Call to init the rover integration with 'notification icon', 'automaticGeofenceMonitoring',
     * 'automaticBeaconMonitoring' and 'push token rest callback'
     * @param application            the Application class for this process
     * @param notificationIconResId  a small, monochrome icon resource ID (NOT a Drawable) that will
     *                               be used to display the icon in the status bar when Rover-powered
     *                               notifications are pushed
     * @param messageCenterActivityIntent an optional Intent that will be launched to show the
     *                               message center
     * @param automaticGeofenceMonitoring true if we want Rover to maintain the set of geofences, such
     *                               that accurate user analytics information can be captured
     *                               about when they enter and leave regions of interest
     * @param automaticBeaconMonitoring  true if we want Rover to maintain the set of
     *                               beacons, such that accurate user analytics information can be
     *                               captured about when they enter and leave regions of interest
     * @param pushTokenResetCallback the callback to use to set a "push token reset listener" which
     *                               needs to be tied to the library such that when the token can't
     *                               be retrieved it will be reset and gotten again
     */
    fun initRoverIntegration(
        application: Application,
        notificationIconResId: Int,
        messageCenterActivityIntent: Intent?,
        automaticGeofenceMonitoring: Boolean,
        automaticBeaconMonitoring: Boolean,
        pushTokenResetCallback: ((String) -> Unit) -> Unit,
        sourceColorInt: Int
    ) = initRoverIntegration(
        application,
        notificationIconResId,
        messageCenterActivityIntent,
        automaticGeofenceMonitoring,
        automaticBeaconMonitoring,
        true,
        pushTokenResetCallback,
        sourceColorInt
    )
}
