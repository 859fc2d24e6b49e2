package com.belrelia.sdk.ui.navigation

/** Runs navigation directions (see [NavDirections]) against the current controller. */
fun interface Navigator {
    operator fun invoke(direction: AxsNavHostController.() -> Unit)
}

class AxsNavigator(private val navController: AxsNavHostController) : Navigator {
    override fun invoke(direction: AxsNavHostController.() -> Unit) {
        navController.direction()
    }
}
