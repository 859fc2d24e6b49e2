package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

// The forms of ToolbarScreenLayout that the screens call, each named for its back action. All of
// them draw the toolbar (back arrow, or close icon when modal), the banner and the content.

@Composable
private fun ToolbarScreenLayoutWithAction(
    modifier: Modifier,
    title: String,
    bannerState: AxsBannerState,
    containerColor: Color,
    modal: Boolean,
    centerTitle: Boolean,
    action: (() -> Unit)?,
    trailingContent: @Composable RowScope.() -> Unit,
    content: @Composable ColumnScope.() -> Unit,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    toolbarVisible: Boolean = true,
) = ToolbarScreenLayout(
    modifier = modifier,
    banner = { AxsBanner(bannerState) },
    containerColor = containerColor,
    horizontalAlignment = horizontalAlignment,
    toolbarContent = {
        if (toolbarVisible) AxsToolbar(modal = modal, close = action) { customizable ->
            // A centred title keeps clear of the icon's width at the other end.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = if (centerTitle) 48.dp else 16.dp),
                contentAlignment = if (centerTitle) Alignment.Center else Alignment.CenterStart,
            ) {
                AxsToolbarTitle(title, customizable)
            }
            trailingContent()
        }
    },
    content = content,
)

/**
 * A screen whose back arrow (a close icon [withCloseButton]) runs [onBack]; it is left out when
 * [showBackButton] is false.
 */
@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    title: String = "",
    bannerState: AxsBannerState = rememberBannerState(),
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    showBackButton: Boolean = true,
    isTitleCentered: Boolean = false,
    titleAlignment: Alignment.Horizontal = Alignment.Start,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    safeContentWithStatusAndNavBar: Boolean = false,
    withCloseButton: Boolean = false,
    onBack: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = ToolbarScreenLayoutWithAction(
    // The content keeps clear of the status and navigation bars when asked to.
    modifier = if (safeContentWithStatusAndNavBar) modifier.systemBarsPadding() else modifier,
    title = title,
    bannerState = bannerState,
    containerColor = backgroundColor,
    modal = withCloseButton,
    horizontalAlignment = horizontalAlignment,
    centerTitle = isTitleCentered || titleAlignment == Alignment.CenterHorizontally,
    action = onBack.takeIf { showBackButton },
    trailingContent = {},
    content = content,
)

/** A screen whose back arrow runs [onBackClick]; the toolbar shows while [isToolbarVisible]. */
@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    title: String = "",
    centerToolbarTitle: Boolean = false,
    bannerState: AxsBannerState = rememberBannerState(),
    background: Color = MaterialTheme.colorScheme.surface,
    isToolbarVisible: Boolean = true,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    onBackClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = ToolbarScreenLayoutWithAction(
    modifier = modifier,
    title = title,
    bannerState = bannerState,
    containerColor = background,
    horizontalAlignment = horizontalAlignment,
    toolbarVisible = isToolbarVisible,
    modal = false,
    centerTitle = centerToolbarTitle,
    action = onBackClick,
    trailingContent = {},
    content = content,
)

/** A screen whose back arrow, shown when [hasNavigationBack], runs [onBackClicked]. */
@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    title: String = "",
    hasNavigationBack: Boolean = true,
    bannerState: AxsBannerState = rememberBannerState(),
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    onBackClicked: () -> Unit,
    trailingContent: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) = ToolbarScreenLayoutWithAction(
    modifier = modifier,
    title = title,
    bannerState = bannerState,
    containerColor = backgroundColor,
    modal = false,
    centerTitle = false,
    action = onBackClicked.takeIf { hasNavigationBack },
    trailingContent = trailingContent,
    content = content,
)

/** A modal screen whose close icon runs [onClosePressed]. */
@Composable
public fun ToolbarScreenLayout(
    title: String,
    bannerState: AxsBannerState = rememberBannerState(),
    onClosePressed: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) = ToolbarScreenLayoutWithAction(
    modifier = Modifier,
    title = title,
    bannerState = bannerState,
    containerColor = MaterialTheme.colorScheme.surface,
    modal = true,
    centerTitle = false,
    action = onClosePressed,
    trailingContent = {},
    content = content,
)

/**
 * A screen with [topContent] in its toolbar beside the back arrow, which runs [onBackClick], and
 * [bottomContent] under the banner, scrolling when [isScrollable].
 */
@Composable
public fun ToolbarScreenLayout(
    bannerState: AxsBannerState = rememberBannerState(),
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    isScrollable: Boolean = true,
    onBackClick: () -> Unit,
    topContent: @Composable RowScope.() -> Unit,
    bottomContent: @Composable ColumnScope.() -> Unit,
) = ToolbarScreenLayout(
    modifier = if (isScrollable) Modifier.verticalScroll(rememberScrollState()) else Modifier.fillMaxSize(),
    banner = { AxsBanner(bannerState) },
    containerColor = backgroundColor,
    toolbarContent = {
        AxsToolbar(modal = false, close = onBackClick) { topContent() }
    },
    content = bottomContent,
)
