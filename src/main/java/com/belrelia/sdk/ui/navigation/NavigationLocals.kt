package com.belrelia.sdk.ui.navigation

import androidx.compose.runtime.ProvidableCompositionLocal

/** Lower-case spellings of the navigation locals, read as `localNavController.current`. */
val localNavController: ProvidableCompositionLocal<AxsNavHostController> get() = LocalNavController

val localNavigator: ProvidableCompositionLocal<Navigator> get() = LocalNavigator
