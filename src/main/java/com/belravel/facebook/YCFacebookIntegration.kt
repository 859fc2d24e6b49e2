/*
 * Turns the Facebook SDK on or off according to the user's Facebook consent. init checks that the
 * app id and client token string resources are non-empty, registers this object as a consent
 * listener and applies the current consent at once. Each later consent change calls consentUpdated
 * again. With consent, auto-init is enabled and the SDK initialized; without it, auto-init is
 * disabled, and automatic app-event logging follows consent whenever the SDK is already
 * initialized.
 */
package com.belravel.facebook

import android.app.Application
import android.content.Context
import android.util.Log
import com.facebook.FacebookSdk
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.consents.listeners.YCFeatureOnConsentUpdateListener
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager

object YCFacebookIntegration : YCFeatureOnConsentUpdateListener {
    private val TAG = YCFacebookIntegration::class.java.simpleName

    fun init(application: Application): Unit {
        val facebookAppId = application.getString(R.string.facebook_app_id)
        val clientToken = application.getString(R.string.facebook_client_token)

        // Missing resources throw here, so app startup stops before any listener is registered.
        if(facebookAppId.isEmpty() || clientToken.isEmpty()){
            throw RuntimeException("Please set up facebook app id and client token in the flavor Application in string resources. Go thru README PLEASE!!!!\n")
        }
        YinzThirdPartyIntegrationManager.getInstance().addConsentUpdateListeners(this)

        // Applies the consent already stored instead of waiting for the first change event.
        consentUpdated(application)
    }

    override fun consentUpdated(context: Context?) {
        Log.d(
            TAG,
            "consentUpdated() called with: context = ${YCConsentManager.getInstance(context)
                .getFacebookConsentStatus()}"
        )
        if (context != null) {
            if(YCConsentManager.getInstance(context)
                    .getFacebookConsentStatus()){

                FacebookSdk.setAutoInitEnabled(true)
                FacebookSdk.sdkInitialize(context)
            }else {
                FacebookSdk.setAutoInitEnabled(false)
            }
            // If consent was granted earlier and then withdrawn, the SDK stays initialized and
            // this turns automatic logging off; if it was never granted, the SDK is not
            // initialized and this block is skipped.
            if(FacebookSdk.isInitialized()) {
                FacebookSdk.setAutoLogAppEventsEnabled(YCConsentManager.getInstance(context)
                    .getFacebookConsentStatus())
            }
        }
    }
}
