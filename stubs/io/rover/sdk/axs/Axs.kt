/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.axs

import io.rover.sdk.core.Core
import io.rover.sdk.core.Rover
import io.rover.sdk.core.container.Assembler

/** Keeps the ticketing (AXS / Flash Seats) ids among the user's attributes, under "axs". */
class AxsAuthorizer(private val userInfo: Core.UserInfoManager) {
    fun setUserId(userId: String?, flashMemberId: String?, flashMobileId: String?) = userInfo.update {
        it["axs"] = listOfNotNull(
            userId?.let { id -> "userID" to id },
            flashMemberId?.let { id -> "flashMemberID" to id },
            flashMobileId?.let { id -> "flashMobileID" to id }
        ).toMap()
    }

    fun clearCredentials() = userInfo.update { it.remove("axs") }
}

class AxsAssembler : Assembler<Core> {
    override fun assemble(container: Core) {
        val userInfo = container.resolve(Core.UserInfoManager::class.java) ?: return
        container.register(AxsAuthorizer::class.java, AxsAuthorizer(userInfo))
    }
}

fun Rover.getAxsAuthorizer(): AxsAuthorizer = resolveSingletonOrFail(AxsAuthorizer::class.java)
