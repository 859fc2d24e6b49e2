/*
 * Registers the account settings destinations on a Navigation Compose builder, pairing each route
 * type with its screen and ViewModel, and nests the change-phone-number flow as its own subgraph.
 * Both password routes share one screen and ViewModel, differing only in the boolean passed as a
 * Koin parameter.
 */
package com.belrelia.sdk.account.navigation

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation
import com.belrelia.sdk.account.AXSAccountUI.AccountSettingsUI
import com.belrelia.sdk.account.AXSAccountUI.ChangePhoneNumberUI
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsScreen
import com.belrelia.sdk.account.ui.settings.account.AccountSettingsViewModel
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordScreen
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordViewModel
import com.belrelia.sdk.account.ui.settings.account.social.SocialAccountsScreen
import com.belrelia.sdk.account.ui.settings.account.social.SocialAccountsViewModel
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.core.parameter.parametersOf

class AccountSettingsNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            screen<AccountSettingsUI.AccountSettings, AccountSettingsViewModel>(screen = AccountSettingsScreen)
            // The password screen serves both flows; the flag marks the create-password flow
            screen<AccountSettingsUI.ChangePassword, ChangePasswordViewModel>(
                screen = ChangePasswordScreen,
                parameters = { parametersOf(false) }
            )
            screen<AccountSettingsUI.CreatePassword, ChangePasswordViewModel>(
                screen = ChangePasswordScreen,
                parameters = { parametersOf(true) }
            )
            screen<AccountSettingsUI.SocialAccounts, SocialAccountsViewModel>(screen = SocialAccountsScreen)

            val moduleStart: AxsNavigationGraph = ChangePhoneNumberNavigation()
            // Navigating to this subgraph lands on its start destination, which must be one of the
            // routes added inside the lambda below.
            navigation<AccountSettingsUI.ChangePhoneNumber>(startDestination = ChangePhoneNumberUI.ChangePhoneNumber) {
                // Passing this, the nested builder, makes the phone-number graph add its
                // destinations inside this subgraph rather than at the parent level.
                moduleStart.start(
                    this,
                    appInfo
                )
            }
        }
    }
}
