/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.ticketmaster

import io.rover.sdk.core.Core
import io.rover.sdk.core.Rover
import io.rover.sdk.core.container.Assembler

/** Keeps the ticketing member id among the user's attributes, under "ticketmaster". */
class TicketmasterAuthorizer(private val userInfo: Core.UserInfoManager) {
    fun setTicketmasterId(id: String) = userInfo.update { it["ticketmaster"] = mapOf("ticketmasterID" to id) }

    fun clearCredentials() = userInfo.update { it.remove("ticketmaster") }
}

class TicketmasterAssembler : Assembler<Core> {
    override fun assemble(container: Core) {
        val userInfo = container.resolve(Core.UserInfoManager::class.java) ?: return
        container.register(TicketmasterAuthorizer::class.java, TicketmasterAuthorizer(userInfo))
    }
}

fun Rover.getTicketmasterAuthorizer(): TicketmasterAuthorizer =
    resolveSingletonOrFail(TicketmasterAuthorizer::class.java)
