/*
 * Renders a notifications inbox screen inside a toolbar layout with a close action, showing either
 * shimmer placeholders or a lazy list with an unread section and a read section. UI picks the
 * branch from state.loadingState, section adds each group's header and keyed rows, and
 * Notification draws one swipeable row whose age text comes from formatDuration. Nothing here
 * changes the state: clicks, swipe deletes and viewed reports for unread rows go out through the
 * callbacks, and onEvent reaches only the error popup.
 */
package com.belrelia.sdk.account.ui.quickaccess.notifications

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.NavigateNext
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.account.NotificationPreviewProvider
import com.belrelia.sdk.account.R
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.ui.modifiers.shimmer
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsHorizontalDivider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * Stateless entry point that the previews call. Every callback defaults to a no-op, so a caller
 * can pass only the state.
 */
@Composable
@VisibleForTesting
internal fun UI(
    state: NotificationsContract.State,
    onEvent: (NotificationsContract.Event) -> Unit = {},
    onNotificationClick: (AXSInboxNotification) -> Unit = {},
    onNotificationDelete: (AXSInboxNotification) -> Unit = {},
    onNotificationViewed: (AXSInboxNotification) -> Unit = {},
    onBack: () -> Unit = {},
) {
    ToolbarScreenLayout(
        modifier = Modifier.testTag("NotificationsScreenHeader"),
        title = stringResource(R.string.axs_account_notifications_title),
        onClose = onBack,
    ) {
        // Only LoadingMore sets the content's busy flag. The other loading states either show the
        // list without it or fall through to the placeholder branch.
        val itemLoading = (state.loadingState == NotificationsContract.LoadingState.LoadingMore)
        AxsMainScreenContent(
            isLoading = itemLoading
        ) { padding ->
            HandleErrorWithPopup(state.loadingState, onEvent)
            when (state.loadingState) {
                // While LoadingMore, the list keeps showing the sections already loaded.
                is NotificationsContract.LoadingState.Loaded,
                is NotificationsContract.LoadingState.LoadingMore -> LazyColumn(
                    Modifier
                        .fillMaxWidth()
                        .padding(padding),
                ) {
                    // This is the only section given onViewed, so viewed reports come only from
                    // rows in the unread list.
                    section(
                        notifications = state.unread,
                        title = R.string.axs_account_notifications_unread,
                        onClick = onNotificationClick,
                        delete = onNotificationDelete,
                        onViewed = onNotificationViewed
                    )
                    section(
                        notifications = state.read,
                        title = R.string.axs_account_notifications_read,
                        onClick = onNotificationClick,
                        delete = onNotificationDelete
                    )
                    // The empty message is added only when both lists are empty. A section with no
                    // items adds no header, so without this the list would be blank.
                    if (state.unread.isEmpty() && state.read.isEmpty()) {
                        item { NoItems() }
                    }
                }

                else -> AxsLoadingAnimatedPlaceholder {
                    // Every state other than Loaded and LoadingMore, such as Initial, shows the
                    // shimmer skeleton instead of the list.
                    LoadingContent()
                }
            }
        }
    }
}

@Composable
internal fun LoadingContent() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Draws a fixed three placeholder rows, whatever number of notifications is later loaded.
        repeat(3) {
            LoadingItem()
        }
    }
}

/**
 * A LazyItemScope extension, so it can only be emitted from inside a lazy list item.
 * fillParentMaxSize lets it take the whole viewport of the list.
 */
