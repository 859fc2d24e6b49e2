package com.belrelia.sdk.account.ui.settings.account.password

import android.content.Context
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState

/**
 * Shows the password screen's effects until the screen leaves: a saved password closes it, a
 * failure stays on it with the error in the banner.
 */
internal suspend fun ChangePasswordViewModel.showEffect(
    navController: AxsNavHostController,
    banner: AxsBannerState,
    context: Context,
) = effect.collect { effect ->
    when (effect) {
        ChangePasswordContract.Effect.PasswordChanged -> navController.navigateUp()
        is ChangePasswordContract.Effect.Error -> banner.showError(effect.error.localizedMessage ?: context.getString(android.R.string.unknownName))
    }
}
