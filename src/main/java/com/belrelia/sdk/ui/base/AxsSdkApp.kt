package com.belrelia.sdk.ui.base

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.navigation.AxsNavigation
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.network.state.ConnectionProvider
import com.belrelia.sdk.network.state.ConnectionState
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.navigation.AppInfo
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.AxsNavigationGraph
import com.belrelia.sdk.ui.navigation.AxsNavigator
import com.belrelia.sdk.ui.navigation.LocalNavController
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.navigation.LocalSystemUiState
import com.belrelia.sdk.ui.navigation.SystemUiState
import com.belrelia.sdk.ui.providers.AppInfoProvider
import com.belrelia.sdk.ui.providers.AppearanceSettingProvider
import com.belrelia.sdk.ui.providers.BottomSheetProvider
import com.belrelia.sdk.ui.providers.Customization
import com.belrelia.sdk.ui.providers.DefaultImageManager
import com.belrelia.sdk.ui.providers.DistanceUnitSettingProvider
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.providers.LocalConnection
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme
import com.belrelia.sdk.ui.providers.LocalDefaultImageProvider
import com.belrelia.sdk.ui.providers.LocalDistanceUnit
import com.belrelia.sdk.ui.providers.LocalSystemUI
import com.belrelia.sdk.ui.providers.SystemUIProvider
import com.belrelia.sdk.ui.providers.ThemeOverride
import com.belrelia.sdk.ui.theme.isLightTheme
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterIsInstance
import org.koin.compose.currentKoinScope

/**
 * Root composable of the SDK UI. It resolves shared services from the current Koin scope and keeps
 * the bottom sheet and system bar state. It publishes all of these to descendants through
 * composition locals, then renders AxsSdkAppContent inside them.
 */
