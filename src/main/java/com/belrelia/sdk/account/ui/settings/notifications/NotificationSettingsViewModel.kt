/*
 * Backs the push notification settings screen. It seeds a state flow with the current profile's
 * push preferences, excluding those of Unknown type, and shows them with a derived has-changes
 * flag and a loading flag. Selection and toggle events replace the list in that flow. Save first
 * checks the system notification setting, unless forced, then sends the list through the profile
 * manager and emits GoBack on success.
 */
package com.belrelia.sdk.account.ui.settings.notifications

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSNotificationType
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizedViewModel
import com.belrelia.sdk.notifications.NotificationHelper
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.koin.android.annotation.KoinViewModel

@KoinViewModel
internal class NotificationSettingsViewModel(
    profileManager: ProfileManager,
    private val notificationHelper: NotificationHelper,
    private val asyncLoader: AsyncLoader,
) :
    AxsAuthorizedViewModel<
        NotificationSettingsContract.State,
        NotificationSettingsContract.Event,
        UIEffect,
    >(
        profileManager,
    ) {
    /**
     * Baseline for change detection. It stays empty when there is no profile, so the has-changes
     * flag can then never become true.
     */
    private var initialValues: List<AXSUserProfile.CommunicationInfo> = emptyList()

    private val isLoading = MutableStateFlow(false)

    private val items: MutableStateFlow<List<AXSUserProfile.CommunicationInfo>>

    init {
        // Only known push preferences are edited here; they are also kept as the baseline for change detection
        items =
            MutableStateFlow(
                profileManager.profile
                    ?.communicationPreferences
                    ?.filterNot { it.type == AXSNotificationType.Unknown }
                    ?.filter {
                        it.communicationType ==
                            AXSUserProfile.CommunicationInfo.CommunicationType.Push
                    }
                    ?.also { initialValues = it }
                    .orEmpty(),
            )
    }

    /**
     * The has-changes flow matches items by id. For example, if a baseline item with id 5 was
     * inactive and is now active, the flag is true. Toggling it back makes it false again. Items
     * whose id is not in the baseline never count.
     */
    override fun createInitialState() =
        NotificationSettingsContract.State(
            items,
            items.map { list ->
                // True when any item's active flag differs from its initial value
                list.any { communicationInfo ->
                    initialValues.any {
                        it.id == communicationInfo.id &&
                            it.isActive != communicationInfo.isActive
                    }
                }
            },
            isLoading,
        )

    @Suppress("CyclomaticComplexMethod")
    override fun handleEvent(event: NotificationSettingsContract.Event) {
        // The base class sees every event before the screen-specific handling.
        super.handleEvent(event)
        when (event) {
            is NotificationSettingsContract.Event.ChangeSelection ->
                changeSelection(
                    type = event.item.type,
                    enabled = event.enabled,
                )
            is NotificationSettingsContract.Event.ToggleAllNotifications ->
                toggleAll(enabled = event.enabled)
            NotificationSettingsContract.Event.Save ->
                save(forced = false)
            NotificationSettingsContract.Event.SaveForced ->
                save(
                    forced = true,
                )
        }
    }

    private fun toggleAll(enabled: Boolean) {
        // Every item is replaced, including ones already in the target state, so a later per-item
        // change still compares against the baseline.
        items.value = items.value.map { it.copy(isActive = enabled) }
    }

    private fun changeSelection(
        type: AXSNotificationType,
        enabled: Boolean,
    ) {
        // The matched item is removed and its updated copy is appended at the end, so the order
        // changes: [A, B, C] with A changed becomes [B, C, A]. An unknown type leaves the list
        // unchanged.
        val newItems =
            items.value.firstOrNull { item -> item.type == type }?.run {
                items.value - this + copy(isActive = enabled)
            } ?: items.value

        items.value = newItems
    }

    private fun save(forced: Boolean) {
        // The prompt appears only when notifications are off at system level and at least one item
        // is active. Turning everything off saves without asking, and SaveForced skips the check
        // entirely.
        if (!forced &&
            !notificationHelper.areNotificationsEnabled() &&
            items.value.any(AXSUserProfile.CommunicationInfo::isActive)
        ) {
            setEffect { NotificationSettingsContract.Effect.ShowPermissionsPrompt }
            return
        }

        // The loader drives isLoading. If the request fails, no effect is emitted and the screen
        // stays open.
        asyncLoader.load(
            scope = viewModelScope,
            data = { profileManager.changeNotificationsOptIn(items.value).execute() },
            flow = isLoading,
            onLoadingFinished = { result ->
                if (result.isSuccess) {
                    setEffect { NotificationSettingsContract.Effect.GoBack }
                }
            },
        )
    }
}
