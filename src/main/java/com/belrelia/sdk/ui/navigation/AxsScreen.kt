package com.belrelia.sdk.ui.navigation

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModel

/** A destination's UI, drawn from its view model. */
interface AxsScreen<Model : ViewModel> {
    @Composable
    fun Show(viewModel: Model)
}
