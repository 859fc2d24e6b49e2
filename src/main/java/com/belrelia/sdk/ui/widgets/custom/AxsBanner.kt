/*
 * Draws full-width banners whose overloads all end in two Row layouts: one painted with a caller's
 * Brush and one painted with a solid colour chosen by BannerColorType. Convenience overloads wrap
 * AnnotatedString text in a bodyMedium Text, set LocalContentColor from the colour type, and
 * attach a stroked text button, an icon button or no action. The state-driven overload collects
 * the visible flag and the current banner data from an AxsBannerState, calls flushFocus when the
 * banner turns visible, and runs the auto-dismiss timer. It then passes both values to the
 * data-driven overload, which animates visibility and picks a layout for each AxsBannerData
 * subtype.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.base.ui.R
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.utils.flushFocus
import com.belrelia.sdk.ui.widgets.AxsStrokedButton
import kotlinx.coroutines.delay

/**
 * Keeps the same AxsBannerState across recompositions of the caller; a different call site, or
 * leaving and re-entering the composition, gets a new instance.
 */
@Composable
fun rememberBannerState(): AxsBannerState = remember { AxsBannerState() }

/**
 * Base layout for brush backgrounds. Full width, minimum height, background and vertical padding
 * come first and the caller's modifier is appended after them, so it acts on the area inside that
 * padding instead of replacing it. The action is measured at its own size, and the weighted text
 * takes whatever width is left.
 */
@Composable
fun AxsBanner(
    background: Brush,
    modifier: Modifier = Modifier,
    action: @Composable () -> Unit,
    text: @Composable (Modifier) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = AxsBannerDefaults.HeightDefault)
            .background(background)
            .padding(vertical = 10.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The text slot has to apply the modifier it receives; if it ignores it, the text loses
        // its weight and side padding, and the action then sits right after the text instead of at
        // the row's end.
        text(Modifier.weight(1f).padding(horizontal = 16.dp))
        action()
    }
}

/**
 * The when has no else and is used as an expression, so every BannerColorType value must have a
 * branch here and in getBannerContentColor before the code compiles.
 */
fun getBannerColor(colorType: BannerColorType): Color = when (colorType) {
    BannerColorType.Action -> AxsColors.Blue300
    BannerColorType.Info -> AxsColors.Blue100
    BannerColorType.Warning -> AxsColors.Amber800
    BannerColorType.Success -> AxsColors.GreenA400
    BannerColorType.SuccessAlt -> AxsColors.Green100
    BannerColorType.Error -> AxsColors.Raspberry500
    BannerColorType.System -> AxsColors.Grey1100
}

/**
 * Foreground paired with getBannerColor for the same type; for example, Info gives Blue500 text on
 * a Blue100 background, and Warning gives White on Amber800.
 */
fun getBannerContentColor(colorType: BannerColorType): Color = when (colorType) {
    BannerColorType.Action -> AxsColors.White
    BannerColorType.Info -> AxsColors.Blue500
    BannerColorType.Warning -> AxsColors.White
    BannerColorType.Success -> AxsColors.Grey900
    BannerColorType.SuccessAlt -> AxsColors.Green500
    BannerColorType.Error -> AxsColors.White
    BannerColorType.System -> AxsColors.White
}

/**
 * Same layout as the Brush overload, but the background is the solid colour from getBannerColor.
 * It provides no LocalContentColor, so slot content keeps the content colour of the caller's
 * scope.
 */
@Composable
fun AxsBanner(
    colorType: BannerColorType,
    modifier: Modifier = Modifier,
    action: @Composable () -> Unit,
    text: @Composable (Modifier) -> Unit
) {
    val bannerColor = getBannerColor(colorType)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = AxsBannerDefaults.HeightDefault)
            .background(bannerColor)
            .padding(vertical = 10.dp)
            .then(modifier),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        text(Modifier.weight(1f).padding(horizontal = 16.dp))
        action()
    }
}

/**
 * A null textAlign is passed to Text unchanged, which leaves Text's default alignment in place.
 */
