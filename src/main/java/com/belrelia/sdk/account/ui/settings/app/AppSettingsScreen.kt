package com.belrelia.sdk.account.ui.settings.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.belrelia.sdk.account.analytics.AccountAnalytics
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import org.koin.compose.koinInject

internal object AppSettingsScreen : AxsScreen<AppSettingsViewModel> {

    @Composable
    override fun Show(model: AppSettingsViewModel) {
        val state by model.state.collectAsState()
        val navController = localNavController.current
        val analytics = koinInject<AccountAnalytics>()
        // The appearance lambda is rebuilt whenever state changes, so analytics gets the current
        // appearance as the old value rather than one captured earlier.
        UI(
            state = state,
            onEvent = remember(model) { model::setEvent },
            onAppearanceClicked = remember(analytics, state, model) {
                { newTheme ->
                    analytics.appearanceChanged(state.appearance.value, newTheme)
                    model.setEvent(AppSettingsContract.Event.SetAppearance(newTheme))
                }
            },
            onBackClicked = remember(navController) {
                {
                    // popBackStack returns false when nothing is left to pop; that result is
                    // ignored.
                    navController.popBackStack()
                }
            },
        )
    }
}
