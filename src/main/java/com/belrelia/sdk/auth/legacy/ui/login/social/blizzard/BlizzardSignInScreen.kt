/*
 * Navigation entry that hands its view model straight to the shared social sign-in composable,
 * with nothing added.
 */
package com.belrelia.sdk.auth.legacy.ui.login.social.blizzard

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialSignInScreen
import com.belrelia.sdk.ui.navigation.AxsScreen

object BlizzardSignInScreen : AxsScreen<BlizzardSignInViewModel> {
    @Composable
    override fun Show(model: BlizzardSignInViewModel) {
        SocialSignInScreen(model)
    }
}
