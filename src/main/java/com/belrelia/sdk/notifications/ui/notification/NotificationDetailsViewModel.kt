/*
 * Looks up one notification by id when the view model is built, exposes it as screen state, and on
 * an open request routes it to an event page, an external or internal link, or the home screen. A
 * missing notification emits a not-found effect at construction and again on each open request,
 * because the state keeps holding null. Opening parses the stored notification through the
 * personalization manager. Link URLs pass through the offer manager before being emitted. Events
 * are fetched asynchronously with a loading flag set around the fetch, while home navigation is
 * sent through the message queue from a coroutine.
 */
package com.belrelia.sdk.notifications.ui.notification

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.events.managers.OfferManager
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.notifications.managers.NotificationManager
import com.belrelia.sdk.notifications.managers.PersonalizationNotificationManager
import com.belrelia.sdk.notifications.models.AXSNotificationType
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsContract.Effect
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsContract.Event
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsContract.Message
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsContract.State
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.launch
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
class NotificationDetailsViewModel(
    @InjectedParam private val notificationId: String,
    private val notificationManager: NotificationManager,
    private val personalizationNotificationManager: PersonalizationNotificationManager,
    private val offerManager: OfferManager,
    private val searchManager: SearchManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader,
) : BaseViewModel<State, Event, Effect>() {

    /**
     * Resolved once here, before the init block runs; later changes in the notification manager
     * are not picked up by this instance.
     */
    private val notification = notificationManager.getNotificationById(notificationId)

    init {
        if (notification == null) setEffect { Effect.NotificationNotFoundError }
    }

    override fun createInitialState() = State(notification = notification)

    override fun handleEvent(event: Event) {
        super.handleEvent(event)

        when (event) {
            is Event.OpenNotificationData -> {
                // Reads from state rather than the field, so the lookup result placed in the
                // initial state is what gets opened.
                val data = currentState.notification

                if (data == null) {
                    setEffect { Effect.NotificationNotFoundError }
                    return
                }

                // Notification types not matched below fall into the empty branch and produce no
                // effect or message.
                when (val type = personalizationNotificationManager.parsePersonalizationNotification(data)) {
                    is AXSNotificationType.Event -> openEvent(type.eventId, type.tags)
                    is AXSNotificationType.ExternalLink -> setEffect { Effect.OpenExternalUrl(offerManager.processOfferUrl(type.url)) }
                    is AXSNotificationType.InternalLink -> setEffect { Effect.OpenInternalUrl(url = offerManager.processOfferUrl(type.url)) }
                    is AXSNotificationType.HomeScreen -> viewModelScope.launch { messageQueue.send(Message.NavigateHomeScreen) }
                    else -> {}
                }
            }
        }
    }

    /**
     * The loading flag is cleared whether the fetch succeeds or fails, but only a success emits
     * the open effect, so a failed fetch ends silently; tags are forwarded unchanged.
     */
    private fun openEvent(eventId: String, tags: String?) {
        asyncLoader.load(
            scope = viewModelScope,
            data = { searchManager.getEventById(eventId).execute() },
            onLoadingStarted = { setState { copy(isLoading = true) } },
            onLoadingFinished = {
                setState { copy(isLoading = false) }
                it.onSuccess { setEffect { Effect.OpenEvent(it, tags) } }
            },
        )
    }
}
