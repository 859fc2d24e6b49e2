/*
 * Sets up the SDK's sign-in plugin. When no config is passed it uses a default config, and it
 * depends on the UI, identity, regions and biometrics plugins. On init it starts two collectors on
 * the main thread. One forwards profile changes to registered callbacks. The other routes
 * message-queue events to sign-out and to the sign-in and sign-out trackers. It then fetches the
 * user profile and links identity before the base init runs. Its managers are looked up from Koin
 * each time they are read.
 */
package com.belrelia.sdk.auth

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.AxsSdkPlugin
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.ProfileUpdateManager
import com.belrelia.sdk.auth.managers.WebLoginFeatureManager
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionStateManager
import com.belrelia.sdk.auth.migrations.EncryptedUserDataMigration
import com.belrelia.sdk.auth.migrations.WebLoginMigration
import com.belrelia.sdk.auth.navigation.AuthNavigation
import com.belrelia.sdk.auth.providers.SignInTracker
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.auth.state.LoginStateMessage
import com.belrelia.sdk.auth.ui.mfa.otp.AXSOtpTarget
import com.belrelia.sdk.biometrics.AXSBiometrics
import com.belrelia.sdk.identity.AXSIdentity
import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.regions.AXSRegions
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.WebLoginManager
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.core.qualifier.named
import org.koin.ksp.generated.module
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sign-in plugin the SDK was started with.
 */
inline val AXSSdk.auth: AXSAuth get() = get(AXSAuth::class)

class AXSAuth @JvmOverloads constructor(val config: AXSAuthConfig? = null, biometricAuthenticationEnabled: Boolean = true) :
    AxsSdkUIPlugin(authConfig(biometricAuthenticationEnabled, config ?: getDefaultAuthConfig()), Auth().module) {

    // Copy-on-write, so callbacks can be added or removed from any thread while the profile
    // collector is iterating over them.
    private val authCallbacks = CopyOnWriteArrayList<AuthCallback>()

    override val graph: AxsNavigationGraph = AuthNavigation()

    override val priority: Priority
        get() = Priority.High

    // True only when a config was passed in; an instance built on the default config reports
    // false.
    override val explicit: Boolean
        get() = config != null

    override val dependencies: List<AxsSdkPlugin> = listOf(AXSSdkUI(), AXSIdentity(), AXSRegions(), AXSBiometrics())

    // Signed in here means the profile manager currently holds a non-null profile.
    fun isAuthorized(): Boolean = profile.profile != null

    fun getProtectedActions(): ProtectedActionStateManager = koinProvider().get(named(AXSOtpTarget.ProtectedAction.name))

    override val migrations: List<Migration> get() = listOf(
        koinProvider().get<EncryptedUserDataMigration>(),
        koinProvider().get<WebLoginMigration>()
    )

    override suspend fun init() {
        // Listeners are launched first, then the profile fetch and identity linking; the base
        // plugin init runs last.
        initListeners()
        koinProvider().get<ProfileUpdateManager>().fetchUserProfile().execute(null)
        auth.linkIdentityToUser()
        super.init()
    }

    private fun initListeners() {

        // Both tracker lists are captured once at init, so trackers registered later in the root
        // scope are not notified.
        val signInTrackers = koinProvider().scopeRegistry.rootScope.getAll<SignInTracker>()
        val signOutTrackers = koinProvider().scopeRegistry.rootScope.getAll<SignOutTracker>()

        GlobalScope.launch(Dispatchers.Main) {
            // collectLatest abandons handling of an older profile when a newer one arrives. A
            // non-null profile calls onSignedIn on every callback; for example, emitting null
            // calls onSignedOut on each one.
            profile.profileFlow.collectLatest {
                authCallbacks.forEach { callback ->
                    if (it != null) {
                        callback.onSignedIn(it)
                    } else {
                        callback.onSignedOut()
                    }
                }
            }
        }

        GlobalScope.launch(Dispatchers.Main) {
            koinProvider().get<MessageQueue>().messages.collectLatest { message ->
                when (message) {
                    is AuthMessage.SignedOut -> {
                        // A sign-out request from the queue is handed to the auth manager with its
                        // method and message.
                        auth.signOut(message.method, message.message)
                    }

                    is LoginStateMessage.SignedIn -> {
                        // Sign-in and sign-out queue messages only notify trackers; the callbacks
                        // above are driven by the profile flow instead.
                        signInTrackers.forEach { it.onSignedIn(message.profile) }
                    }

                    LoginStateMessage.SignedOut -> {
                        signOutTrackers.forEach { it.onSignedOut() }
                    }
                }
            }
        }

    }

    /**
     * Signs out from the application.
     */
    @JvmOverloads
    fun signOut(method: AXSSignOutMethod = AXSSignOutMethod.Manual): Job = GlobalScope.launch {
        // Runs on GlobalScope's default dispatcher; callers can join or cancel the returned Job to
        // follow the web sign-out.
        koinProvider().get<WebLoginManager>().signOut(
            method, null
        ).execute()
    }

    /**
     * Ends the session from the application.
     */
    fun endSession(method: AXSSignOutMethod = AXSSignOutMethod.Manual): AXSPendingResult<Unit> =
        koinProvider().get<WebLoginManager>().endSession(method)

    /**
    * Registers callback to listen for authentication events.
    */
    fun registerCallback(callback: AuthCallback) {
        authCallbacks.add(callback)
    }

    /**
     * Unregisters callback from listening to authentication events.
     */
    fun unregisterCallback(callback: AuthCallback) {
        authCallbacks.remove(callback)
    }

    // Each of these getters asks Koin on every access rather than keeping its own reference.
    val auth: AuthManager get() = koinProvider().get()

    val flash: FlashAccountsManager get() = koinProvider().get()

    val profile: ProfileManager get() = koinProvider().get()

    val login: WebLoginFeatureManager get() = koinProvider().get()

}
