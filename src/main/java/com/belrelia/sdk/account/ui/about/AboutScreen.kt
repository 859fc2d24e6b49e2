package com.belrelia.sdk.account.ui.about

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

import kotlinx.coroutines.flow.collectLatest

/**
 * about screen.
 */
public object AboutScreen : AxsScreen<AboutViewModel> {
    @Composable
    override fun Show(model: AboutViewModel) {
        val state = model.state
        val navigator = LocalNavigator.current
        val bannerState = rememberBannerState()

        UI(
            state = state,
            onEvent = remember(model) { model::setEvent },
            bannerState = bannerState,
            navigator = navigator
        )
        // Keyed on Unit, the collector starts once and is not restarted by recomposition;
        // collectLatest cancels an effect still being handled when a newer one arrives.
        LaunchedEffect(Unit) {
            model.effect.collectLatest { effect ->
                when (effect) {
                    is AboutContract.Effect.ShowError -> {
                        bannerState.showError(effect.e)
                    }
                }
            }
        }
    }
}
