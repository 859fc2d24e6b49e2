package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Wrapper for a routed Plus ID details screen.
 *
 * Resolves the [PlusIdDetailsViewModel] with optional Koin parameters built from the route args.
 *
 * @property screen Screen that renders the resolved view model
 * @property parameters Optional lambda to construct Koin primitive parameters from route args
 */
internal class PlusIdDetailsScreen(
    private val screen: AxsScreen<PlusIdDetailsViewModel>,
    private val parameters: (@Composable (Any) -> ParametersHolder)?,
) {
    /**
     * Wraps content with parameter resolution.
     *
     * @param args Decoded route arguments used to construct Koin parameters
     */
    @Composable
    public operator fun invoke(args: Any) {
        // A null lambda resolves the view model without parameters; otherwise the holder is
        // rebuilt on each recomposition.
        val holder = parameters?.invoke(args)
        // Throws IllegalStateException when no owner is provided.
        val owner = checkNotNull(LocalViewModelStoreOwner.current) {
            "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
        }
        // Scoped to the owner, so parameters only matter when the view model is first created; a
        // null holder passes no parameters.
        val viewModel = koinViewModel<PlusIdDetailsViewModel>(
            viewModelStoreOwner = owner,
            parameters = holder?.let { { it } },
        )

        screen.Show(viewModel)
    }
}