@Composable
fun AxsSdkApp(
    modifier: Modifier = Modifier,
    graph: AxsNavigationGraph,
    startDestination: Any,
    appInfo: AppInfo,
    navController: AxsNavHostController,
    content: @Composable () -> Unit = { }
) {
    val koinScope = currentKoinScope()

    // Each service is remembered against the Koin scope, so it is looked up once per scope and
    // looked up again only if a different scope becomes current.
    val distanceUnitSettingProvider = remember(koinScope) {
        koinScope.get<DistanceUnitSettingProvider>()
    }
    val connectionProvider = remember(koinScope) {
        koinScope.get<ConnectionProvider>()
    }
    val axsNotificationQueue = remember(koinScope) {
        koinScope.get<AxsNotificationQueue>()
    }
    val appInfoManager = remember(koinScope) {
        koinScope.get<AppInfoManager>()
    }

    val distanceUnitState =
        distanceUnitSettingProvider.distanceUnit.collectAsState()
    // Until the connectivity flow emits, LocalConnection reports ConnectionState.Unavailable, so
    // content sees "unavailable" on the very first frame.
    val connectionState =
        connectionProvider.connectivity.collectAsState(initial = ConnectionState.Unavailable)

    // A plain list rather than snapshot state, so adding or removing observers never triggers
    // recomposition. Every registered observer is called with each sheet value proposed in
    // confirmValueChange before it takes effect.
    val bottomSheetBeforeHiddenObservers = remember {
        mutableListOf<(ModalBottomSheetValue) -> Unit>()
    }
    var bottomSheetVisible by remember {
        mutableStateOf(false)
    }
    var sheetContent by remember {
        mutableStateOf<@Composable (ColumnScope.() -> Unit)>({ })
    }
    // confirmValueChange runs for every proposed transition, including swipes and scrim taps. On
    // Hidden it resets the visibility flag and clears the content, so a later show starts from
    // empty content. It always returns true, so no transition is refused. With skipHalfExpanded,
    // showing goes straight to the expanded state.
    val bottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = { newValue ->
            bottomSheetBeforeHiddenObservers.forEach { it.invoke(newValue) }
            if (newValue == ModalBottomSheetValue.Hidden) {
                bottomSheetVisible = false
                sheetContent = { }
            }
            true
        },
        skipHalfExpanded = true
    )

    // The visibility flag drives the sheet. Each change restarts this effect, which animates
    // show() or hide(). A gesture dismissal reaches here through confirmValueChange setting the
    // flag to false.
    LaunchedEffect(bottomSheetVisible) {
        if (bottomSheetVisible) {
            bottomSheetState.show()
        } else {
            bottomSheetState.hide()
        }
    }

    // The lambdas read and write the state delegates above, so the remembered provider always sees
    // current values. Because hiding clears the content, a caller must set content again after
    // each hide and before showing.
    val bottomSheetProvider = remember {
        BottomSheetProvider(
            { bottomSheetVisible },
            { sheetContent = it },
            { bottomSheetVisible = true },
            { bottomSheetVisible = false },
            { bottomSheetBeforeHiddenObservers.add(it) },
            { bottomSheetBeforeHiddenObservers.remove(it) }
        )
    }

    val appearanceSettingProvider = remember(koinScope) {
        koinScope.get<AppearanceSettingProvider>()
    }

    val appearanceState = appearanceSettingProvider.appearance.collectAsState()


    val systemUiController = rememberSystemUiController()

    // The surface color read during this composition. It is the fallback for both bar colors when
    // the state or the theme override gives none.
    val primaryColor = MaterialTheme.colorScheme.surface
    // Remembered without a key, so the initial state holds the surface color of the first
    // composition only. Later changes come only through systemUIProvider.
    var systemUiState by remember {
        mutableStateOf(
            SystemUiState(
                statusBarVisible = true,
                darkIcons = true,
                darkNavBarIcons = true,
                statusBarColor = primaryColor,
                navBarColor = primaryColor
            )
        )
    }

    val lightTheme = isLightTheme()


    val customizedTheme = LocalCustomizedTheme.current
    // The status bar color from the host's theme customization, or null when none is set. When
    // present, it wins over the state's color.
    val customizedStatusBarColor: Color? =
        customizedTheme.color { override: ThemeOverride -> override.statusBarColor }
    // Re-applies bar colors whenever the system UI state or the appearance setting changes. The
    // status bar color is the override, then the state color, then surface, or transparent when
    // the bar is hidden. Dark icons follow the override's luminance when there is one; for
    // example, white (1.0 > 0.5) gives dark icons and black (0.0) gives light ones. Otherwise they
    // follow the state's flag. In every case, dark icons are used only in a light theme.
    LaunchedEffect(systemUiState, appearanceState.value) {
        systemUiController.setStatusBarColor(
            color = if (systemUiState.statusBarVisible) {
                customizedStatusBarColor ?: systemUiState.statusBarColor ?: primaryColor
            } else Color.Transparent,
            darkIcons = (
                    customizedStatusBarColor?.luminance()?.let { it > 0.5 }
                        ?: systemUiState.darkIcons
                    ) && lightTheme
        )
        // The navigation bar has no override path: it uses the state's color or surface. Its dark
        // icons likewise require a light theme.
        systemUiController.setNavigationBarColor(
            color = systemUiState.navBarColor ?: primaryColor,
            darkIcons = systemUiState.darkNavBarIcons && lightTheme
        )
    }

    // Setting a value replaces the whole SystemUiState. That restarts the effect above and updates
    // LocalSystemUiState for descendants.
    val systemUIProvider = remember {
        SystemUIProvider(
            { systemUiState },
            { newValue -> systemUiState = newValue }
        )
    }
    // Rebuilt on each composition from the current color scheme. The selection background is
    // onSurface at 20% alpha.
    val selectionColor =
        TextSelectionColors(
            handleColor = MaterialTheme.colorScheme.primaryContainer,
            backgroundColor = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.2f)
        )

    val defaultImageManagerProvider = remember(koinScope) {
        koinScope.get<DefaultImageManager>()
    }

    // State-backed values such as the distance unit, connection and system UI state are read here,
    // so a change recomposes this provider and updates the locals. The navigator and app info
    // wrappers are created anew on each recomposition.
    CompositionLocalProvider(
        LocalNavController provides navController,
        LocalNavigator provides AxsNavigator(navController),
        LocalDistanceUnit provides distanceUnitState.value,
        LocalAppInfo provides AppInfoProvider(appInfoManager.isAxsApp()),
        LocalDefaultImageProvider provides defaultImageManagerProvider,
        LocalBottomSheet provides bottomSheetProvider,
        LocalSystemUI provides systemUIProvider,
        LocalTextSelectionColors provides selectionColor,
        LocalConnection provides connectionState.value,
        LocalSystemUiState provides systemUiState
    ) {

        // The visibility flag is passed along with the content, so the sheet can avoid rendering
        // content while it is hidden.
        AxsSdkAppContent(
            MaterialTheme.colorScheme,
            modifier,
            axsNotificationQueue,
            bottomSheetState,
            sheetContent,
            content,
            graph,
            startDestination,
            appInfo,
            bottomSheetVisible
        )

    }
}

