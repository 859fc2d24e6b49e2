package com.belrelia.sdk.auth.legacy.ui.login.social

import com.belrelia.sdk.ui.navigation.AxsNavHostController
import kotlinx.coroutines.flow.FlowCollector

/** Leaves the social sign-in page once the view model has handled its redirect. */
internal class SocialSignInEffectCollector(
    private val navController: AxsNavHostController,
) : FlowCollector<SocialSignInContract.Effect> {
    override suspend fun emit(value: SocialSignInContract.Effect) {
        when (value) {
            SocialSignInContract.Effect.GoBack -> navController.navigateUp()
        }
    }
}