@Composable
fun AxsBanner(
    colorType: BannerColorType,
    modifier: Modifier = Modifier,
    text: AnnotatedString,
    textAlign: TextAlign? = null,
    action: @Composable () -> Unit
) {
    val contentColor = getBannerContentColor(colorType)
    // The provider wraps the whole row and not only the Text, so anything in the action slot that
    // reads LocalContentColor.current gets the same colour as the text.
    CompositionLocalProvider(LocalContentColor provides contentColor) {
        AxsBanner(
            colorType = colorType,
            modifier = modifier,
            action = action,
            text = {
                Text(
                    text = text,
                    color = contentColor,
                    textAlign = textAlign,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = it
                )
            }
        )
    }
}

/**
 * The stroked button reads LocalContentColor.current inside the provider set by the
 * AnnotatedString overload, so its text colour follows the colour type: White for Error, Grey900
 * for Success. The 16.dp end padding keeps it off the row edge, like the text's side padding.
 */
@Composable
fun AxsBanner(
    colorType: BannerColorType,
    text: AnnotatedString,
    button: String,
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit = {}
) {
    AxsBanner(
        colorType = colorType,
        text = text,
        modifier = modifier,
        action = {
            AxsStrokedButton(
                button,
                Modifier.padding(end = 16.dp),
                textColor = LocalContentColor.current,
                onClick = onButtonClick
            )
        }
    )
}


/**
 * Passes an empty action, so the weighted text takes the full width minus its 16.dp side padding.
 * The parameter is named align here and forwarded as textAlign.
 */
@Composable
fun AxsBanner(
    colorType: BannerColorType,
    text: AnnotatedString,
    align: TextAlign? = null,
    modifier: Modifier = Modifier,
) {
    AxsBanner(
        colorType = colorType,
        text = text,
        textAlign = align,
        modifier = modifier,
        action = { }
    )
}

/**
 * The icon button does not follow the content colour: BannerButton always tints Grey900, whatever
 * the colour type.
 */
@Composable
fun AxsBanner(
    colorType: BannerColorType,
    text: AnnotatedString,
    button: ImageVector,
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit = {}
) {
    AxsBanner(
        colorType = colorType,
        text = text,
        modifier = modifier,
        action = {
            BannerButton(button, onButtonClick)
        }
    )
}

/**
 * Goes straight to the colour-type layout, so unlike the AnnotatedString overloads no
 * LocalContentColor is provided, and the slot text must choose its own colour.
 */
@Composable
fun AxsBanner(
    colorType: BannerColorType,
    text: @Composable (Modifier) -> Unit,
    button: ImageVector,
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit = {}
) {
    AxsBanner(
        colorType = colorType,
        modifier = modifier,
        action = {
            BannerButton(button, onButtonClick)
        },
        text = text
    )
}

@Composable
fun AxsBanner(
    bannerState: AxsBannerState,
    modifier: Modifier = Modifier
) {
    val currentBannerState by bannerState.state.collectAsState()
    val manager = LocalFocusManager.current
    // Remembered so the same requester stays attached to the modifier below across recompositions,
    // and flushFocus targets that same node.
    val focusRequester = remember { FocusRequester() }
    val visible by bannerState.isVisible.collectAsState()
    // Keyed on visible, so the effect restarts on every change but acts only when the new value is
    // true, including first composition while already visible; hiding triggers nothing here.
    LaunchedEffect(visible) {
        if (visible)
            manager.flushFocus(focusRequester)
    }
    // Keyed on the data value, so new data cancels a pending wait and starts again. For example, a
    // Long dismissTime of 3000 calls onDismiss and then hide() 3000 ms after that data arrives,
    // unless it is replaced first. If the banner leaves composition early, the coroutine is
    // cancelled and neither call runs. Any other subtype, or null, makes the cast null, so nothing
    // waits.
    LaunchedEffect(currentBannerState) {
        val value = currentBannerState as? AxsBannerData.AutoDismissable
        value?.apply {
            delay(dismissTime)
            onDismiss()
            bannerState.hide()
        }
    }
    // Focus, focusability and semantics go on the modifier that the data overload puts on
    // AnimatedVisibility, so they wrap the animated container. mergeDescendants presents text and
    // button as one accessibility node, and the polite live region asks accessibility services to
    // announce changes without interrupting.
    AxsBanner(
        bannerData = currentBannerState,
        modifier = modifier
            .focusRequester(focusRequester)
            .focusable()
            .semantics(mergeDescendants = true) {
                liveRegion = LiveRegionMode.Polite
            },
        visible = visible,
        hide = bannerState::hide,
    )
}

