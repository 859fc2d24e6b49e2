/*
 * Sends the sign-in's analytics events through the injected AnalyticsTracker, each as one named
 * event with string key-value arguments. Account creation and sign-in share one argument set built
 * by toArgs from SignInData, so a new field reaches both events only once it is added there.
 * Sign-out sends its own three arguments, and the opt-in event sends the type names joined by
 * commas.
 */
package com.belrelia.sdk.auth.analytics

import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.auth.models.AXSLoginFlow
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.shared.models.AXSSignOutMethod

/** The sign-in's analytics events: account created, signed in, signed out. */
class AuthAnalytics(private val tracker: AnalyticsTracker) {

    /** What a sign-in or account creation reports. */
    data class SignInData(
        val userId: String?,
        val email: String,
        val firstName: String,
        val lastName: String,
        val sessionId: String,
        val clientId: Int,
        val emailVerified: Boolean = false,
        val stalePassword: Boolean = false,
        val deviceVerified: Boolean = false,
        val loginFlow: AXSLoginFlow,
        val isBiometricEnrolling: Boolean = false,
        val isBiometricLogin: Boolean = false,
        val isSocialLogin: Boolean = false,
    )

    /**
     * The spread operator passes the array from toArgs as the tracker's vararg pairs.
     */
    fun accountCreated(data: SignInData) = tracker.trackEvent(EVENT_ACCOUNT_CREATED, *data.toArgs())

    fun signedIn(data: SignInData) = tracker.trackEvent(EVENT_SIGNED_IN, *data.toArgs())

    /**
     * A null message is sent as an empty string, so the "message" key is always present.
     */
    fun signedOut(method: AXSSignOutMethod, profile: AXSUserProfile, message: String?) =
        tracker.trackEvent(
            EVENT_SIGNED_OUT,
            "method" to method.name,
            "userId" to profile.id.toString(),
            "message" to message.orEmpty(),
        )

    /** The notification types the user opted in to after signing in, none included. */
    fun notificationsOptedIn(types: List<AXSNotificationType>) =
        tracker.trackEvent(EVENT_NOTIFICATIONS_OPTED_IN, "types" to types.joinToString(",") { it.name })

    /**
     * Each value is turned into text, e.g. clientId 42 gives "42" and a true flag gives "true",
     * and a null userId gives "". Some keys differ from the field names (isBiometricLogin goes out
     * as "bioAuthUsed"), and email and names are not among the arguments.
     */
    private fun SignInData.toArgs(): Array<Pair<String, String>> = arrayOf(
        "userId" to userId.orEmpty(),
        "sessionId" to sessionId,
        "clientId" to clientId.toString(),
        "emailVerified" to emailVerified.toString(),
        "stalePassword" to stalePassword.toString(),
        "deviceVerified" to deviceVerified.toString(),
        "loginFlow" to loginFlow.name,
        "bioAuthEnrolling" to isBiometricEnrolling.toString(),
        "bioAuthUsed" to isBiometricLogin.toString(),
        "socialLogin" to isSocialLogin.toString(),
    )

    /**
     * The event names are the strings analytics receives, so renaming one changes the reported
     * event.
     */
    private companion object {
        const val EVENT_ACCOUNT_CREATED = "account_created"
        const val EVENT_SIGNED_IN = "sign_in"
        const val EVENT_SIGNED_OUT = "sign_out"
        const val EVENT_NOTIFICATIONS_OPTED_IN = "notifications_opt_in"
    }
}
