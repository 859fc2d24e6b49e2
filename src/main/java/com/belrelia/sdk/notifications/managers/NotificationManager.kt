/*
 * Keeps the notifications inbox in one state flow and exposes it as a list flow and an unread
 * count flow. reloadNotifications replaces the whole state with a repository response. Cache,
 * delete and mark-as-read edit only the list, through a compare-and-set loop. Deletion is
 * optimistic: the item leaves the list before the server call, and the earlier snapshot is
 * restored on failure. Read status changes only after the server call succeeds.
 */
package com.belrelia.sdk.notifications.managers

import com.belrelia.sdk.managers.AXSPendingResult
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.notifications.api.PushNotificationsRepository
import com.belrelia.sdk.notifications.api.unified.AXSNotificationsResponse
import com.belrelia.sdk.notifications.api.unified.NotificationInboxUnifiedRepository
import com.belrelia.sdk.notifications.models.AXSInboxNotification
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.core.annotation.Single

@Single
public class NotificationManager internal constructor(
    private val inboxRepository: NotificationInboxUnifiedRepository,
    private val pushRepository: PushNotificationsRepository,
) : BaseManager() {
    /**
     * Starts empty with both counts at 0. unreadCount changes only when reloadNotifications
     * replaces the whole response, because updateNotifications copies only the notifications
     * field.
     */
    private val notificationData = MutableStateFlow(AXSNotificationsResponse(emptyList(), 0, 0))

    public fun cache(notification: AXSInboxNotification) {
        // Appends without a duplicate check, so caching the same notification twice lists it
        // twice.
        updateNotifications { it + notification }
    }

    public fun reloadNotifications(): AXSPendingResult<List<AXSInboxNotification>> {
        return AXSPendingResult {
            val response = request {
                inboxRepository.getNotifications(1, 20)
            }

            if (response.isSuccess) {
                // On failure the state is left untouched, and the failure is still returned
                // through the map below.
                notificationData.value = response.getOrThrow()
            }

            response.map { it.notifications }
        }
    }

    public val notifications: Flow<List<AXSInboxNotification>> = notificationData.mapToList()

    public val unreadNotificationsCount: Flow<Int> = notificationData.mapToCount()

    /**
     * Searches only the current in-memory snapshot. Returns null if nothing has been loaded or
     * cached, and returns the first match if ids repeat.
     */
    public fun getNotificationById(id: String): AXSInboxNotification? {
        return notificationData.value.notifications.firstOrNull { it.contentId == id }
    }

    public fun deleteNotification(notification: AXSInboxNotification): AXSPendingResult<Unit> {
        return AXSPendingResult {
            // Snapshot taken before the optimistic removal. Restoring it also discards any edits
            // made by other calls while the request ran.
            val response = notificationData.value
            // List minus an element removes only its first occurrence, matched by equals.
            updateNotifications { it - notification }

            val deleteResponse = request {
                inboxRepository.deleteNotification(notification)
            }

            // Restore the previous state if the server-side delete failed
            if (deleteResponse.isFailure) {
                notificationData.value = response
            }

            deleteResponse
        }
    }

    public fun markNotificationAsRead(notification: AXSInboxNotification): AXSPendingResult<Unit> {
        return AXSPendingResult {
            val response = request {
                inboxRepository.markNotificationAsRead(notification)
            }

            if (response.isSuccess) {
                updateNotifications {
                    it.toMutableList()
                        .apply {
                            // indexOf matches by equals; a notification that is no longer in the
                            // list is a no-op.
                            indexOf(notification)
                                .takeIf { it >= 0 }
                                ?.let { index ->
                                    removeAt(index)
                                    // Reinserting at the same index keeps the order; for example,
                                    // an item at index 2 is removed and its read copy goes back at
                                    // index 2.
                                    add(index, notification.copy(read = true))
                                }
                        }
                }
            }

            response
        }
    }

    public fun registerForPushNotifications(token: String): AXSPendingResult<Unit> {
        return AXSPendingResult {
            request {
                pushRepository.setPushNotificationsToken(token)
            }
        }
    }

    // Retries until the list update is applied atomically to the current state
    private fun updateNotifications(block: (List<AXSInboxNotification>) -> List<AXSInboxNotification>) {
        while (true) {
            val current = notificationData.value
            val updatedNotifications = block(current.notifications)
            val newValue = current.copy(notifications = updatedNotifications)

            // compareAndSet fails if another thread changed the value after it was read. The block
            // is then run again on the fresh list, so it must not have side effects.
            if (notificationData.compareAndSet(current, newValue)) break
        }
    }

    /**
     * Each collect subscribes to the state flow anew and emits the current list first, then every
     * later change.
     */
    private fun Flow<AXSNotificationsResponse>.mapToList() = object : Flow<List<AXSInboxNotification>> {
        override suspend fun collect(collector: FlowCollector<List<AXSInboxNotification>>) {
            this@mapToList.collect(NotificationListCollector(collector))
        }
    }

    /**
     * Mirrors mapToList, but emits only each response's unreadCount.
     */
    private fun Flow<AXSNotificationsResponse>.mapToCount() = object : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            this@mapToCount.collect(UnreadCountCollector(collector))
        }
    }
}
