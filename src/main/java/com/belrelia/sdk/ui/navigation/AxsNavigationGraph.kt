/*
 * Lets subclasses declare Compose Navigation destinations with a shared setup. A subclass adds its
 * destinations in register, and start stores the AppInfo before calling register, so every screen
 * helper sees the right app context. Each screen destination applies a system UI state, records a
 * screen-tracking event and renders its typed route. Deep links exist only when the graph runs
 * inside the AXS app. Graphs can be combined with plus or nested with subgraph, and both pass the
 * same AppInfo down.
 */
package com.belrelia.sdk.ui.navigation

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDeepLink
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navDeepLink
import androidx.navigation.toRoute
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.analytics.AnalyticsTracker
import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.ui.base.AxsAppDefaults
import com.belrelia.sdk.ui.providers.localSystemUI
import kotlin.reflect.KType
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.ParametersHolder

public abstract class AxsNavigationGraph : KoinComponent by AXSSdk {

    protected val errorTracker: ErrorTracker by inject()

    /**
     * Pointing Koin at the SDK's container means inject() resolves errorTracker from AXSSdk.
     */
    override fun getKoin(): Koin {
        return AXSSdk.getKoin()
    }

    /**
     * Until start runs, the graph acts as a non-AXS app, so screen builds no deep links.
     */
    public var appInfo: AppInfo = AppInfo(isAxsApp = false)
        private set

    protected abstract fun register(builder: NavGraphBuilder)

    /**
     * appInfo must be assigned before register, because the screen helpers read it while building
     * deep links.
     */
    public open fun start(builder: NavGraphBuilder, appInfo: AppInfo) {
        this.appInfo = appInfo
        register(builder = builder)
    }

    /**
     * The combined graph calls the left operand before the right, both when registering and when
     * starting.
     */
    public operator fun plus(other: AxsNavigationGraph): AxsNavigationGraph {
        return object : AxsNavigationGraph() {
            override fun register(builder: NavGraphBuilder) {
                this@AxsNavigationGraph.register(builder)
                other.register(builder)
            }

            override fun start(builder: NavGraphBuilder, appInfo: AppInfo) {
                super.start(builder = builder, appInfo = appInfo)
                this@AxsNavigationGraph.start(builder = builder, appInfo = appInfo)
                other.start(builder = builder, appInfo = appInfo)
            }
        }
    }

    protected inline fun <reified T : Any> NavGraphBuilder.screen(
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
        noinline systemUiState: (ColorScheme) -> SystemUiState? = { null },
        noinline content: @Composable (route: T) -> Unit,
    ) {
        // Deep links to the route are only exposed inside the AXS app
        val targetDeepLinks = listOfNotNull(
            T::class.qualifiedName.takeIf { appInfo.isAxsApp }
        ).map { "axsmobile://$it" }

        val deepLinks = buildDeepLinks<T>(targetDeepLinks, typeMap)

        composable<T>(
            typeMap = typeMap,
            deepLinks = deepLinks,
        ) {
            val colorScheme = MaterialTheme.colorScheme
            // If the caller's lambda returns null, the app-wide default for the current color
            // scheme is used.
            val systemUiState = systemUiState.invoke(colorScheme)
                ?: AxsAppDefaults.systemUiState(colorScheme = colorScheme)
            val systemUi = localSystemUI.current

            val tracker = koinInject<AnalyticsTracker>()

            // Keying on Unit runs each effect once when the destination enters composition, not on
            // every recomposition.
            LaunchedEffect(Unit) { systemUi.update(systemUiState) }
            LaunchedEffect(Unit) { tracker.trackScreen(T::class) }

            content(it.toRoute<T>())
        }
    }

    protected inline fun <reified T : Any, reified Model : ViewModel> NavGraphBuilder.screen(
        typeMap: Map<KType, @JvmSuppressWildcards NavType<*>> = emptyMap(),
        noinline systemUiState: (ColorScheme) -> SystemUiState? = { null },
        screen: AxsScreen<Model>,
        noinline parameters: (@Composable (T) -> ParametersHolder)? = null,
    ) {
        this.screen<T>(
            typeMap = typeMap,
            systemUiState = systemUiState,
        ) { route ->
            val params = parameters?.invoke(route)
            // remember keyed on the holder keeps the same definition lambda while the holder is
            // unchanged. When no parameters lambda is given, koinViewModel gets null.
            val definition = params?.let { holder -> remember(key1 = holder) { { holder } } }
            screen.Show(viewModel = koinViewModel<Model>(parameters = definition))
        }
    }

    protected inline fun <reified T : Any> buildDeepLinks(
        targetDeepLinks: List<String>,
        typeMap: Map<KType, NavType<*>> = emptyMap()
    ): List<NavDeepLink> {
        // A route that navDeepLink rejects is logged, tracked and dropped. The destination then
        // registers without that link instead of throwing.
        return targetDeepLinks.mapNotNull { targetDeepLink ->
            try {
                navDeepLink<T>(basePath = targetDeepLink, typeMap = typeMap)
            } catch (e: Throwable) {
                errorTracker.log(
                    "buildDeepLinks error",
                    "targetDeepLinks" to targetDeepLink,
                    "route" to (T::class.simpleName ?: "null")
                )

                errorTracker.trackError(e, "buildDeepLinks error")

                null
            }
        }
    }

    protected inline fun <reified T : Any> NavGraphBuilder.subgraph(
        startDestination: Any,
        graph: AxsNavigationGraph,
    ) {
        // The nested graph gets this graph's appInfo, so its screens make the same deep-link
        // choice.
        navigation<T>(startDestination = startDestination) {
            graph.start(this, appInfo)
        }
    }

    /**
     * This adds the other graph's destinations straight into the current builder, with no wrapping
     * route.
     */
    protected fun NavGraphBuilder.subgraph(graph: AxsNavigationGraph) {
        graph.start(this, appInfo)
    }
}
