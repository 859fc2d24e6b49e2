package com.belrelia.sdk.auth.legacy.ui.verify

import androidx.compose.runtime.MutableState
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * Handles the verify account screen's one-off effects until the screen leaves: going back closes
 * it, an auth error opens the dialog that sends the user back to the log-in.
 */
internal suspend fun verifyAccountEffect(
    model: VerifyAccountViewModel,
    navController: AxsNavHostController,
    showCloseDialog: MutableState<Boolean>,
) {
    model.effect.collect { effect ->
        when (effect) {
            VerifyAccountContract.Effect.GoBack -> navController.navigateUp()
            VerifyAccountContract.Effect.ShowAuthError -> showCloseDialog.value = true
        }
    }
}
