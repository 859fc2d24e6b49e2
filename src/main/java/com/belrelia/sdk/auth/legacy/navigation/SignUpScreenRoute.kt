package com.belrelia.sdk.auth.legacy.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/**
 * Resolves the [SignUpViewModel] through Koin, using the parameters built from [route] when
 * [viewModelParams] is given, and shows [screen] with it.
 */
@Composable
internal fun <K : Any> SignUpScreenRoute(
    route: K,
    screen: AxsScreen<SignUpViewModel>,
    viewModelParams: (@Composable K.() -> ParametersHolder?)?,
) {
    // Null when viewModelParams is absent or yields no holder.
    val params: ParametersHolder? = viewModelParams?.invoke(route)

    // Remembered per holder, so recompositions pass the same factory until the holder changes.
    val parameters: (() -> ParametersHolder)? = params?.let { holder ->
        remember(holder) { { holder } }
    }

    // With a null factory, Koin resolves the view model without parameters.
    val viewModel: SignUpViewModel = koinViewModel<SignUpViewModel>(parameters = parameters)

    screen.Show(viewModel)
}
