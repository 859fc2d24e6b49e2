/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.adobeExperience

import io.rover.sdk.core.Core
import io.rover.sdk.core.Rover
import io.rover.sdk.core.container.Assembler

/** Keeps the Adobe visitor id (ECID) among the user's attributes. */
class AdobeExperienceAuthorizer(private val userInfo: Core.UserInfoManager) {
    fun setECID(ecid: String) = userInfo.update { it["adobeECID"] = ecid }

    fun clearCredentials() = userInfo.update { it.remove("adobeECID") }
}

class AdobeExperienceAssembler : Assembler<Core> {
    override fun assemble(container: Core) {
        val userInfo = container.resolve(Core.UserInfoManager::class.java) ?: return
        container.register(AdobeExperienceAuthorizer::class.java, AdobeExperienceAuthorizer(userInfo))
    }
}

fun Rover.getAdobeExperienceAuthorizer(): AdobeExperienceAuthorizer =
    resolveSingletonOrFail(AdobeExperienceAuthorizer::class.java)