@Composable
internal fun LazyItemScope.NoItems() {
    Box(
        Modifier
            .fillParentMaxSize(),
        Alignment.TopStart
    ) {
        // The text's own Center alignment overrides the box's TopStart default, so the message
        // sits in the middle of the viewport.
        Text(
            text = stringResource(R.string.axs_account_notifications_no_items),
            modifier = Modifier
                .align(Alignment.Center),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * Adds nothing, not even the header, when notifications is empty. Rows are keyed by contentId, and
 * both sections share one LazyColumn, so that id must be unique across read and unread together or
 * the lazy list rejects the duplicate key.
 */
internal fun LazyListScope.section(
    @StringRes title: Int,
    notifications: List<NotificationsContract.NotificationData>,
    onClick: (AXSInboxNotification) -> Unit = {},
    delete: (AXSInboxNotification) -> Unit = {},
    onViewed: (AXSInboxNotification) -> Unit = {},
) {
    if (notifications.isNotEmpty()) {
        item {
            Text(
                text = stringResource(title),
                modifier = Modifier.padding(start = 16.dp, top = 8.dp),
                style = MaterialTheme.typography.titleMedium
            )
        }
        // Stable keys let animateItem move a row's composition and animation with it when rows are
        // inserted or removed.
        itemsIndexed(
            notifications,
            key = { _, item -> item.notification.contentId }
        ) { index, item ->
            LaunchedEffect(key1 = Unit) {
                // The effect is keyed on Unit, so it runs each time the row enters composition,
                // including after it is scrolled out and back in. It checks the read flag only at
                // that moment, using the item captured then.
                if (!item.notification.read) {
                    onViewed(item.notification)
                }
            }
            val onDelete = { delete(item.notification) }
            Notification(
                item,
                modifier = Modifier.animateItem(),
                onClick = onClick,
                onDelete = onDelete,
            )
            // Puts dividers only between rows. With three rows, indices 0 and 1 get a divider and
            // the last row, index 2, does not.
            if (notifications.lastIndex != index) {
                AxsHorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
            }
        }
    }
}

/**
 * onDelete is already bound to this row's notification by section, so the row never needs to know
 * which delete target it serves.
 */
@Composable
private fun Notification(
    data: NotificationsContract.NotificationData,
    modifier: Modifier = Modifier,
    onClick: (AXSInboxNotification) -> Unit = {},
    onDelete: () -> Unit,
) {
    val notification = data.notification
    val scope = rememberCoroutineScope()
    // Returning true accepts every target value, so a swipe always settles where the gesture
    // leaves it.
    val dismissState = rememberSwipeToDismissBoxState(
        confirmValueChange = {
            if (it == SwipeToDismissBoxValue.EndToStart) {
                // Only an end-to-start swipe deletes. The callback is started as a coroutine on
                // the main dispatcher instead of being called inside the state-change callback.
                scope.launch(Dispatchers.Main) {
                    onDelete()
                }
            }
            true
        },
    )
    // The key is the row's age, so when a new timeSinceCreated arrives, for example on refresh, a
    // row that was swiped but is still in the list slides back to settled. The effect also runs
    // once on first composition, when the state is already settled.
    LaunchedEffect(key1 = data.timeSinceCreated) {
        dismissState.reset()
    }
    // Start-to-end dismissal is turned off, so the delete label on the right is the only
    // background that can be revealed.
    SwipeToDismissBox(
        modifier = modifier,
        state = dismissState,
        enableDismissFromStartToEnd = false,
        backgroundContent = {
            Box(
                modifier = Modifier
                    .fillMaxSize(),
                contentAlignment = Alignment.CenterEnd

            ) {
                Text(
                    stringResource(R.string.axs_account_notifications_delete),
                    modifier = Modifier.padding(horizontal = 8.dp),
                )
            }
        }
    ) {
        // clickable comes before the surface background and the padding, so the whole padded row
        // is tappable. The opaque background covers the delete label until the row is swiped.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    onClick(notification)
                }
                .background(MaterialTheme.colorScheme.surface)
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1F),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,

                ) {
                // A title or message is drawn only when it is non-null and not blank, so rows with
                // neither still show the age line.
                notification.title?.let {
                    if (it.isNotBlank())
                        Text(
                            text = it,
                            style = MaterialTheme.typography.headlineMedium
                        )
                }
                notification.message?.let {
                    if (it.isNotBlank())
                        Text(
                            text = it,
                            style = MaterialTheme.typography.bodyMedium,
                            modifier = Modifier.padding(top = 4.dp),
                            maxLines = 2,
                        )
                }
                // The age line is always shown, and its wording comes from formatDuration.
                Text(
                    text = formatDuration(data.timeSinceCreated),
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(top = 4.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
            }
            Icon(
                Icons.AutoMirrored.Filled.NavigateNext,
                contentDescription = ""
            )
        }
    }
}

/**
 * Shaped like a notification row but with fixed sizes: an 80dp rounded square, then three
 * 16dp-high bars 100, 140 and 60dp wide, each bar after the first set 8dp below the previous one.
 */
@Composable
private fun LoadingItem(
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(80.dp)
                .clip(RoundedCornerShape(8.dp))
                .shimmer()
        )
        Column(
            modifier = Modifier.padding(start = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .height(16.dp)
                    .width(100.dp)
                    .shimmer()
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .padding(top = 8.dp)
                    .height(16.dp)
                    .width(140.dp)
                    .shimmer()
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .padding(top = 8.dp)
                    .height(16.dp)
                    .width(60.dp)
                    .shimmer()
            )
        }
    }
}

