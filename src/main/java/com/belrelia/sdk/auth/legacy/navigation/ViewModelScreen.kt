/*
 * Resolves an AuthEntryViewModel through Koin and passes it to the wrapped screen's Show. The
 * optional parameters lambda turns the route into Koin parameters. When that lambda is absent, the
 * ViewModel is requested with no parameters.
 */
package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.legacy.ui.AuthEntryViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.parameter.ParametersHolder

/**
 * Wraps an [AxsScreen] with ViewModel injection via Koin.
 * Resolves [AuthEntryViewModel] and passes it to the screen's [AxsScreen.Show] method.
 */
internal class ViewModelScreen(
    private val screen: AxsScreen<com.belrelia.sdk.auth.legacy.ui.AuthEntryViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?,
) {
    @Composable
    operator fun invoke(route: Any) {
        val params = parameters?.invoke(route)
        // Remembering the lambda per holder keeps the same ParametersDefinition instance across
        // recompositions while the holder is unchanged.
        val key: ParametersDefinition? = params?.let { holder -> remember(holder) { { holder } } }
        // With a null key, Koin's default key is used. Parameters only affect the ViewModel when
        // it is first created in the current owner.
        val viewModel = koinViewModel<com.belrelia.sdk.auth.legacy.ui.AuthEntryViewModel>(
            key = null,
            parameters = key,
        )
        screen.Show(viewModel)
    }
}
