/*
 * Turns effects from the settings view model into UI actions. A permissions prompt request sets
 * the flag the screen shares with this collector to show its dialog, and a back request pops
 * navigation.
 */
package com.belrelia.sdk.account.ui.settings.notifications

import androidx.compose.runtime.MutableState

import com.belrelia.sdk.account.ui.settings.notifications.NotificationSettingsContract.Effect
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.navigation.AxsNavHostController

import kotlinx.coroutines.flow.FlowCollector

// Reacts to one-off effects of the notification settings screen.
internal class NotificationSettingsEffectCollector(
    private val navController: AxsNavHostController,
    private val permissionsPromptVisible: MutableState<Boolean>
) : FlowCollector<UIEffect> {
    override suspend fun emit(value: UIEffect) {
        // Any UIEffect other than these two falls through with no action.
        when (value) {
            Effect.ShowPermissionsPrompt -> permissionsPromptVisible.value = true
            Effect.GoBack -> navController.navigateUp()
        }
    }
}
