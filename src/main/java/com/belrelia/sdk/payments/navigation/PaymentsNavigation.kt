/*
 * Registers the payment and payout screens on a Compose navigation graph, each under a typed route
 * class and bound to a view model that Koin resolves. The generic screen helper builds the
 * composable body. It turns the back stack entry into its route object, lets an optional
 * parameters function turn that route into a Koin parameters holder, and then shows the screen
 * with the resulting view model. When appInfo.isAxsApp is true, it also attaches one deep link per
 * route; a deep link that fails to build is logged and left out.
 */
package com.belrelia.sdk.payments.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLinkDslBuilder
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import kotlin.reflect.KType

import com.belrelia.sdk.payments.AXSPaymentsUI
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsScreen
import com.belrelia.sdk.payments.ui.payment.PaymentMethodsViewModel
import com.belrelia.sdk.payments.ui.payment.details.add.AddPaymentMethodViewModel
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodViewModel
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsViewModel
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodViewModel
import com.belrelia.sdk.payments.ui.payout.details.edit.EditPayoutMethodViewModel
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceViewModel
import com.belrelia.sdk.payments.ui.payment.details.add.AddPaymentMethodScreen
import com.belrelia.sdk.payments.ui.payment.details.edit.EditPaymentMethodScreen
import com.belrelia.sdk.payments.ui.payout.PayoutMethodsScreen
import com.belrelia.sdk.payments.ui.payout.details.add.AddPayoutMethodScreen
import com.belrelia.sdk.payments.ui.payout.details.edit.EditPayoutMethodScreen
import com.belrelia.sdk.payments.ui.payout.transfer.TransferBalanceScreen
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.AxsScreen

import org.koin.core.parameter.ParametersHolder
import org.koin.compose.viewmodel.koinViewModel

internal class PaymentsNavigation : AxsNavigationGraph() {

    override fun register(builder: NavGraphBuilder) {
        with(builder) {
            // This route passes no parameters function, so its view model is resolved with no
            // parameters.
            screen<AXSPaymentsUI.PaymentMethods, PaymentMethodsViewModel>(PaymentMethodsScreen)

            screen<AXSPaymentsUI.AddPaymentMethod, AddPaymentMethodViewModel>(AddPaymentMethodScreen, parameters = AddPaymentMethodParams)

            screen<AXSPaymentsUI.EditPaymentMethod, EditPaymentMethodViewModel>(EditPaymentMethodScreen, parameters = EditPaymentMethodParams)

            screen<AXSPaymentsUI.PayoutMethods, PayoutMethodsViewModel>(PayoutMethodsScreen, parameters = PayoutMethodsParams)

            screen<AXSPaymentsUI.AddPayoutMethod, AddPayoutMethodViewModel>(AddPayoutMethodScreen, parameters = AddPayoutMethodParams)

            screen<AXSPaymentsUI.EditPayoutMethod, EditPayoutMethodViewModel>(EditPayoutMethodScreen, parameters = EditPayoutMethodParams)

            screen<AXSPaymentsUI.TransferBalance, TransferBalanceViewModel>(TransferBalanceScreen, parameters = TransferBalanceParams)
        }
    }

    /**
     * The typeMap should describe every custom argument type in T, since the composable route and
     * the deep link both decode with it.
     */
    private inline fun <reified T : Any, reified Model : ViewModel> NavGraphBuilder.screen(
        screen: AxsScreen<Model>,
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
        noinline toRoute: (NavBackStackEntry) -> T = { it.toRoute<T>() },
        noinline deepLinkBuilder: NavDeepLinkDslBuilder.() -> Unit = {},
        noinline parameters: (@Composable (T) -> ParametersHolder)? = null,
    ) {
        // The holder is remembered with itself as the key, so the parameters lambda passed to
        // koinViewModel only changes when a holder that is not equal arrives.
        val content: @Composable (T) -> Unit = { route ->
            val holder = parameters?.invoke(route)
            screen.Show(koinViewModel<Model>(parameters = holder?.let { remember(it) { { it } } }))
        }

        // Deep links are only registered inside the AXS app itself
        val deepLinks = listOfNotNull(T::class.qualifiedName?.takeIf { appInfo.isAxsApp })
            .map { "axsmobile://$it" }
            .mapNotNull { uri ->
                try {
                    navDeepLink<T>(uri, typeMap, deepLinkBuilder)
                } catch (e: Throwable) {
                    // The URI and the route's simple name are logged first, so the tracked error
                    // can be traced to its screen.
                    errorTracker.log(
                        "buildDeepLinks error",
                        "targetDeepLinks" to uri,
                        "route" to (T::class.simpleName ?: "null"),
                    )
                    errorTracker.trackError(e, "buildDeepLinks error")
                    // Returning null makes mapNotNull drop the failed link, and the screen is
                    // still registered without it.
                    null
                }
            }

        // By default, toRoute decodes the entry's arguments back into T.
        composable<T>(
            typeMap = typeMap,
            deepLinks = deepLinks,
        ) { entry ->
            content(toRoute(entry))
        }
    }
}
