/*
 * Navigation entry whose view model is drawn by the shared social sign-in composable. It adds no
 * behaviour of its own.
 */
package com.belrelia.sdk.auth.legacy.ui.login.social.apple

import androidx.compose.runtime.Composable
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialSignInScreen
import com.belrelia.sdk.ui.navigation.AxsScreen

object AppleSignInScreen : AxsScreen<AppleSignInViewModel> {
    @Composable
    override fun Show(model: AppleSignInViewModel) {
        SocialSignInScreen(model)
    }
}
