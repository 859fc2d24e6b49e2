package com.belrelia.sdk.account.temp

import com.belrelia.sdk.account.temp.ui.confirm.ConfirmAccountViewModel
import com.belrelia.sdk.ui.AxsSdkUIPlugin
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * The temporary-account plugin: its graph holds the screen where a member signed in with a
 * temporary account confirms it by setting a password.
 */
class AXSTempAccount : AxsSdkUIPlugin(
    module {
        viewModel { ConfirmAccountViewModel(get(), get(), get()) }
    },
) {
    override val graph: AxsNavigationGraph = TempAccountNavigation()
}
