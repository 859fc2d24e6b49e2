/*
 * Connects the CyneTorWeb SDK to the app's third-party integration manager. initCyneTor registers
 * this object for integration and consent callbacks, initializes the SDK, sets its private key
 * asset name and applies the current analytics consent. After that, deep-link intents the SDK
 * accepts are routed to CyneTorActivity, and ticketing provider login and logout keep a cached
 * User in step. A MutableContextWrapper holds the current screen, and login intents reach it only
 * when its base context implements VNIntegrationListener.
 */
package com.belravel.android.integrations.cynetor

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.os.Parcelable
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.analytics.AnalyticsEnabledStatusProvider
import com.cynetor.vnwebsdk.models.User
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegration
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData
import com.belravel.common.android.util.DLog
import java.util.HashMap

object CyneTorIntegration: YinzThirdPartyIntegration() {
    /**
     * Set only by initCyneTor; until then deep links are refused, SSO logout skips the SDK call
     * and login intents go to the superclass.
     */
    var initialized = false
    private val TAG = "CyneTor"
    /**
     * Starts with a null base, so no listener receives callbacks until setContext supplies a
     * wrapper whose base is set.
     */
    private var context: MutableContextWrapper = MutableContextWrapper(null)

    private var provider: String? = null

    /**
     * Implemented by the context held in the wrapper; callbacks are delivered only after an
     * is-check on the current base context.
     */
    interface VNIntegrationListener {
        fun newVNUserAvailable(user : User?)
        fun newYCLoginIntentAvailable(intent : Intent?)
    }

    enum class CyneTorExperienceType {
        PRODUCT, WALLET, ORDER, MENU, LOGIN, VN_VERSION
    }

    /**
     * Example: orgName "acme" and instanceName "prod" give the asset name
     * "prod_acme_pkcs8_private_key.pem". consentUpdated runs last, so the SDK's analytics status
     * matches the stored consent right after setup.
     */
    fun initCyneTor(orgName: String, instanceName: String, appContext: Application) {
        YinzThirdPartyIntegrationManager.getInstance().addThirdPartyListener(this)
        YinzThirdPartyIntegrationManager.getInstance().addConsentUpdateListeners(this)

        CyneTorWeb.initialize(orgName, instanceName)
        initialized = true

        // probes that the private key asset is bundled; a missing asset is ignored
        try {
            appContext.assets.open("${instanceName}_${orgName}_pkcs8_private_key.pem")!!.close()
        } catch (e: Exception) {
        }
        // Assigned whether or not the probe above found the asset.
        CyneTorWeb.privateKeyAssetName = "${instanceName}_${orgName}_pkcs8_private_key.pem"
        consentUpdated(appContext)
    }

    /**
     * With a null context only the superclass runs; otherwise the CyneTor consent flag from
     * YCConsentManager sets the SDK's analytics status.
     */
    override fun consentUpdated(context: Context?) {
        super.consentUpdated(context)

        context?.let {
            AnalyticsEnabledStatusProvider().setEnabledStatus(it, YCConsentManager.getInstance(it).cyneTorConsentStatus)
        }
    }

    override fun handleThirdPartyIntent(context: Context, intent: Intent) : Intent? {
        // A null return means the intent is not for CyneTor. That covers every intent before
        // initCyneTor and any intent without a data Uri.
        if (!initialized || intent.data == null) {
            return null
        } else if (CyneTorWeb.canHandleDeepLink(intent.data!!)) {
            DLog.v(TAG, "Launch intent from onCreate()")
            return Intent(context, CyneTorActivity::class.java).apply {
                putExtra("CyneTor Deeplink data", intent.data!! as Parcelable)
            }
        }
        return null
    }

    fun setContext(context: MutableContextWrapper) {
        this.context = context
    }

    /**
     * Clears only the base of the wrapper held now and keeps the wrapper, so a later setContext
     * replaces it.
     */
    fun clearContext() {
        this.context.baseContext = null
    }

    fun setLoginProvider(provider: String?) {
        this.provider = provider
    }

    @Deprecated("Should be using ticketing SDKs to get user info not YC Backend")
    override fun linkedProfileAvailable(
        success: Boolean,
        linked: Boolean,
        segment: String?,
        profileMap: HashMap<String, String>?
    ) {
        DLog.v(YinzThirdPartyIntegration.TAG, "Calling segmentProfileAvailable from $TAG.")
        super.linkedProfileAvailable(success, linked, segment, profileMap)
    }

    /**
     * The superclass logout runs first; the SDK logout is skipped before initCyneTor.
     */
    override fun ycSSOLogout(authenticationType: AuthenticationType) {
        super.ycSSOLogout(authenticationType)
        DLog.v(TAG, "Successfully logged out from VN to remove old user data")
        if (initialized)
            CyneTorWeb.logUserOut()
    }

    @Deprecated("Should be using ticketing SDKs to get user info not YC Backend")
    override fun handleYCLoginIntent(intent: Intent?) {
        // All three conditions are needed for forwarding; if the base context is not a
        // VNIntegrationListener, the intent is dropped without reaching the superclass.
        if (initialized && context.baseContext != null && intent != null) {
            DLog.v(TAG, "Start Login/SSO flow")
            val baseContext = context.baseContext
            if (baseContext is VNIntegrationListener)
                baseContext.newYCLoginIntentAvailable(intent)
        } else
            super.handleYCLoginIntent(intent)
    }

    @Deprecated("Use setUser() and getUser() now")
    private fun createUser(id : String?, email : String?, fname : String?, lname : String?, provider: String)
    {
        user = User(id, email, fname, lname, provider = provider)
        if (context.baseContext != null) {
            val baseContext = context.baseContext
            if (baseContext is VNIntegrationListener)
                baseContext.newVNUserAvailable(user)
        }
    }

    // the remaining User fields keep their defaults
    private fun setUser(id : String?, email : String?, fName : String?, lName : String?, phoneNumber: String?) {
        // A null id leaves no user, which is how ticketingProviderLogout clears it.
        user = id?.let {
            User(id, email, fName, lName, phoneNumber)
        }
    }

    /**
     * Written by setUser and createUser and read by getUser.
     */
    private var user: User? = null

    fun getUser(): User? {
        return user
    }

    /**
     * The superclass sees the login first, then the cached user is rebuilt from the chosen id.
     */
    override fun ticketingProviderLogin(userData: ThirdPartySDKUserData) {
        super.ticketingProviderLogin(userData)
        DLog.v(YinzThirdPartyIntegration.TAG, "Calling ticketingProviderLogin from $TAG.")
        // AXS users are identified by their alt user id
        setUser(if (userData.providerType == ThirdPartySDKProviderType.AXS) userData.altUserId else userData.userId, userData.email, userData.firstName, userData.lastName, userData.phoneNumber)
    }

    override fun ticketingProviderLogout(type: ThirdPartySDKProviderType?) {
        super.ticketingProviderLogout(type)
        DLog.v(YinzThirdPartyIntegration.TAG, "Calling ticketingProviderLogout from $TAG.")
        // Logs out of the SDK even if initCyneTor never ran, then clears the cached user.
        CyneTorWeb.logUserOut()
        setUser(null, null, null, null, null)
    }
}
