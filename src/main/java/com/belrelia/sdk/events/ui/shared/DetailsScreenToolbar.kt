/*
 * Draws a details-screen toolbar that turns from a transparent overlay on a header image into a
 * solid surface bar as the content scrolls. The scroll progress comes from
 * DetailsScreenToolbarDefaults.getScrollProgress, either through rememberHeaderScrollProgress with
 * a LazyListState or from a raw pixel offset. The overloads all pass their value on to the Float
 * version. The Float version treats a progress of 1 or more as the scrolled state, and that flag
 * drives the background, shadow, icon tint, status bar icon style and the caller's title. The
 * bar's height grows to fit the measured title and never shrinks.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.providers.LocalSystemUI
import com.belrelia.sdk.ui.providers.SystemUIProvider
import com.belrelia.sdk.ui.theme.AxsColors

@Composable
internal fun rememberHeaderScrollProgress(
    scrollState: LazyListState,
    headerHeight: State<Dp>,
): State<Float> {
    // The remember below has no keys, so the derived state keeps the density and insets read on
    // the first composition.
    val density = LocalDensity.current
    val systemBarsInsets = WindowInsets.systemBars
    return remember {
        derivedStateOf {
            // Only while the first list item is visible is the real offset used; once the header
            // item has left the list, say firstVisibleItemIndex is 3, progress is pinned to 1f, so
            // the toolbar stays in its scrolled look. derivedStateOf re-runs only when the scroll
            // state or headerHeight.value it reads changes.
            val scrolledToolbarProgress: Float = when (val state = scrollState.takeIf { it.firstVisibleItemIndex == 0 }) {
                null -> 1f
                else -> DetailsScreenToolbarDefaults.getScrollProgress(
                    headerHeight = headerHeight.value,
                    scrollOffset = state.firstVisibleItemScrollOffset.toFloat(),
                    density = density,
                    systemBarsInsets = systemBarsInsets
                )
            }
            scrolledToolbarProgress
        }
    }
}

/**
 * Offset overload: it computes progress directly on every recomposition, with no derived state,
 * and hands the result to the Float overload.
 */
@Composable
internal fun DetailsScreenToolbar(
    headerHeight: Dp,
    scrollOffset: Int,
    showOverlay: Boolean = true,
    updateStatusBarIcons: Boolean = true,
    defaultIconsColor: Color = MaterialTheme.colorScheme.onPrimary,
    scrolledContentColor: Color = MaterialTheme.colorScheme.onSurface,
    close: () -> Unit,
    share: (() -> Unit)?,
    scrolledToolbarContent: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    val systemBarsInsets = WindowInsets.systemBars
    val scrollingProgress = DetailsScreenToolbarDefaults.getScrollProgress(
        headerHeight = headerHeight,
        scrollOffset = scrollOffset.toFloat(),
        density = density,
        systemBarsInsets = systemBarsInsets
    )
    DetailsScreenToolbar(
        scrollingProgress = scrollingProgress,
        showOverlay = showOverlay,
        updateStatusBarIcons = updateStatusBarIcons,
        defaultIconsColor = defaultIconsColor,
        scrolledContentColor = scrolledContentColor,
        close = close,
        share = share,
        scrolledToolbarContent = scrolledToolbarContent
    )
}

/**
 * Reading scrollingProgress.value here makes this scope recompose on each progress change before
 * it delegates to the Float overload.
 */
@Composable
internal fun DetailsScreenToolbar(
    scrollingProgress: State<Float>,
    showOverlay: Boolean = true,
    updateStatusBarIcons: Boolean = true,
    defaultIconsColor: Color = MaterialTheme.colorScheme.onPrimary,
    scrolledContentColor: Color = MaterialTheme.colorScheme.onSurface,
    close: () -> Unit,
    share: (() -> Unit)?,
    scrolledToolbarContent: @Composable () -> Unit,
) {
    DetailsScreenToolbar(
        scrollingProgress = scrollingProgress.value,
        showOverlay = showOverlay,
        updateStatusBarIcons = updateStatusBarIcons,
        defaultIconsColor = defaultIconsColor,
        scrolledContentColor = scrolledContentColor,
        close = close,
        share = share,
        scrolledToolbarContent = scrolledToolbarContent
    )
}