/**
 * AnimatedVisibility with the AxsBannerDefaults enter and exit animations gates the content. With
 * the defaults (visible true, empty hide) it works without a state holder, but then Closeable's
 * button runs only onDismiss, and CustomText's close button does nothing.
 */
@Composable
fun AxsBanner(
    bannerData: AxsBannerData?,
    modifier: Modifier = Modifier,
    visible: Boolean = true,
    hide: () -> Unit = {}
) {
    AnimatedVisibility(
        visible = visible,
        enter = AxsBannerDefaults.enterAnimation,
        exit = AxsBannerDefaults.exitAnimation,
        modifier = modifier,
    ) {
        // Subtypes that carry AnnotatedString text fall back to the
        // axs_app_unknown_error_action_close string when that text is null. AutoDismissable gets
        // no button, so only the timer in the state-driven overload dismisses it.
        when (bannerData) {
            is AxsBannerData.NonCloseable -> AxsBanner(
                colorType = bannerData.colorType,
                text = bannerData.text
                    ?: AnnotatedString(stringResource(R.string.axs_app_unknown_error_action_close)),
                align = bannerData.textAlign,
            )

            is AxsBannerData.Closeable -> AxsBanner(
                colorType = bannerData.colorType,
                text = bannerData.text
                    ?: AnnotatedString(stringResource(R.string.axs_app_unknown_error_action_close)),
                button = Icons.Default.Close,
                onButtonClick = remember(bannerData, hide) {
                    {
                        // The enclosing remember is keyed on bannerData and hide, so the button
                        // keeps one click lambda until either changes. The data's onDismiss runs
                        // first, then hide.
                        bannerData.onDismiss()
                        hide()
                    }
                }
            )

            is AxsBannerData.AutoDismissable -> AxsBanner(
                colorType = bannerData.colorType,
                text = bannerData.text
                    ?: AnnotatedString(stringResource(R.string.axs_app_unknown_error_action_close))
            )

            is AxsBannerData.Action -> AxsBanner(
                colorType = bannerData.colorType,
                text = bannerData.text
                    ?: AnnotatedString(stringResource(R.string.axs_app_unknown_error_action_close)),
                button = bannerData.button,
                onButtonClick = bannerData.onButtonClick
            )

            is AxsBannerData.CustomText -> {
                // Slot text with a close icon whose click calls only hide, with no data callback.
                // As the slot-text overload, it provides no content colour.
                AxsBanner(
                    colorType = bannerData.colorType,
                    text = bannerData.text,
                    button = Icons.Default.Close,
                    onButtonClick = hide
                )
            }

            is AxsBannerData.Custom -> {
                // Custom supplies its own brush, content colour, action and text.
                // LocalContentColor is provided here because the Brush overload sets none.
                CompositionLocalProvider(LocalContentColor provides bannerData.contentColor) {
                    AxsBanner(
                        background = bannerData.background,
                        action = bannerData.action,
                        text = bannerData.text,
                    )
                }
            }

            // Null data composes nothing inside the AnimatedVisibility container.
            null -> {}
        }
    }
}

/**
 * Shared by the ImageVector overloads. The tint is fixed at Grey900, so the icon ignores
 * LocalContentColor.
 */