/**
 * Every unit uses truncating inWhole values, and each count is passed twice, once to pick the
 * plural form and once as the format argument.
 */
@Composable
private fun formatDuration(duration: Duration): String {
    return when {
        // Only negative durations map to the "now" text. A zero duration falls into the seconds
        // branch with a count of 0.
        duration < 0.seconds -> stringResource(R.string.axs_account_notifications_time_now)
        // Under one minute. For example, 59 seconds gives the seconds plural with 59.
        duration.inWholeMinutes < 1 -> {
            pluralStringResource(
                R.plurals.axs_account_notifications_time_seconds_format,
                duration.inWholeSeconds.toInt(),
                duration.inWholeSeconds.toInt()
            )
        }

        // Under one hour. For example, 90 seconds gives inWholeMinutes = 1, so it shows 1 minute,
        // and 15 minutes shows 15.
        duration.inWholeHours < 1 -> {
            pluralStringResource(
                R.plurals.axs_account_notifications_time_minutes_format,
                duration.inWholeMinutes.toInt(),
                duration.inWholeMinutes.toInt()
            )
        }

        // Under one day. For example, 23h59m truncates to 23 hours.
        duration.inWholeDays < 1 -> {
            // Here the whole-hour count is always 1 to 23, since zero hours was caught by the
            // minutes branch.
            pluralStringResource(
                R.plurals.axs_account_notifications_time_hours_format,
                duration.inWholeHours.toInt(),
                duration.inWholeHours.toInt()
            )
        }

        else -> pluralStringResource(
            R.plurals.axs_account_notifications_time_days_format,
            duration.inWholeDays.toInt(),
            duration.inWholeDays.toInt()
        )
    }
}
//
// Previews
//

@Composable
@WarmPreview
@Suppress("FunctionNaming", "UnstableCollections")
private fun PreviewLight(
    @PreviewParameter(NotificationPreviewProvider::class)
    notification: AXSInboxNotification,
) {
    // One notification that is 15 minutes old, so its age line goes through the minutes branch of
    // formatDuration with a count of 15.
    AxsThemePreview {
        UI(
            NotificationsContract.State(
                notifications = listOf(
                    NotificationsContract.NotificationData(
                        notification = notification,
                        timeSinceCreated = 15.minutes,
                    ),
                ),
                isLoading = NotificationsContract.LoadingState.Loaded,
            )
        )
    }
}

/**
 * Builds the state with LoadingMore and no notifications. UI still takes its list branch for that
 * state, with the content busy flag set.
 */
@Composable
@WarmPreview
@Suppress("FunctionNaming")
private fun PreviewLightEmpty() {
    AxsThemePreview {
        UI(
            NotificationsContract.State(
                isLoading = NotificationsContract.LoadingState.LoadingMore,
            )
        )
    }
}

/**
 * Uses Initial, which UI does not match as a list state, so this shows the three shimmer rows.
 */
@Composable
@WarmPreview
@Suppress("FunctionNaming")
private fun PreviewLoading() {
    AxsThemePreview {
        UI(
            NotificationsContract.State(
                isLoading = NotificationsContract.LoadingState.Initial,
            )
        )
    }
}

/**
 * Same data as PreviewLight, shown under the dark preview annotation.
 */
@Composable
@DarkPreview
@Suppress("FunctionNaming", "UnstableCollections")
private fun PreviewDark(
    @PreviewParameter(NotificationPreviewProvider::class)
    notification: AXSInboxNotification,
) {
    AxsThemePreview {
        UI(
            NotificationsContract.State(
                notifications = listOf(
                    NotificationsContract.NotificationData(
                        notification = notification,
                        timeSinceCreated = 15.minutes,
                    ),
                ),
                isLoading = NotificationsContract.LoadingState.Loaded,
            )
        )
    }
}