@Composable
internal fun DetailsScreenToolbar(
    scrollingProgress: Float,
    showOverlay: Boolean = true,
    updateStatusBarIcons: Boolean = true,
    defaultIconsColor: Color = MaterialTheme.colorScheme.onPrimary,
    scrolledContentColor: Color = MaterialTheme.colorScheme.onSurface,
    close: () -> Unit,
    share: (() -> Unit)?,
    scrolledToolbarContent: @Composable () -> Unit,
) {
    // Only a full value counts as scrolled: 0.99 still gives the transparent bar, while 1.0
    // switches to the surface colour, shadow and title.
    val scrolledTopToolbar = scrollingProgress >= 1f
    val toolbarBackground =
        if (scrolledTopToolbar) MaterialTheme.colorScheme.surface else Color.Transparent
    // The tint animates between the two colours when the scrolled flag flips. It is used both as
    // the Surface content colour and as the explicit tint of each icon.
    val toolbarIconsColor by animateColorAsState(
        if (scrolledTopToolbar) scrolledContentColor else defaultIconsColor
    )

    /**
     * Provides more space to the toolbar in case the toolbar text composable is bigger than the icons
     * */
    val contentVerticalPadding = 20.dp
    val systemUI: SystemUIProvider = LocalSystemUI.current
    val density = LocalDensity.current
    // Starting toolbar content height. findTitleHeight only ever raises it, and remember keeps it
    // across recompositions.
    var toolBarHeight by remember { mutableStateOf(64.dp) }

    if (updateStatusBarIcons) {
        // Keyed on the flag, the effect runs once per switch rather than on every scroll frame,
        // asking for dark status bar icons while the light surface is shown.
        LaunchedEffect(scrolledTopToolbar) {
            systemUI.setStatusBarDarkIcons(scrolledTopToolbar)
        }
    }
    // The Surface spans the status bar plus the toolbar, so with a 24dp inset and the 64dp default
    // it is 88dp tall.
    Surface(
        modifier = Modifier
            .windowInsetsTopHeight(
                WindowInsets(
                    top = WindowInsets.systemBars.asPaddingValues()
                        .calculateTopPadding() + toolBarHeight,
                )
            ),
        color = toolbarBackground,
        contentColor = toolbarIconsColor,
        shadowElevation = if (scrolledTopToolbar) 16.dp else 0.dp
    ) {

        if (showOverlay) {
            // Gradient scrim whose top alpha is 1 - progress: at 0.25 it starts 75% black and
            // fades to clear at the bottom; at full progress it is invisible.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = arrayOf(
                                0f to AxsColors.black.copy(alpha = 1 - scrollingProgress),
                                1f to AxsColors.black.copy(alpha = 0f)
                            )
                        )
                    ),
            )
        }
        // statusBarsPadding places the buttons below the status bar inside the taller Surface.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .statusBarsPadding(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(
                onClick = close,
                modifier = Modifier.testTag("BackButton")
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    tint = toolbarIconsColor,
                    contentDescription = "Back"
                )
            }

            // Title enters and leaves fading while sliding by half its own height.
            val enter: EnterTransition =
                fadeIn() + slideInVertically(initialOffsetY = { it / 2 })
            val exit: ExitTransition =
                fadeOut() + slideOutVertically(targetOffsetY = { it / 2 })

            // Keyed on density, this callback reads the title's measured pixel height and adds
            // 20dp. A 56dp title gives 76dp, which is more than 64dp, so toolBarHeight becomes
            // 76dp. A smaller result leaves the stored height untouched, so the bar keeps the
            // tallest title it has seen.
            val findTitleHeight = remember(density) {
                { layoutCoordinates: LayoutCoordinates ->
                    with(density) {
                        val bottomImageSpacing = layoutCoordinates.size.height.toDp()
                        val height = bottomImageSpacing + contentVerticalPadding

                        if (height > toolBarHeight) {
                            toolBarHeight = height
                        }
                    }
                }
            }
            // While visible, the title takes all width between the back and share buttons and
            // reports its layout to findTitleHeight.
            AnimatedVisibility(
                visible = scrolledTopToolbar,
                modifier = Modifier
                    .weight(1f)
                    .onGloballyPositioned(findTitleHeight),
                enter = enter,
                exit = exit
            ) {
                scrolledToolbarContent()
            }

            // With the title hidden, this Spacer takes the free width instead, so the share button
            // stays at the end of the row.
            if (!scrolledTopToolbar) {
                Spacer(modifier = Modifier.weight(1f))
            }

            // A null share callback removes the share button entirely rather than disabling it.
            if (share != null) {
                IconButton(
                    onClick = share,
                    modifier = Modifier.testTag("ShareButton"),
                ) {
                    Icon(
                        imageVector = Icons.Default.Share,
                        contentDescription = "Share",
                        tint = toolbarIconsColor
                    )
                }
            }
        }
    }
}
