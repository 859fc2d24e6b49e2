/*
 * Turns the notification manager's stream into screen state, pairing each notification with its
 * time since creation and a separate loading flag. Events come in through handleEvent and go to
 * reload, delete or mark-as-read, each run through the async loader on viewModelScope. Only reload
 * changes the loading flag; delete and mark-as-read change no local state.
 */
package com.belrelia.sdk.account.ui.quickaccess.notifications

import com.belrelia.sdk.shared.models.AXSTime
import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.account.handlers.DismissNotificationHandler
import com.belrelia.sdk.notifications.managers.NotificationManager
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import com.belrelia.sdk.time.TimeProvider
import com.belrelia.sdk.ui.base.BaseStateViewModel
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class NotificationsViewModel(
    private val notificationManager: NotificationManager,
    private val dismissNotificationHandler: DismissNotificationHandler,
    private val timeProvider: TimeProvider,
    private val asyncLoader: AsyncLoader,
) : BaseStateViewModel<NotificationsContract.State, NotificationsContract.Event, UIEffect>() {
    
    /**
     * Starts as Loaded, so no loading state shows before the first reload; only reload moves it
     * away from Loaded.
     */
    private val isLoading = MutableStateFlow<NotificationsContract.LoadingState>(NotificationsContract.LoadingState.Loaded)
    
    override val initialState: NotificationsContract.State = NotificationsContract.State()
    
    /**
     * combine emits once both sources have emitted, then on every later change of either; a
     * loading change alone reuses the last mapped list.
     */
    override val uiState: Flow<NotificationsContract.State> = combine(
        notificationManager.notifications.map { notifications ->
            notifications.map {
                NotificationsContract.NotificationData(
                    notification = it,
                    timeSinceCreated = AXSTime(timeProvider.currentTime).timeSince(it.createdAt)
                )
            }
        },
        isLoading,
    ) { notifications, isLoading ->
        NotificationsContract.State(
            notifications = notifications,
            isLoading = isLoading
        )
    }
    
    override val effect: MutableSharedFlow<UIEffect> = _effect

    override fun handleEvent(event: NotificationsContract.Event) {
        // The base class handles the event first, then it is routed here.
        super.handleEvent(event)
        when (event) {
            is NotificationsContract.Event.Reload -> reload(event.manual)
            is NotificationsContract.Event.Delete -> deleteNotification(event.notification)
            is NotificationsContract.Event.MarkAsRead -> markAsRead(event.notification)
        }
    }
    
    /**
     * The manual flag is stored in the Loading state and nowhere else.
     */
    private fun reload(manual: Boolean) {
        asyncLoader.load(
            scope = viewModelScope,
            data = { notificationManager.reloadNotifications().execute() },
            onLoadingStarted = { isLoading.update { NotificationsContract.LoadingState.Loading(manual) } },
            onLoadingFinished = { result ->
                if (result.isSuccess) {
                    // On success the flag returns to Loaded; on failure the error message, or an
                    // empty string if it is null, goes into Error.
                    isLoading.update { NotificationsContract.LoadingState.Loaded }
                }
                result.onFailure { error -> isLoading.update { NotificationsContract.LoadingState.Error(error.message ?: "") } }
            }
        )
    }
    
    private fun deleteNotification(notification: AXSInboxNotification) {
        asyncLoader.load(
            scope = viewModelScope,
            data = { notificationManager.deleteNotification(notification).execute() }
        )
    }
    
    private fun markAsRead(notification: AXSInboxNotification) {
        // Already-read notifications skip both the push dismissal and the async call, so repeated
        // events do nothing.
        if (notification.read) return
        // The push dismissal runs at once, before the async update starts, whatever that update's
        // result is.
        dismissNotificationHandler.dismissPushNotification(notification)
        asyncLoader.load(
            scope = viewModelScope,
            data = { notificationManager.markNotificationAsRead(notification).execute() }
        )
    }
    
}
