package com.belrelia.sdk.auth.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.auth.AXSAuthUI
import com.belrelia.sdk.auth.ui.AuthRoutingScreen
import com.belrelia.sdk.auth.ui.AuthRoutingViewModel
import com.belrelia.sdk.auth.ui.login.LogInScreen
import com.belrelia.sdk.auth.ui.login.LogInViewModel
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupScreen
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupViewModel
import com.belrelia.sdk.auth.ui.partner.PartnerLogInScreen
import com.belrelia.sdk.auth.ui.partner.PartnerLogInViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

/**
 * The sign-in plugin's routes: the auth entry hands over to the start of the flow in use
 * ([com.belrelia.sdk.auth.AxsAuthProvider]).
 */
class AuthNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // The entry is headless: its view model picks the flow's direction for the target.
            screen<AXSAuthUI.AuthEntry, AuthRoutingViewModel>(
                screen = AuthRoutingScreen,
                parameters = { parametersOf(it.target) },
            )
            // The web log-in: its page, or first the entry with its log-in button.
            screen<AXSAuthUI.LogIn, LogInViewModel>(
                screen = LogInScreen,
                parameters = { parametersOf(it.startImmediately) },
            )
            screen<AXSAuthUI.PartnerLogIn, PartnerLogInViewModel>(
                screen = PartnerLogInScreen,
            )
            // The notifications opt-in a sign-in may still need.
            screen<AXSAuthUI.NotificationsSetup, NotificationsSetupViewModel>(
                screen = NotificationsSetupScreen,
                parameters = { parametersOf(it.target) },
            )
        }
        // The one-time code steps of a protected action.
        OtpNavigation().start(builder, appInfo)
    }
}
