/*
 * Builds full-screen scaffolds that stack a toolbar, a banner and the screen content, along with
 * the toolbar pieces they draw. Each ToolbarScreenLayout overload fills in some defaults and hands
 * off, until the form taking banner and toolbarContent lambdas lays everything out. The AxsToolbar
 * forms likewise narrow down to the Box-based form that paints the bar. That base form derives a
 * customizable flag from whether a container color was given and passes it down. Titles and the
 * action icon then take colors from LocalCustomizedTheme only when the bar itself does.
 */
package com.belrelia.sdk.ui.scaffolds

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.ui.providers.LocalCustomizedTheme
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.widgets.custom.AxsBanner
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/**
 * Wraps the banner state, remembered by default, in an AxsBanner lambda and forwards everything
 * else to the banner-lambda form below.
 */
@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    title: String = "",
    modal: Boolean = false,
    state: AxsBannerState = rememberBannerState(),
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = Color.Unspecified,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    onClose: (() -> Unit)? = null,
    trailingIcon: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    ToolbarScreenLayout(
        modifier = modifier,
        title = title,
        modal = modal,
        banner = {
            AxsBanner(state)
        },
        containerColor = containerColor,
        contentColor = contentColor,
        horizontalAlignment = horizontalAlignment,
        onClose = onClose,
        trailingIcon = trailingIcon,
        content = content,
    )
}

@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    title: String = "",
    modal: Boolean = false,
    banner: @Composable () -> Unit,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = Color.Unspecified,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    onClose: (() -> Unit)? = null,
    trailingIcon: @Composable RowScope.() -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    // Builds toolbarContent from the titled AxsToolbar. Note that contentColor is passed as that
    // toolbar's containerColor. Leaving it Unspecified keeps the bar themed by
    // LocalCustomizedTheme. Any concrete color paints the bar with it and turns theme colors off
    // for the title and icon.
    ToolbarScreenLayout(
        modifier = modifier,
        banner = banner,
        containerColor = containerColor,
        horizontalAlignment = horizontalAlignment,
        toolbarContent = {
            AxsToolbar(
                title = title,
                modal = modal,
                containerColor = contentColor,
                onClose = onClose,
                trailingIcon = trailingIcon,
            )
        },
        content = content,
    )
}

/**
 * Form for a toolbar without a title. Because close is required, the action icon is always drawn.
 * trailingIcon receives the toolbar's customizable flag so it can pick themed colors itself. As in
 * the titled form, contentColor becomes the toolbar's containerColor.
 */
@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    modal: Boolean = false,
    state: AxsBannerState = rememberBannerState(),
    containerColor: Color = MaterialTheme.colorScheme.surface,
    contentColor: Color = Color.Unspecified,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    close: () -> Unit,
    trailingIcon: @Composable RowScope.(Boolean) -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    ToolbarScreenLayout(
        modifier = modifier,
        state = state,
        containerColor = containerColor,
        horizontalAlignment = horizontalAlignment,
        toolbarContent = {
            AxsToolbar(
                modal = modal,
                containerColor = contentColor,
                close = close,
                content = trailingIcon,
            )
        },
        content = content,
    )
}

/**
 * Turns the banner state into an AxsBanner lambda for the layout form below, so only that form
 * does the actual layout.
 */
@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    state: AxsBannerState = rememberBannerState(),
    containerColor: Color = MaterialTheme.colorScheme.surface,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    toolbarContent: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    ToolbarScreenLayout(
        modifier = modifier,
        banner = {
            AxsBanner(state)
        },
        containerColor = containerColor,
        horizontalAlignment = horizontalAlignment,
        toolbarContent = toolbarContent,
        content = content,
    )
}

@Composable
public fun ToolbarScreenLayout(
    modifier: Modifier = Modifier,
    banner: @Composable () -> Unit,
    containerColor: Color = MaterialTheme.colorScheme.surface,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    toolbarContent: @Composable () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The outer Column always fills the screen and paints containerColor. The caller's modifier
    // goes only to the inner content Column, so padding or scrolling added through it never shifts
    // the toolbar or banner.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(containerColor),
    ) {
        // Call order fixes the vertical stack: toolbar at the top, where the base AxsToolbar also
        // absorbs the status-bar inset, then the banner, then content.
        toolbarContent()
        banner()
        Column(
            modifier = modifier,
            horizontalAlignment = horizontalAlignment,
        ) {
            content()
        }
    }
}

