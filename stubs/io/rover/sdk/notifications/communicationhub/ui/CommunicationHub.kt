/*
 * Stand-in for the Rover SDK (io.rover.sdk.*), a messaging and experiences service that no
 * registry serves: only the members the app's Rover integration and the tree's io/rover files
 * call. It keeps the user's attributes, push token, tracking mode and the received messages in
 * memory, and talks to no server.
 */
package io.rover.sdk.notifications.communicationhub.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.rover.sdk.core.Rover
import io.rover.sdk.core.streams.Operators
import io.rover.sdk.notifications.NotificationOpenInterface
import io.rover.sdk.notifications.communicationhub.data.database.entities.PostWithSubscription
import io.rover.sdk.notifications.domain.Notification
import io.rover.sdk.notifications.ui.concerns.NotificationStoreInterface
import io.rover.sdk.notifications.ui.screens.PostsListItemContent1

/** The inbox: a title in the accent colour and the received posts; tapping one opens it. */
@Composable
fun CommunicationHub(modifier: Modifier = Modifier, title: String? = null, accentColor: Color = Color.Unspecified) {
    val context = LocalContext.current
    var posts by remember { mutableStateOf(emptyList<PostWithSubscription>()) }
    DisposableEffect(Unit) {
        val store = Rover.shared.resolveSingletonOrFail(NotificationStoreInterface::class.java)
        val subscription = Operators.subscribe(store.notifications()) { list: List<Notification> ->
            posts = list.map { PostWithSubscription(it, null) }
        }
        onDispose { subscription.cancel() }
    }
    Column(modifier.fillMaxSize()) {
        Text(title ?: "Inbox", color = accentColor, fontSize = 22.sp, modifier = Modifier.padding(16.dp))
        if (posts.isEmpty()) {
            Text("No messages", modifier = Modifier.padding(16.dp))
        }
        LazyColumn {
            items(posts.size, itemContent = PostsListItemContent1(posts) { post ->
                Rover.shared.resolve(NotificationOpenInterface::class.java)
                    ?.intentForOpeningNotificationDirectly(post.post)
                    ?.let { context.startActivity(it) }
            })
        }
    }
}