@Composable
private fun SignOutHandler() {
    val koinScope = currentKoinScope()
    val messageQueue = remember(koinScope) {
        koinScope.get<MessageQueue>()
    }
    val navController = LocalNavigator.current
    LaunchedEffect(Unit) {
        messageQueue.messages.filterIsInstance<UIMessage>().collectLatest {
        }
    }
}

/**
 * Only Toast notifications are handled; every other type is ignored. The action is handed to the
 * callback before the snackbar appears, because showSnackbar suspends until the snackbar is
 * dismissed or its action is tapped. The action runs only on ActionPerformed, that is, when the
 * user taps the cta label.
 */
private suspend fun handleNotification(
    notification: AxsAppNotification,
    snackbarHostState: SnackbarHostState,
    saveNotificationIntentAction: (() -> Unit) -> Unit
) {
    when (notification) {
        is AxsAppNotification.Toast -> {
            saveNotificationIntentAction(notification.action)

            val result = snackbarHostState.showSnackbar(
                message = notification.text,
                actionLabel = notification.cta,
                duration = if (notification.long) SnackbarDuration.Long else SnackbarDuration.Short
            )
            if (result == SnackbarResult.ActionPerformed) notification.action()

        }
        else -> Unit
    }
}

/**
 * The SDK's app frame: the bottom sheet over a scaffold that holds the navigation host and the
 * host's extra content, with a snackbar host that shows the queued toast notifications.
 */
@Composable
private fun AxsSdkAppContent(
    colorScheme: ColorScheme,
    modifier: Modifier,
    notificationQueue: AxsNotificationQueue,
    bottomSheetState: ModalBottomSheetState,
    sheetContent: @Composable ColumnScope.() -> Unit,
    content: @Composable () -> Unit,
    graph: AxsNavigationGraph,
    startDestination: Any,
    appInfo: AppInfo,
    bottomSheetVisible: Boolean,
) {
    // Shared by the notification collector and the snackbar host below, so snackbars queue on this
    // single state.
    val snackbarHostState = remember { SnackbarHostState() }
    var notificationAction by remember { mutableStateOf<() -> Unit>({}) }

    // Collection is sequential and each showSnackbar suspends, so toasts appear one at a time in
    // arrival order. Collection restarts if a different queue instance is passed.
    LaunchedEffect(notificationQueue) {
        notificationQueue.notifications.collect { notification ->
            handleNotification(notification, snackbarHostState) { notificationAction = it }
        }
    }

    SignOutHandler()

    // While the flag is false, a 1 dp spacer replaces the content. The sheet therefore always has
    // something to lay out, and content cleared on hide is never composed.
    ModalBottomSheetLayout(
        modifier = modifier,
        sheetState = bottomSheetState,
        sheetContent = {
            if (bottomSheetVisible) sheetContent() else Spacer(Modifier.height(1.dp))
        },
        sheetBackgroundColor = colorScheme.surface,
        sheetContentColor = colorScheme.onSurface,
    ) {
        // Snackbars use the inverse surface colors so they stand out against the background.
        Scaffold(
            snackbarHost = {
                SnackbarHost(snackbarHostState) { data ->
                    Snackbar(
                        snackbarData = data,
                        containerColor = colorScheme.inverseSurface,
                        contentColor = colorScheme.inverseOnSurface,
                    )
                }
            },
            containerColor = colorScheme.background,
        ) { padding ->
            Box(Modifier.fillMaxSize().padding(padding)) {
                // Box stacks later children on top, so the host's extra content draws over the
                // navigation host, and both sit inside the scaffold's padding.
                AxsNavigation(graph = graph, startDestination = startDestination, appInfo = appInfo)
                content()
            }
        }
    }
}
