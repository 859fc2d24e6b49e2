/*
 * Shows the signed-in profile's push communication preferences, lets the user switch each one on
 * or off, and saves the list to the profile with retries. The constructor seeds the items flow
 * once from the profile. The items and isLoading flows are placed into State, so the screen
 * observes them directly. Events either toggle one item or start a save. A save may first ask for
 * notification permission, then runs through asyncLoader, which also drives isLoading, and
 * finishes with GoBack plus a queued message, or with a failure prompt.
 */
package com.belrelia.sdk.auth.ui.notifications

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.analytics.AuthAnalytics
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSUserProfile.CommunicationInfo
import com.belrelia.sdk.auth.models.AXSUserProfile.CommunicationInfo.CommunicationType
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupContract.Effect
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupContract.Event
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupContract.Message
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupContract.State
import com.belrelia.sdk.notifications.NotificationHelper
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

@KoinViewModel
internal class NotificationsSetupViewModel(
    @InjectedParam private val optInTarget: AxsOptInTarget,
    private val profileManager: ProfileManager,
    private val asyncLoader: AsyncLoader,
    private val messageQueue: MessageQueue,
    private val notificationHelper: NotificationHelper,
    private val analytics: AuthAnalytics,
) : BaseFlowViewModel<
    NotificationsSetupContract.State,
    NotificationsSetupContract.Event,
    NotificationsSetupContract.Effect,
>() {
    /**
     * Holds only Push preferences whose type is not Unknown; the save request and the analytics
     * both read it.
     */
    private val items = MutableStateFlow<List<CommunicationInfo>>(emptyList())
    /**
     * Given to asyncLoader.load as its flow and exposed through State.
     */
    private val isLoading = MutableStateFlow(false)

    init {
        @Suppress("DEPRECATION")
        items.value = profileManager.profile?.communicationPreferences
            ?.filter { it.type != AXSNotificationType.Unknown }
            ?.filter { it.communicationType == CommunicationType.Push }
            ?.map {
                // For SignUp, every item starts active only if system notifications are already
                // enabled; for any other target, all items start inactive.
                it.copy(
                    isActive = when (optInTarget) {
                        AxsOptInTarget.SignUp -> notificationHelper.areNotificationsEnabled()
                        else -> false
                    },
                )
            } ?: listOf()
    }

    /**
     * State keeps the same flow instances, so later changes to items and isLoading reach it
     * without rebuilding the state.
     */
    override fun createInitialState(): NotificationsSetupContract.State = State(
        items = items,
        isLoading = isLoading,
    )

    override fun handleEvent(event: NotificationsSetupContract.Event) {
        super.handleEvent(event)
        when (event) {
            is Event.ChangeSelection -> changeSelection(event.item.type, event.isSelected)
            Event.Save -> save(false)
            // SaveForced skips the permission check in save.
            Event.SaveForced -> save(true)
        }
    }

    private fun changeSelection(type: AXSNotificationType, enabled: Boolean) {
        items.apply {
            val preference = value.firstOrNull { it.type == type }
            if (preference != null) {
                // Removing and re-adding moves the toggled item to the end of the list; a type not
                // in the list leaves it unchanged.
                value = value - preference + preference.copy(isActive = enabled)
            }
        }
    }

    private fun save(forced: Boolean) {
        // Prompts only when the save is not forced, notifications are off, and at least one Push
        // item is active; a list with nothing active saves directly.
        if (!forced && !notificationHelper.areNotificationsEnabled() &&
            items.value.any { it.communicationType == CommunicationType.Push && it.isActive }
        ) {
            setEffect { Effect.ShowPermissionsPrompt }
            return
        }
        asyncLoader.load(
            viewModelScope,
            data = {
                // Retry the opt-in request until it succeeds or the attempts run out
                var isSuccess = false
                var attemptCount = 0
                while (!isSuccess && attemptCount < MAX_SAVE_ATTEMPTS) {
                    // Every attempt sends the whole current list, and the second argument is true
                    // only for SignUp; with three allowed attempts, a request that fails twice and
                    // then succeeds stops on the third call.
                    @Suppress("DEPRECATION")
                    isSuccess = profileManager.changeNotificationsOptIn(items.value, optInTarget == AxsOptInTarget.SignUp)
                        .execute()
                        .isSuccess
                    attemptCount++
                }
                if (isSuccess) Result.success(Unit) else Result.failure(Throwable())
            },
            flow = isLoading,
            onLoadingFinished = {
                if (it.isSuccess) {
                    // Reads items when loading finishes, so analytics gets the types that are
                    // active at that moment.
                    val optedInTypes = items.value.filter { item -> item.isActive }.map { item -> item.type }
                    analytics.notificationsOptedIn(optedInTypes)
                    setEffect { Effect.GoBack }
                    messageQueue.enqueue(Message.CommunicationsSaved)
                }
                if (it.exceptionOrNull() != null) {
                    // Runs when the result carries an exception, which includes the failure built
                    // after every attempt has failed.
                    setEffect { Effect.ShowFailurePrompt }
                }
            },
        )
    }

    companion object {
        /**
         * Upper bound on how many times one save sends the request.
         */
        private const val MAX_SAVE_ATTEMPTS = 3
    }
}
