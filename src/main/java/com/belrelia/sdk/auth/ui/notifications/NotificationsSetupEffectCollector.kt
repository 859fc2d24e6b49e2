package com.belrelia.sdk.auth.ui.notifications

import com.belrelia.sdk.ui.navigation.AxsNavHostController
import kotlinx.coroutines.flow.FlowCollector

/**
 * Acts on the opt-in screen's effects: leaves it, or asks to show the permissions or the failure
 * dialog.
 */
internal class NotificationsSetupEffectCollector(
    private val navController: AxsNavHostController,
    private val showPermissionsPrompt: () -> Unit,
    private val showFailurePrompt: () -> Unit,
) : FlowCollector<NotificationsSetupContract.Effect> {
    override suspend fun emit(value: NotificationsSetupContract.Effect) {
        when (value) {
            NotificationsSetupContract.Effect.GoBack -> navController.navigateUp()
            NotificationsSetupContract.Effect.ShowPermissionsPrompt -> showPermissionsPrompt()
            NotificationsSetupContract.Effect.ShowFailurePrompt -> showFailurePrompt()
        }
    }
}
