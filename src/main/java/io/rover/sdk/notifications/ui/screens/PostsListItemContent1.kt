package io.rover.sdk.notifications.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.rover.sdk.notifications.communicationhub.data.database.entities.PostWithSubscription
import io.rover.sdk.notifications.ui.components.PostListItem

/** Item content for the posts list: shows the post at the given index and reports clicks on it. */
internal fun PostsListItemContent1(
    items: List<PostWithSubscription>,
    onPostClick: (PostWithSubscription) -> Unit
): @Composable LazyItemScope.(index: Int) -> Unit = { index ->
    val post = items[index]
    PostListItem(
        post,
        { onPostClick(post) },
        Modifier.fillMaxWidth()
    )
}
