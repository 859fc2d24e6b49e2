package com.belrelia.sdk.tickets.ui.shared.flows

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.belrelia.sdk.ui.scaffolds.AxsLoadingScreen
import com.belrelia.sdk.ui.scaffolds.AxsWizardToolbar
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/**
 * A scaffold composable for the ticket flow.
 *
 * @param titles The list of titles.
 * @param activeModeIndex The index of the active mode.
 * @param state The banner state.
 * @param isLoading Whether the content is loading.
 * @param openPreviousMode The action to open the previous mode.
 * @param isModal Whether the content is modal.
 * @param bottomAction The action to display at the bottom of the content.
 * @param content The content to display in the screen.
 */
@Composable
internal fun AxsTicketsFlowScaffold(
    titles: List<String>,
    activeModeIndex: Int,
    state: AxsBannerState = rememberBannerState(),
    isLoading: Boolean = false,
    openPreviousMode: () -> Unit,
    isModal: Boolean,
    bottomAction: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Keyed on isLoading, so toggling it fades between the loading screen and the form. The
    // lambda's own isLoading is used so an outgoing frame keeps drawing the state it was created
    // with.
    Crossfade(
        targetState = isLoading,
    ) { isLoading ->
        if (isLoading) {
            AxsLoadingScreen()
        } else {
            // imePadding lifts the whole form, including bottomAction, above the on-screen
            // keyboard.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .imePadding(),
            ) {
                AxsWizardToolbar(activeModeIndex, titles, isModal, openPreviousMode)
                AxsBanner(state)
                Column(
                    modifier = Modifier
                        .fillMaxSize(),
                ) {
                    // weight(1f) gives this column all height left after bottomAction is measured,
                    // which pins bottomAction to the bottom edge.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .background(MaterialTheme.colorScheme.background),
                    ) {
                        content()
                    }
                    bottomAction()
                }
            }
        }
    }
}
