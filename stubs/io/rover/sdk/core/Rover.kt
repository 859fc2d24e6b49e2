/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.core

import android.app.Application
import io.rover.sdk.core.container.Assembler
import io.rover.sdk.core.events.Event
import io.rover.sdk.core.events.EventQueueService
import io.rover.sdk.core.events.EventQueueServiceInterface
import io.rover.sdk.core.permissions.PermissionsNotifier
import io.rover.sdk.core.permissions.PermissionsNotifierInterface
import io.rover.sdk.core.privacy.PrivacyService

/** The service container the assemblers fill. */
class Core internal constructor() {
    private val services = HashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, service: T) {
        services[type] = service
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> resolve(type: Class<T>): T? = services[type] as T?

    /** The user's attributes (strings, lists and sets of strings, nested maps). */
    class Attributes : HashMap<String, Any>() {
        operator fun set(key: String, value: List<String>) {
            put(key, value)
        }
    }

    /** The user's attributes, changed in place by [update]. */
    class UserInfoManager {
        val attributes = Attributes()

        @Synchronized
        fun update(change: (Attributes) -> Unit) = change(attributes)
    }

    /** The ticketing id token the SDK signs its requests with, and who refreshes it. */
    class SdkAuthorization {
        var idToken: String? = null
        var refreshCallback: (() -> Unit)? = null
    }

    companion object {
        fun getUserInfoManager(rover: Rover): UserInfoManager = rover.resolveSingletonOrFail(UserInfoManager::class.java)

        fun setTrackingMode(rover: Rover, mode: PrivacyService.TrackingMode) {
            rover.resolveSingletonOrFail(PrivacyService::class.java).trackingMode = mode
        }

        fun setSdkAuthorizationIdToken(rover: Rover, token: String) {
            rover.resolveSingletonOrFail(SdkAuthorization::class.java).idToken = token
        }

        fun clearSdkAuthorizationIdToken(rover: Rover) {
            rover.resolveSingletonOrFail(SdkAuthorization::class.java).idToken = null
        }

        fun registerSdkAuthorizationIdTokenRefreshCallback(rover: Rover, callback: () -> Unit) {
            rover.resolveSingletonOrFail(SdkAuthorization::class.java).refreshCallback = callback
        }
    }
}

/** Registers the core services: user info, privacy, authorization, events and permissions. */
class CoreAssembler(
    val accountToken: String,
    val application: Application,
    val urlSchemes: List<String>,
    val associatedDomains: List<String>
) : Assembler<Core> {
    override fun assemble(container: Core) {
        container.register(Application::class.java, application)
        container.register(Core.UserInfoManager::class.java, Core.UserInfoManager())
        container.register(PrivacyService::class.java, PrivacyService())
        container.register(Core.SdkAuthorization::class.java, Core.SdkAuthorization())
        container.register(EventQueueServiceInterface::class.java, EventQueueService())
        container.register(PermissionsNotifierInterface::class.java, PermissionsNotifier())
    }
}

class Rover private constructor(private val container: Core) {

    fun <T : Any> resolve(type: Class<T>): T? = container.resolve(type)

    fun <T : Any> resolveSingletonOrFail(type: Class<T>): T =
        resolve(type) ?: throw IllegalStateException("Rover: no ${type.simpleName} registered; add its assembler")

    internal fun linkOpened(link: String) {
        resolve(EventQueueServiceInterface::class.java)?.trackEvent(Event("App Opened", mapOf("url" to link)))
    }

    companion object {
        private var sharedInstance: Rover? = null

        val shared: Rover
            get() = sharedInstance ?: throw IllegalStateException("Rover.initialize() has not been called")

        val isInitialized: Boolean
            get() = sharedInstance != null

        fun initialize(vararg assemblers: Assembler<Core>) {
            val container = Core()
            assemblers.forEach { it.assemble(container) }
            sharedInstance = Rover(container)
        }
    }
}