@Composable
private fun BannerButton(
    button: ImageVector,
    onClick: () -> Unit
) {
    IconButton(onClick = onClick) {
        Icon(
            imageVector = button,
            contentDescription = "Close",
            tint = AxsColors.Grey900,
        )
    }
}

// region Previews

@AxsDevicePreviews
@Composable
private fun BannerActionPreview() {
    // One SuccessAlt banner with a stroked text button; onButtonClick keeps its empty default.
    AxsThemePreview {
        AxsBanner(
            colorType = BannerColorType.SuccessAlt,
            text = AnnotatedString("Something went wrong."),
            button = "Button"
        )
    }
}

@AxsDevicePreviews
@Composable
private fun AxsBannerTextIconPreview() {
    AxsThemePreview {
        // Stacks all seven colour types with the icon-button overload, separated by 16.dp spacers,
        // so the background and content pairs can be compared.
        Column {
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.SuccessAlt,
                text = AnnotatedString("Something went wrong."),
                button = Icons.Default.Close
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Success,
                text = AnnotatedString("Something went wrong."),
                button = Icons.Default.Close,
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Warning,
                text = AnnotatedString("Something went wrong."),
                button = Icons.Default.Close,
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Error,
                text = AnnotatedString("Something went wrong."),
                button = Icons.Default.Close,
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Info,
                text = AnnotatedString("Something went wrong."),
                button = Icons.Default.Close,
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Action,
                text = AnnotatedString("Something went wrong."),
                button = Icons.Default.Close,
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.System,
                text = AnnotatedString("Something went wrong."),
                button = Icons.Default.Close,
            )

        }
    }
}

@AxsDevicePreviews
@Composable
private fun AxsBannerTextNoIconPreview() {
    AxsThemePreview {
        // Uses the text-only overload for all seven colour types, so no banner has an action and
        // each text spans the row.
        Box {
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.SuccessAlt,
                text = AnnotatedString("Something went wrong.")
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Success,
                text = AnnotatedString("Something went wrong."),
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Warning,
                text = AnnotatedString("Something went wrong."),
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Error,
                text = AnnotatedString("Something went wrong."),
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Info,
                text = AnnotatedString("Something went wrong."),
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.Action,
                text = AnnotatedString("Something went wrong."),
            )
            Spacer(modifier = Modifier.height(16.dp))
            AxsBanner(
                colorType = BannerColorType.System,
                text = AnnotatedString("Something went wrong."),
            )
        }
    }
}

@AxsDevicePreviews
@Composable
private fun AxsBannerWithStatusBarPaddingPreview() {
    AxsThemePreview {
        // The 24.dp top padding and the statusBarsPadding box below show a banner placed under the
        // status bar inset next to banners without it.
        Box(modifier = Modifier.padding(top = 24.dp)) {
            Column {
                Spacer(modifier = Modifier.height(16.dp))
                // Only the first banner is wrapped, so only it is pushed down by the status-bar
                // inset.
                Box(modifier = Modifier.statusBarsPadding()) {
                    AxsBanner(
                        colorType = BannerColorType.SuccessAlt,
                        text = AnnotatedString("Something went wrong.")
                    )
                }
                Spacer(modifier = Modifier.height(16.dp))
                AxsBanner(
                    colorType = BannerColorType.Success,
                    text = AnnotatedString("Something went wrong."),
                )
                Spacer(modifier = Modifier.height(16.dp))
                AxsBanner(
                    colorType = BannerColorType.Warning,
                    text = AnnotatedString("Something went wrong."),
                )
                Spacer(modifier = Modifier.height(16.dp))
                AxsBanner(
                    colorType = BannerColorType.Error,
                    text = AnnotatedString("Something went wrong."),
                )
                Spacer(modifier = Modifier.height(16.dp))
                AxsBanner(
                    colorType = BannerColorType.Info,
                    text = AnnotatedString("Something went wrong."),
                )
            }
        }
    }
}

// endregion

/** The banner [state] holds, shown while it is showing. */
@Composable
fun AxsBanner(state: AxsBannerState) = AxsBanner(bannerState = state)