/**
 * The toolbar title is marked as a heading so that screen readers can traverse
 * the semantic headings tree.
 */
@Composable
public fun AxsToolbar(
    title: String,
    modal: Boolean,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Unspecified,
    onClose: (() -> Unit)? = null,
    trailingIcon: @Composable RowScope.() -> Unit = {},
) {
    // Hands the title and trailingIcon to the single-row form. The weighted Spacer takes all
    // leftover width, pushing trailingIcon to the end edge. A null onClose leaves a 16dp inset
    // instead of an action icon.
    AxsToolbar(
        modal = modal,
        modifier = modifier,
        containerColor = containerColor,
        close = onClose,
    ) { customizable ->
        AxsToolbarTitle(title, customizable)
        Spacer(modifier = Modifier.weight(1f))
        trailingIcon()
    }
}

/**
 * Asks LocalCustomizedTheme for a color only when customizable, passing selectors for
 * toolbarTitleColor and onSurface. Otherwise Color.Unspecified lets Text fall back to the
 * headlineMedium style color and then LocalContentColor.
 */
@Composable
public fun AxsToolbarTitle(
    text: String,
    customizable: Boolean,
) {
    Text(
        text = text,
        modifier = Modifier
            .semantics { heading() }
            .testTag("TitleText"),
        color = if (customizable) {
            LocalCustomizedTheme.current.color(
                ruleOverride1 = { it.toolbarTitleColor },
                ruleOverride2 = { it.onSurface },
            )
        } else {
            Color.Unspecified
        },
        style = MaterialTheme.typography.headlineMedium,
    )
}

/**
 * Single-row toolbar that is at least 64dp tall with vertically centred children. The leading slot
 * holds either the action icon for close or a 16dp spacer, so content keeps an inset from the
 * edge. Content then receives the customizable flag.
 */
@Composable
public fun AxsToolbar(
    modal: Boolean,
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Unspecified,
    close: (() -> Unit)? = null,
    content: @Composable RowScope.(Boolean) -> Unit = {},
) {
    AxsToolbar(modifier, containerColor) { customizable ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .defaultMinSize(minHeight = 64.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            if (close != null) {
                AxsToolbarActionIcon(
                    modal = modal,
                    action = close,
                    customizable = customizable,
                )
            } else {
                Spacer(modifier = Modifier.width(16.dp))
            }
            content(customizable)
        }
    }
}

/**
 * Two-part toolbar: a row with the action icon (or 16dp inset) and the title, then
 * additionalContent at full width below it, inside the same painted bar. Unlike the single-row
 * form, this one sets no 64dp minimum height.
 */
@Composable
public fun AxsToolbar(
    title: String,
    modifier: Modifier = Modifier,
    close: (() -> Unit)? = null,
    modal: Boolean = false,
    containerColor: Color = Color.Unspecified,
    additionalContent: @Composable ColumnScope.() -> Unit,
) {
    AxsToolbar(modifier, containerColor = containerColor) { customizable ->
        Column {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                if (close != null) {
                    AxsToolbarActionIcon(
                        modal = modal,
                        action = close,
                        customizable = customizable,
                    )
                } else {
                    Spacer(modifier = Modifier.width(16.dp))
                }
                AxsToolbarTitle(title, customizable)
            }
            additionalContent()
        }
    }
}

@Composable
public fun AxsToolbar(
    modifier: Modifier = Modifier,
    containerColor: Color = Color.Unspecified,
    content: @Composable BoxScope.(Boolean) -> Unit = {},
) {
    // An unspecified container color means the customized theme decides the toolbar colors
    val customizable = containerColor == Color.Unspecified
    // The background comes before statusBarsPadding, so the bar color extends behind the status
    // bar while content starts below it. The caller's modifier is chained after both, so its
    // padding applies inside that inset. For example, padding(8.dp) adds 8dp beneath the
    // status-bar inset.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (customizable) {
                    LocalCustomizedTheme.current.color(
                        ruleOverride1 = { it.toolbarColor },
                        ruleOverride2 = { it.surface },
                    )
                } else {
                    containerColor
                },
            )
            .statusBarsPadding()
            .then(modifier),
        contentAlignment = Alignment.TopStart,
    ) {
        // Passing customizable on keeps nested titles and icons on the same choice as the
        // background: theme colors, or none when an explicit color was given.
        content(customizable)
    }
}

/**
 * Both the back and close variants carry the same "Toolbar.Close" tag, so tests find either button
 * by that one tag.
 */
