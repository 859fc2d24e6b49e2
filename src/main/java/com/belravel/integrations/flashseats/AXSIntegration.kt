/*
 * Connects the app's third-party ticketing login system to the ticketing SDK. It registers itself
 * as an auth provider, sets up and starts the SDK modules, and turns the SDK's signed-in profile
 * into ThirdPartySDKUserData for ticketing listeners. initAXSIntegration registers the provider
 * and passes configuration to AXSConfigManager, while setupAXS builds and starts the SDK and then
 * registers the sign-out callback. A token refresh or postAuthSDKLogin leads to processAXSUser,
 * and SDK sign-out leads to postAuthSDKLogout. The shared logInToSSO flag decides whether RxBus
 * events are posted in addition to notifying listeners.
 */
package com.belravel.integrations.flashseats

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatDelegate

import com.belrelia.sdk.AXSConfigBuilder
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.auth.AuthCallback
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.fa.dashboard.AXSDashboardConfig
import com.belrelia.sdk.fa.dashboard.AXSFanAccountDashboard
import com.belrelia.sdk.resale.AXSResale
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.tickets.AXSTickets
import com.belravel.common.android.bus.events.ThirdPartySDKLoginEvent
import com.belravel.common.android.bus.events.ThirdPartySDKLogoutEvent
import com.belravel.common.android.interfaces.YCThirdPartyIntegrationAuthProvider
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.thirdparty.data.ThirdPartyLoginIntentData
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData
import com.belravel.common.android.util.DLog
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.util.YCUrl
import com.belravel.integrations.flashseats.data.AXSConfiguration
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity

import java.io.Serializable
import java.util.HashSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * A singleton, so logInToSSO and the registered callback are shared by every caller in the
 * process.
 */
object AXSIntegration : YCThirdPartyIntegrationAuthProvider {
    private var TAG = AXSIntegration::class.simpleName

    /**
     * Starts false; while it is false, login and logout only notify ticketing listeners and post
     * no RxBus event.
     */
    var logInToSSO: Boolean = false

    /**
     * Only sign-out reacts here. Sign-in does nothing, so login data reaches listeners only when
     * postAuthSDKLogin or refreshTicketingToken is called.
     */
    private val authCallback: AuthCallback =
        object : AuthCallback {
            override fun onSignedIn(profile: AXSUserProfile) {
            }

            override fun onSignedOut() {
                postAuthSDKLogout()
            }
        }

    @JvmStatic
    fun initAXSIntegration(
        context: Context,
        configServerUrl: String,
        path: String,
        fallbackClientID: String,
        fallbackClientSecret: String,
        fallbackLoginClientID: String
    ) {
        // Registers this object as an auth provider before handing the server URL, path and
        // fallback credentials to AXSConfigManager.
        YinzThirdPartyIntegrationManager.getInstance().addAuthProvider(this@AXSIntegration)
        AXSConfigManager.init(
            context,
            configServerUrl,
            path,
            fallbackClientID,
            fallbackClientSecret,
            fallbackLoginClientID
        )
    }

