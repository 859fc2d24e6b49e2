package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves the [ForgotPasswordViewModel] through Koin, using the parameters built from [route] when
 * [viewModelParams] is given, and shows [screen] with it.
 */
@Composable
internal fun <K : Any> ForgotPasswordScreenRoute(
    route: K,
    screen: AxsScreen<ForgotPasswordViewModel>,
    viewModelParams: (@Composable K.() -> ParametersHolder?)?,
) {
    // Null either when no viewModelParams is given or when it returns no holder.
    val params: ParametersHolder? = viewModelParams?.invoke(route)

    // Keyed on the holder so the same factory lambda survives recompositions until a new holder
    // arrives.
    val parameters: (() -> ParametersHolder)? = params?.let { holder ->
        remember(holder) { { holder } }
    }

    // A null factory makes Koin resolve without parameters.
    val viewModel: ForgotPasswordViewModel = koinViewModel<ForgotPasswordViewModel>(parameters = parameters)

    screen.Show(viewModel)
}
