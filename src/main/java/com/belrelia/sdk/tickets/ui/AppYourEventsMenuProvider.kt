/*
 * Draws the signed-in user's avatar as the Your Events menu, with the unread notification count on
 * it, and turns a tap on the avatar into an OpenAccount message on the message queue. The profile
 * and count are read during composition, so the menu follows whatever the profile manager and the
 * count flow hold.
 */
package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.shared.AxsUserAvatar
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.managers.NotificationsCountProvider

import kotlinx.coroutines.launch

internal class AppYourEventsMenuProvider(
    private val profileManager: ProfileManager,
    private val notificationsCountProvider: NotificationsCountProvider,
    internal val messageQueue: MessageQueue
) : YourEventsMenuProvider {

    @Composable
    override fun YourEventsMenu(items: List<YourEventsMenuProvider.MenuItem>) {
        val scope = rememberCoroutineScope()
        // Starts at 0 until the flow emits, and each new count recomposes the avatar.
        val unreadCount = notificationsCountProvider.unreadNotificationsCount.collectAsState(0)
        // With no profile, nothing is drawn at all.
        profileManager.profile?.let { it ->
            Box(
                modifier = Modifier.padding(end = 16.dp),
                contentAlignment = Alignment.TopStart
            ) {
                AxsUserAvatar(it, unreadCount.value, Modifier
                    .clickable {
                        // Sending suspends, so the tap launches it in a scope tied to this
                        // composition, which is cancelled when the menu leaves.
                        scope.launch {
                            yourEventsMenuAction()
                        }
                    }
                    .clearAndSetSemantics {
                        // The avatar's own semantics are replaced by one button node named from
                        // the user's first and last names.
                        contentDescription = "Profile of ${it.firstName} ${it.lastName}"
                        role = Role.Button
                    }, secondaryBrandColor = MaterialTheme.colorScheme.secondary)
            }
        }
    }

    /** The avatar opens the account. */
    private suspend fun yourEventsMenuAction() = messageQueue.send(YourEventsContract.Message.OpenAccount)
}