    fun setupAXS(context: Context, ycConfig: AXSConfiguration) {
        //Push Notifications
        val configBuilder: AXSConfigBuilder
        // Both branches set the same offline mobile ID, social login and skin options. Only the
        // enabled branch adds a PendingIntent that opens the launch activity on the upcoming-event
        // experience with an empty YCUrl.
        if (ycConfig.isDayOfEventPushNotificationEnabled) {
            val intent = AXSExperienceLaunchActivity.buildIntent(
                context, YCUrl(""),
                AXSExperienceLaunchActivity.AXSExperience.AXS_UPCOMING_EVENT, true
            )
            // A fixed request code with FLAG_UPDATE_CURRENT means repeated setup calls update the
            // same PendingIntent instead of adding a new one. FLAG_IMMUTABLE is required when
            // targeting Android 12 and later.
            val pendingIntent = PendingIntent.getActivity(
                context, 1,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            configBuilder = AXSConfigBuilder(ycConfig.clientId, ycConfig.clientSecret)
                .setDayOfEventPushNotificationEnabled(
                    pendingIntent
                ).setShowOfflineMobileId(ycConfig.isShowOfflineMobileId)
                .setSocialLoginOption(HashSet())  // No social login options
                .setFanAccountSkin(ycConfig.fanSkin)
        } else {
            configBuilder = AXSConfigBuilder(ycConfig.clientId, ycConfig.clientSecret)
                .setShowOfflineMobileId(ycConfig.isShowOfflineMobileId)
                .setSocialLoginOption(HashSet())  // No social login options
                .setFanAccountSkin(ycConfig.fanSkin)
        }


        // Forces light mode for the whole app through AppCompatDelegate, before the SDK is
        // started.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // With biometric authentication enabled, the AXSAuth module is left out. Otherwise it is
        // registered first with getAuthConfig, and the other four modules are the same in both
        // branches.
        if (ycConfig.isBiometricAuthenticationEnabled) {
            AXSSdk.use(AXSAccount(getAccountConfig(ycConfig)))
                .use(AXSResale())
                .use(AXSFanAccountDashboard(getDashboardConfig(ycConfig)))
                .use(AXSTickets(getTicketsConfig(ycConfig), ycConfig.isUpdateOrdersInBackground))
                .init(context, configBuilder.build())
        } else {
            AXSSdk.use(AXSAuth(getAuthConfig(ycConfig)))
                .use(AXSAccount(getAccountConfig(ycConfig)))
                .use(AXSResale())
                .use(AXSFanAccountDashboard(getDashboardConfig(ycConfig)))
                .use(AXSTickets(getTicketsConfig(ycConfig), ycConfig.isUpdateOrdersInBackground))
                .init(context, configBuilder.build())
        }


        // Registered only after init, so SDK sign-outs reach postAuthSDKLogout through
        // authCallback.
        AXSSdk.auth.registerCallback(authCallback)
    }

    private fun getAccountConfig(ycConfig: AXSConfiguration): AXSAccount.Config {
        return AXSAccount.Config(
            ycConfig.isInboxNotificationsEnabled,
            ycConfig.isHelpAndSupportEnabled,
            getAccountConfigBackground(ycConfig),
            ycConfig.isPaymentMethodsEnabled,
            ycConfig.isPayoutMethodsEnabled
        )
    }

    private fun getAccountConfigBackground(
        ycConfig: AXSConfiguration
    ): AXSAccount.Config.Background? {
        // A background is built only when both gradient colours are non-empty. For example, a
        // start colour with an empty end gives null.
        return if (!TextUtils.isEmpty(ycConfig.accountBackgroundGradientStart) && !TextUtils.isEmpty(
                ycConfig.accountBackgroundGradientEnd
            )
        ) {
            AXSAccount.Config.Background(
                ycConfig.accountBackgroundGradientStart,
                ycConfig.accountBackgroundGradientEnd
            )
        } else null
    }

    private fun getDashboardConfig(ycConfig: AXSConfiguration): AXSDashboardConfig {
        return AXSDashboardConfig.Builder()
            .setDashboardOptions(ycConfig.options)
            .setFanAccountSkin(ycConfig.fanSkin)
            .build()
    }

    /**
     * Used only on the non-biometric path of setupAXS.
     */
    private fun getAuthConfig(ycConfig: AXSConfiguration): AXSAuthConfig {
        return AXSAuthConfig(
            ycConfig.loginClientId,
            ycConfig.axsAuthConfigStyle,
            ycConfig.isForceWebLogin
        )
    }

    private fun getTicketsConfig(ycConfig: AXSConfiguration): AXSTickets.Config {
        return AXSTickets.Config(
            ycConfig.isHideTicketsUnavailableText,
            ycConfig.isAxsMobileIdMarketPlaceEnabled
        )
    }

    /**
     * Method to retrieve the third party login intent
     * according to the {@link ThirdPartyLoginIntentData intent data}
     *
     * @param context
     * @param intentData
     * @return the login intent, or null if the authentication type is not AXS
     */
    override fun getThirdPartyAuthLoginIntent(
        context: Context,
        intentData: ThirdPartyLoginIntentData
    ): Intent? {
        // Check if valid authentication type
        if (intentData.authenticationType === AuthenticationType.AXS) {
            Log.d(TAG, "Getting login intent from ticketing provider " + ThirdPartySDKProviderType.AXS + ".")

            // The intent targets the launch activity, and its extras are keyed by fixed strings.
            // configID is added only when non-empty and the URL only when non-null. The experience
            // type is always SETTINGS, whatever intentData holds.
            var intent= Intent(context, AXSExperienceLaunchActivity::class.java);

            // Check for configID
            if (!TextUtils.isEmpty(intentData.configID)) {
                intent!!.putExtra(
                    "TICKETING config id",
                    intentData.configID
                )
            }

            // Check if ticketing should be shown
            intent!!.putExtra(
                "TICKETING show tickets",
                intentData.showTickets
            )

            // Check if ticketing embedded
            intent!!.putExtra(
                "TICKETING feature embedded",
                intentData.isEmbed
            )

            // Check if ticketing contains a url to navigate to
            if (intentData.ycUrl != null) {
                // The cast selects the Serializable overload of putExtra for the YCUrl.
                intent!!.putExtra("TICKETING feature url", intentData.ycUrl as Serializable)
            }

            // Set the AXS Experience Type
            intent!!.putExtra(
                "AXS Experience Type",
                AXSExperienceLaunchActivity.AXSExperience.SETTINGS
            )

            // Return intent
            return intent
        }
        // Any authentication type other than AXS yields null.
        return null
    }

    /**
     * Entry method called for each ticketing SDK anytime a user logs in or out.
     * Entry method to propagate logins/logouts to ticketing providers.
     * The appropriate ticketing SDKs are to be called at this time.
     */
    override fun refreshTicketingToken() {
        // Requests no new token from the SDK; it re-reads the current SDK profile and republishes
        // it through postAuthSDKLogin.
        postAuthSDKLogin()
    }

    /**
     * Only the AXS authentication type triggers a sign-out; any other type is ignored.
     */
    override fun ycAuthProviderLogout(authenticationType: AuthenticationType) {
        // Check if logout type is correct
        if (authenticationType === AuthenticationType.AXS) {
            // Sign the user out of the AXS SDK
            GlobalScope.launch(Dispatchers.IO) {
                // Runs in GlobalScope on the IO dispatcher, so this method returns before sign-out
                // finishes. Exceptions are printed and swallowed. Listeners learn of the logout
                // only through authCallback.onSignedOut.
                try {
                    AXSSdk.auth.auth.signOut(AXSSignOutMethod.API, null)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun postAuthSDKLogin() {
        DLog.v(TAG, "Calling postAuthSDKLogin()")
        // A plain login carries no embed flag and no URL for the login event.
        processAXSUser(false, null)
    }

    fun processAXSUser(isEmbed: Boolean, ycUrl: YCUrl?) {
        // Each field starts empty, so with no profile the access token stays empty and nothing is
        // published.
        var accessToken: String? = ""
        var firstName: String? = ""
        var lastName: String? = ""
        var email: String? = ""
        var id: String? = ""
        var phoneNumber: String? = ""
        var memberID: String? = ""
        var mobileID: String? = ""

        val authProfile = AXSSdk.auth.profile
        // The profile properties are re-read through safe calls on each access, so a null token or
        // name becomes a null field, not an exception.
        if (authProfile.profile != null) {
            accessToken = authProfile.profile?.token?.accessToken

            firstName = authProfile.profile?.firstName
            lastName = authProfile.profile?.lastName
            email = authProfile.profile?.email
            id = authProfile.profile?.id
            // A profile without a phone gives an empty phone number.
            phoneNumber = if (authProfile.profile?.phone != null) {
                authProfile.profile?.phone?.number
            } else {
                ""
            }

            if (authProfile.profile != null) {
                // Uses the first linked user found by obtainFlashSeatsInfo. Its member and mobile
                // IDs become strings, so a memberId of 42 becomes "42". With no match, both IDs
                // stay empty.
                val user = obtainFlashSeatsInfo(authProfile.profile!!)
                memberID = if (user != null) {
                    java.lang.String.valueOf(user.memberId)
                } else {
                    ""
                }

                mobileID = if (user != null) {
                    java.lang.String.valueOf(user.mobileId)
                } else {
                    ""
                }
            }
        }

        DLog.v(AXSExperienceLaunchActivity.TAG, "AXS Sign in success$accessToken")

        // User data is built and published only when a non-empty access token exists; otherwise
        // the call does nothing.
        if (!TextUtils.isEmpty(accessToken)) {
            val userData =
                ThirdPartySDKUserData(ThirdPartySDKProviderType.AXS, true, accessToken!!)

            userData.setUserId(id);
            userData.setEmail(email);
            userData.setFirstName(firstName);
            userData.setLastName(lastName);
            userData.setPhoneNumber(phoneNumber);
            userData.setAltUserId(memberID);
            userData.mobileId = mobileID;
            // The RxBus login event, carrying ycUrl and isEmbed, is posted only when logInToSSO is
            // set. Listeners are notified either way.
            if (logInToSSO) {
                RxBus.getInstance().post(ThirdPartySDKLoginEvent(userData, ycUrl, isEmbed))
            }
            YinzThirdPartyIntegrationManager.notifyTicketingListeners(userData)
        }
    }

    /**
     * Scans linkedFlashUsers in order and returns the first one whose regionId equals "1",
     * ignoring case. An empty list or no match returns null.
     */
    fun obtainFlashSeatsInfo(profile: AXSUserProfile): AXSFlashUser? {
        if (profile != null) {
            for (user in profile.linkedFlashUsers) {
                if (user.regionId.equals("1", ignoreCase = true)) {
                    return user
                }
            }
        }
        return null
    }

    override fun postAuthSDKLogout() {
// post logout event and notify ticketing listeners.
        DLog.v(TAG,"Calling postAuthSDKLogout(), logInToSSO: $logInToSSO")
        // The logout event carries the current logInToSSO value, which is always true when this
        // branch runs.
        if (logInToSSO) {
            RxBus.getInstance()
                .post(ThirdPartySDKLogoutEvent(ThirdPartySDKProviderType.AXS, logInToSSO))
        }
        // Listeners always receive a logged-out AXS user with a null token, whether or not the
        // RxBus event was posted.
        YinzThirdPartyIntegrationManager.notifyTicketingListeners(
            ThirdPartySDKUserData(
                ThirdPartySDKProviderType.AXS,
                false,
                null
            )
        )
    }

}
