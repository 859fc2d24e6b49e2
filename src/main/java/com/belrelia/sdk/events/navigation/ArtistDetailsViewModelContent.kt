/*
 * Shows an ArtistDetailsViewModel screen for a navigation entry. An optional composable turns the
 * entry into Koin parameters, which are passed to koinViewModel, and the resolved view model goes
 * to the screen.
 */
package com.belrelia.sdk.events.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.events.ui.artist.ArtistDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

internal class ArtistDetailsViewModelContent(
    private val screen: AxsScreen<ArtistDetailsViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?,
) : @Composable (Any) -> Unit {
    @Composable
    override operator fun invoke(navEntry: Any) {
        val holder = parameters?.invoke(navEntry)
        val viewModel = koinViewModel<ArtistDetailsViewModel>(
            parameters = holder?.let { remember(it) { ParametersHolderSupplier(it) } },
        )
        screen.Show(viewModel)
    }
}
