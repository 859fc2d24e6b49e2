package com.belrelia.sdk.auth.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.belrelia.sdk.auth.ui.partner.PartnerLogInViewModel
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.ParametersHolder

/** Navigation entry adapter that shows [screen] with a [PartnerLogInViewModel]. */
class AuthPartnerLogInScreen(
    private val screen: AxsScreen<PartnerLogInViewModel>,
    private val parameters: @Composable ((Any) -> ParametersHolder?)? = null,
) {
    @Composable
    operator fun invoke(entry: Any) {
        val holder = parameters?.invoke(entry)
        // Remembered per holder so the same provider lambda is reused across recompositions. A
        // null holder gives the view model no parameters.
        val parameterProvider = holder?.let { remember(it) { { it } } }
        val viewModel = koinViewModel<PartnerLogInViewModel>(parameters = parameterProvider)
        screen.Show(viewModel)
    }
}