@Composable
public fun AxsToolbarActionIcon(
    modal: Boolean,
    action: () -> Unit,
    customizable: Boolean,
) {
    // Puts the right test-labels on the icon for it to show up right in a11y tree
    IconButton(
        onClick = action,
        modifier = Modifier
            .testTag("Toolbar.Close")
            .semantics {
                role = Role.Button
            },
    ) {
        // onSurface is bound as it, so it serves both as the plain tint and as the second
        // selector's result when the customized theme is asked for toolbarIconColor.
        val tint = MaterialTheme.colorScheme.onSurface.let {
            if (customizable) {
                LocalCustomizedTheme.current.color(
                    ruleOverride1 = { colors -> colors.toolbarIconColor },
                    ruleOverride2 = { _ -> it },
                )
            } else {
                it
            }
        }
        // modal picks both image and description. It shows Close with "Close" for modal screens,
        // and otherwise the auto-mirrored ArrowBack with "Back". The arrow flips in right-to-left
        // layouts.
        Icon(
            imageVector =
                when (modal) {
                    true -> Icons.Default.Close
                    false -> Icons.AutoMirrored.Filled.ArrowBack
                },
            contentDescription =
                when (modal) {
                    true -> "Close"
                    false -> "Back"
                },
            tint = tint,
        )
    }
}

/**
 * Shows the back and close icons with customizable set, so tints come from the preview theme's
 * LocalCustomizedTheme rather than plain onSurface.
 */
@Preview(showBackground = true, showSystemUi = true)
@Composable
private fun AxsToolbarActionIconPreview() {
    AxsThemePreview {
        Column {
            Text("Back:")
            AxsToolbarActionIcon(modal = false, action = {}, customizable = true)
            Text("Close:")
            AxsToolbarActionIcon(modal = true, action = {}, customizable = true)
        }
    }
}

/**
 * Same content as the preview above, drawn over the backgroundColor given in its annotation so the
 * icon tint can be compared against that backdrop.
 */
@Preview(showBackground = true, showSystemUi = true, backgroundColor = 0xffa1a1a1)
@Composable
private fun AxsToolbarActionIconPreviewDark() {
    AxsThemePreview {
        Column {
            Text("Back:")
            AxsToolbarActionIcon(modal = false, action = {}, customizable = true)
            Text("Close:")
            AxsToolbarActionIcon(modal = true, action = {}, customizable = true)
        }
    }
}

// The forms of the toolbar that the tickets screens call.

/** A titled toolbar with a back icon when [canGoBack] and [onBack] are given, and [menu] at the end. */
@Composable
public fun AxsToolbar(
    title: String,
    canGoBack: Boolean,
    onBack: (() -> Unit)?,
    menu: @Composable () -> Unit,
) = AxsToolbar(
    title = title,
    modal = false,
    onClose = onBack.takeIf { canGoBack },
    trailingIcon = { menu() },
)

/** A toolbar whose icon runs [onBack]: a close icon when [modal], else a back arrow. */
@Composable
public fun AxsToolbar(
    modal: Boolean,
    onBack: () -> Unit,
    content: @Composable RowScope.(Boolean) -> Unit = {},
) = AxsToolbar(modal = modal, close = onBack, content = content)

/** A back-arrow toolbar drawn only while [visible]. */
@Composable
public fun AxsToolbar(
    visible: Boolean,
    onBackClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // When visible is false nothing is composed, so the bar takes no space and no status-bar inset
    // is applied.
    if (visible) {
        // The back arrow always shows because close is non-null. The lambda drops the customizable
        // flag the Row form supplies, since content here takes no argument.
        AxsToolbar(modal = false, close = onBackClick) { content() }
    }
}

/** A back-arrow toolbar with [title], centred across the bar when [isTitleCentered]. */
@Composable
public fun AxsToolbar(
    title: String,
    isTitleCentered: Boolean,
    onBack: () -> Unit,
) = AxsToolbar(modal = false, close = onBack) { customizable ->
    Box(
        modifier = Modifier
            .weight(1f)
            .padding(end = if (isTitleCentered) 48.dp else 16.dp),
        contentAlignment = if (isTitleCentered) Alignment.Center else Alignment.CenterStart,
    ) {
        // The Box takes the width left after the leading icon through weight(1f). With
        // isTitleCentered, it adds 48dp of end padding and centres the title. Otherwise it adds
        // 16dp of end padding and aligns the title to the start.
        AxsToolbarTitle(title, customizable)
    }
}
