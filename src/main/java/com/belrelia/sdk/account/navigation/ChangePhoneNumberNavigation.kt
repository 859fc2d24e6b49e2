/*
 * Registers four destinations into a navigation graph, each keyed by a route type nested in
 * AXSAccountUI.ChangePhoneNumberUI. The register override runs inside the given NavGraphBuilder
 * and, for every destination, calls the inherited screen helper with the route and view model
 * types as type arguments plus the screen object to show.
 */
package com.belrelia.sdk.account.navigation

import androidx.navigation.NavGraphBuilder
import com.belrelia.sdk.account.AXSAccountUI
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberViewModel
import com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberScreen
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationScreen
import com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationViewModel
import com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationScreen
import com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationViewModel
import com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationScreen
import com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph

class ChangePhoneNumberNavigation: AxsNavigationGraph() {

    /**
     * The with block makes every screen call below act on this builder, and the expression body
     * returns the value of the last call.
     */
    override fun register(builder: NavGraphBuilder) = with(builder) {
        // The route and view model are given only as type arguments, so adding a destination means
        // adding another call of this shape with its own route, view model and screen.
        screen<AXSAccountUI.ChangePhoneNumberUI.ChangePhoneNumber, ChangePhoneNumberViewModel>(
            screen = ChangePhoneNumberScreen
        )

        screen<AXSAccountUI.ChangePhoneNumberUI.CurrentDeviceVerification, CurrentDeviceVerificationViewModel>(
            screen = CurrentDeviceVerificationScreen
        )

        screen<AXSAccountUI.ChangePhoneNumberUI.EmailVerification, EmailVerificationViewModel>(
            screen = EmailVerificationScreen
        )

        screen<AXSAccountUI.ChangePhoneNumberUI.PhoneVerification, PhoneNumberVerificationViewModel>(
            screen = PhoneNumberVerificationScreen
        )
    }
}
