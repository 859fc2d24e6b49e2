package com.belrelia.sdk.ui.widgets

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.ui.providers.localCustomizedTheme
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * Primary button with a text label.
 *
 * @param text The button text
 * @param modifier Modifier for the button
 * @param enabled Whether the button is enabled
 * @param haptic Whether to perform haptic feedback on click
 * @param applyLocaleStyle Whether to adjust the text size for the current locale
 * @param onClick Callback when the button is clicked
 */
@Composable
fun AxsPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    haptic: Boolean = false,
    applyLocaleStyle : Boolean = false,
    onClick: () -> Unit = {}
) {
    AxsPrimaryButton(
        modifier = modifier.testTag("AxsPrimaryButton"),
        enabled = enabled,
        onClick = onClick,
        haptic = haptic
    ) {
        // The base size is 14.sp; applyLocaleStyle decides whether it is adjusted.
        val textSize = getLocalizedTextSize(14.sp,applyLocaleStyle)

        val textColor = if (enabled)
            // Because the Text gets an explicit color, the Button's contentColor and
            // disabledContentColor never reach this label; the enabled check here decides its
            // color instead.
            localCustomizedTheme.current.color(token = { it.textOnButtonPrimary }, fallback = { it.onPrimary })
        else
            localCustomizedTheme.current.color(token = { it.textOnWhite }, fallback = { it.onSurface })

        Text(
            text = text,
            color = textColor,
            fontSize = textSize,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Primary button with custom content.
 *
 * @param modifier Modifier for the button
 * @param enabled Whether the button is enabled
 * @param haptic Whether to perform haptic feedback on click
 * @param onClick Callback when the button is clicked
 * @param content The composable content (usually text or icon)
 */
@Composable
fun AxsPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    haptic: Boolean = false,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // CompositionLocal values can only be read during composition, so the haptic handle is
    // captured here for use inside the click lambda.
    val hapticFeedback = LocalHapticFeedback.current

    val onButton =
        localCustomizedTheme.current.color(token = { it.textOnButtonPrimary }, fallback = { it.onPrimary })
    val buttonColor =
        localCustomizedTheme.current.color(token = { it.colorButtonPrimary }, fallback = { it.primary })

    // The disabled container is the same primary color with alpha forced to 0.6, so an opaque
    // primary goes from alpha 1.0 to 0.6.
    val buttonDisabled =
        localCustomizedTheme.current.color(
            token = { it.colorButtonPrimary },
            fallback = { it.primary },
            transform = { it.copy(alpha = 0.6f) }
        )

    // This matches the enabled content color, so for custom content the disabled state shows only
    // through the faded container.
    val disabledContentColor =
        localCustomizedTheme.current.color(token = { it.textOnButtonPrimary }, fallback = { it.onPrimary })

    val colors = ButtonDefaults.buttonColors(
        containerColor = buttonColor,
        contentColor = onButton,
        disabledContainerColor = buttonDisabled,
        disabledContentColor = disabledContentColor
    )
    // heightIn lets the button grow past 48.dp for larger text. A 40.dp corner is more than half
    // of 48.dp, so Compose scales the corners down and the ends are fully rounded.
    Button(
        onClick = {
            if (haptic){
                // Feedback fires before onClick, so it still plays if the callback throws or
                // navigates away.
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            onClick.invoke()
        },
        modifier = modifier
            .heightIn(min = 48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(40.dp),
        colors = colors,
        elevation = ButtonDefaults.buttonElevation(0.dp),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
    ) {
        content()
    }
}

/**
 * Social button composable for social media login buttons.
 *
 * This button displays an icon and text, commonly used for social media login buttons.
 *
 * @param modifier Modifier for the button
 * @param text The button text
 * @param onClick Callback when the button is clicked
 * @param containerColor The background color of the button
 * @param contentColor The color of the content (text and icon)
 * @param iconTint The tint color of the icon
 * @param icon The icon to display
 */
@Composable
fun AxsSocialButton(
    modifier : Modifier = Modifier,
    text: String,
    onClick: () -> Unit = {},
    containerColor: Color,
    contentColor: Color,
    iconTint: Color = contentColor,
    icon: Painter,
) {
    // The height is fixed at 48.dp rather than a minimum, so larger fonts are not given extra
    // height.
    Button(
        onClick = onClick,
        modifier = modifier.height(48.dp),
        shape = RoundedCornerShape(size = 40.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = containerColor,
            contentColor = contentColor
        ),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
    ) {
        Icon(
            painter = icon,
            contentDescription = "",
            tint = iconTint
        )
        // The 16.dp start padding is the only gap between icon and label.
        Text(
            text = text,
            modifier = Modifier.padding(start = 16.dp),
            color = contentColor,
            style = MaterialTheme.typography.headlineMedium // Using theme typography
        )
    }
}

/**
 * Stroked primary button composable for secondary actions.
 *
 * This button has an outlined style and an optional leading icon.
 *
 * @param text The button text
 * @param modifier Modifier for the button
 * @param color The text color
 * @param enabled Whether the button is enabled
 * @param haptic Whether to perform haptic feedback on click
 * @param leadingIcon The icon to display at the start of the button
 * @param onClick Callback when the button is clicked
 */
@Composable
fun AxsStrokedPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    enabled: Boolean = true,
    haptic: Boolean = false,
    leadingIcon: @Composable BoxScope.() -> Unit =  {},
    onClick: () -> Unit = {},
) {
    val hapticFeedback = LocalHapticFeedback.current

    val materialTheme = MaterialTheme.colorScheme
    val buttonElevation = ButtonDefaults.buttonElevation(
        defaultElevation = 0.dp
    )

    // The border color does not depend on enabled and stays the same in both states.
    val border = BorderStroke(
        2.dp,
        localCustomizedTheme.current.color(token = { it.textOnWhite }, fallback = { it.onSurface })
    )
    // Only vertical padding is set, so the Row can use the full inner width.
    val paddingValues = PaddingValues(
        vertical = 4.dp
    )

    // A primaryContainer with zero alpha is fully transparent, so only the border and content are
    // visible.
    val containerColor = materialTheme.primaryContainer.copy(alpha = 0f)

    val primaryBrandColor =
        localCustomizedTheme.current.color(token = { it.colorButtonPrimary }, fallback = { it.primary })

    // Falls back to the current content color when no custom color is configured
    val contentColor = localCustomizedTheme.current.color { it.colorButtonPrimary }
        ?: LocalContentColor.current

    // The container stays at the default disabled color. With the default Color.Unspecified, the
    // label takes contentColor when enabled and primaryBrandColor when disabled.
    val button = ButtonDefaults.buttonColors(
        containerColor=containerColor,
        contentColor=contentColor,
        disabledContentColor = primaryBrandColor
    )
    Button(
        onClick = {
            if (haptic) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            onClick.invoke()
        },
        modifier = modifier
            .height(48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(size = 40.dp),
        colors = button,
        elevation = buttonElevation,
        border = border,
        contentPadding = paddingValues
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Box gives leadingIcon its BoxScope receiver. An empty leadingIcon gives it zero
            // size.
            Box(
                contentAlignment = Alignment.TopStart
            ) {
                leadingIcon.invoke(this)
            }


            // A Row measures the icon Box first, so fillMaxWidth here takes only the remaining
            // width. The text is centered in that space, not across the whole button.
            Text(
                text = text,
                modifier = Modifier
                    .align(alignment = Alignment.CenterVertically)
                    .fillMaxWidth(),
                color = color,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

    }
}



/**
 * Material 3 Outlined (stroked) button.
 *
 * Typically used as a secondary action or lower-emphasis alternative to filled button.
 *
 * Usage:
 * ```
 * AxsStrokedButton(onClick = {}) {
 *     Text("Stroked")
 * }
 * ```
 */
@Composable
fun AxsStrokedButton(
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(50),
    enabled: Boolean = true,
    leadingIcon: ImageVector? = null,
    leadingIconTint: Color = Color.Unspecified,
    border: BorderStroke = BorderStroke(2.dp,LocalContentColor.current),
    onClick: () -> Unit, content: @Composable RowScope.() -> Unit,
) {
    // Both the content color and the default border read LocalContentColor at the call site, so
    // the button follows the surrounding content color. An icon tint of Color.Unspecified draws
    // the vector with no tint.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = shape,
        colors = ButtonDefaults.outlinedButtonColors(
            containerColor = Color.Transparent,
            contentColor = LocalContentColor.current
        ),
        border = border,
        content = {
            if (leadingIcon != null)
                Icon(
                    imageVector = leadingIcon,
                    contentDescription = "",
                    modifier = Modifier
                        .padding(end = 4.dp)
                        .size(16.dp),
                    tint = leadingIconTint
                )
            content.invoke(this)
        }
    )
}

/**
 *  Stroked button with text and optional leading icon.
 *
 * Use this when you need a simple stroked button with textual content rather than a custom RowScope content lambda.
 */
@Composable
fun AxsStrokedButton(
    text: String,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(50),
    enabled: Boolean = true,
    textColor: Color = MaterialTheme.colorScheme.secondary,
    leadingIconTint: Color = LocalContentColor.current,
    border: BorderStroke = BorderStroke(2.dp,LocalContentColor.current),
    leadingIcon: ImageVector? = null,
    contentPadding: PaddingValues = PaddingValues(),
    onClick: () -> Unit
) {
    // contentPadding is applied to the Text only, and the button keeps OutlinedButton's own
    // padding. Unlike the other overload, the icon tint defaults to LocalContentColor.
    AxsStrokedButton(
        modifier = modifier,
        shape = shape,
        enabled = enabled,
        leadingIcon = leadingIcon,
        leadingIconTint = leadingIconTint,
        border = border,
        onClick = onClick
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(contentPadding),
            style = MaterialTheme.typography.labelLarge,
            color = textColor
        )
    }
}

/**
 * Primary (filled) button with loading state support.
 *
 * While [isLoading] is true, clicks are ignored and a centered progress indicator
 * is shown instead of the text content.
 *
 * @param text The button label shown when not loading.
 * @param modifier Modifier for the button.
 * @param isLoading Whether the loading indicator should be displayed.
 * @param enabled Whether the button is enabled (interactive) when not loading.
 * @param haptic Whether to perform haptic feedback on click.
 * @param onClick Callback invoked when the button is clicked (only when not loading).
 */
@Composable
fun AxsLoadingButton(
    text: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    haptic : Boolean = false,
    onClick: () -> Unit,
) {
    // Loading does not disable the button, so it keeps its enabled look. The wrapper lambda reads
    // isLoading from the latest composition and drops clicks while it is true.
    AxsPrimaryButton(
        modifier = modifier,
        enabled = enabled,
        haptic = haptic,
        onClick = {
            // Ignore clicks while loading
            if (!isLoading) onClick()
        }
    ) {
        if (isLoading) {
            // The indicator uses MaterialTheme onPrimary, not the customized theme token.
            AXSProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 2.dp
            )
        } else {
            // This uses the same color rule as the text-only AxsPrimaryButton. No locale text
            // sizing is applied here.
            val textColor = if (enabled)
                localCustomizedTheme.current.color(token = { it.textOnButtonPrimary }, fallback = { it.onPrimary })
            else
                localCustomizedTheme.current.color(
                    token = { it.textOnWhite },
                    fallback = { it.onSurface }
                )

            // One line with a middle ellipsis keeps both ends of a long label visible.
            Text(
                text = text,
                color = textColor,
                overflow = TextOverflow.MiddleEllipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Stroked (outlined) button with loading state support.
 *
 * While [isLoading] is true, the text is hidden using a zero alpha (the measured
 * space is preserved so the button does not change width) and a centered progress
 * indicator is displayed in its place.
 *
 * @param text The button label shown when not loading.
 * @param modifier Modifier for the button.
 * @param isLoading Whether the loading indicator should be displayed.
 * @param enabled Whether the button is enabled (interactive) when not loading.
 * @param onClick Callback invoked when the button is clicked (only when not loading).
 */
@Composable
fun AxsStrokedLoadingButton(
    text: String,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Clicks are filtered the same way as in AxsLoadingButton, and the button stays enabled while
    // loading.
    AxsStrokedButton(
        modifier = modifier,
        enabled = enabled,
        onClick = {
            // Ignore clicks while loading
            if (!isLoading) onClick()
        }
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The text is still measured and laid out at alpha 0, so the button width does not
            // change when loading starts.
            Text(
                text = text,
                modifier = Modifier.alpha(if (isLoading) 0f else 1f),
                color = LocalContentColor.current
            )
            if (isLoading) {
                // The Box draws the indicator on top of the hidden text, centered over it.
                AXSProgressIndicator(
                    modifier = Modifier.size(20.dp),
                    color = LocalContentColor.current,
                    strokeWidth = 2.dp
                )
            }
        }
    }
}

/**
 * Flat (text-style) button with optional selection behavior.
 *
 * The container is transparent; [selected] changes the color of the text.
 * Use this for tab-style buttons or navigation buttons where visual selection state matters.
 *
 * @param text The button text
 * @param modifier Modifier for the button
 * @param selected Whether the button appears selected
 * @param enabled Whether the button is enabled
 * @param maxLines Maximum number of lines for the text
 * @param backgroundColor Content color of the button
 * @param contentPadding Internal padding for the button
 * @param horizontalArrangement Arrangement of content horizontally
 * @param content Optional custom composable content (overrides text)
 * @param onClick Callback when the button is clicked
 */
@Composable
fun AxsFlatButton(
    text: String,
    modifier: Modifier = Modifier,
    selected: Boolean = true,
    enabled: Boolean = true,
    maxLines: Int = 1,
    backgroundColor: Color = MaterialTheme.colorScheme.secondaryContainer,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    horizontalArrangement: Arrangement.Horizontal = Arrangement.Center,
    content: @Composable (() -> Unit)? = null,
    onClick: () -> Unit
) {
    val materialTheme = MaterialTheme.colorScheme
    // Passing Color.Unspecified as backgroundColor falls back to secondaryContainer. This value is
    // the content color, not a fill, because both container colors are transparent.
    val buttonColor = ButtonDefaults.buttonColors(
        containerColor =  Color.Transparent,
        disabledContainerColor = Color.Transparent,
        contentColor =    if (backgroundColor != Color.Unspecified) backgroundColor
        else materialTheme.secondaryContainer
    )

    // Both default and pressed elevation are zero, so pressing adds no shadow.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        colors = buttonColor,
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        ),
        contentPadding = contentPadding,
    ) {

        Row(
            modifier = Modifier
                .wrapContentWidth(),
            horizontalArrangement = horizontalArrangement,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // invoke() returns Unit, which is never null, so the Text is built only when content
            // is null. When content is given, text, maxLines and the selection colors are ignored.
            content?.invoke() ?: Text(
                text = text,
                overflow = TextOverflow.MiddleEllipsis,
                softWrap = false,
                maxLines = maxLines,
                color =  if (enabled) {
                    // A missing token gives Color.Unspecified, and the Text then uses the button's
                    // content color.
                    if (selected) {
                        localCustomizedTheme.current.color { it.textOnWhite }
                            ?: Color.Unspecified
                    } else {
                        localCustomizedTheme.current.color { it.neutral9 }
                            ?: Color.Unspecified
                    }
                } else {
                    (localCustomizedTheme.current.color { it.textDisabled } ?: Color.Unspecified)
                }
            )
        }
    }
}


@Preview(name = "Light - Primary")
@Composable
private fun PreviewLightPrimary() {
    AxsThemePreview {
        // The trailing lambda here is onClick.
        AxsPrimaryButton(text = "Sign In",) {

        }
    }
}

@Preview(name = "Light - Primary Disabled")
@Composable
private fun PreviewLightPrimaryDisabled() {
    AxsThemePreview {
        AxsPrimaryButton(text = "Sign In", enabled = false) {

        }
    }
}

@Preview(name = "Dark - Primary")
@Composable
private fun PreviewDarkPrimary() {
    AxsThemePreview(darkTheme = true) {
        AxsPrimaryButton(text = "Sign In") {

        }
    }
}

@Preview(name = "Dark - Primary Disabled")
@Composable
private fun PreviewDarkPrimaryDisabled() {
    AxsThemePreview(darkTheme = true) {
        AxsPrimaryButton(text = "Sign In", enabled = false) {

        }
    }
}

@Preview(name = "Light - Primary + Stroked")
@Composable
private fun PreviewLightPrimaryStroked() {
    AxsThemePreview {
        AxsStrokedPrimaryButton(text = "View Official Results") {

        }
    }
}

@Preview(name = "Light - Stroked Leading Icon")
@Composable
private fun PreviewLightStroked() {
    AxsThemePreview {
        AxsStrokedButton(text = "Connect with:", leadingIcon = Icons.Default.Lock) {
        }
    }
}

@Preview(name = "Dark - Stroked Leading Icon")
@Composable
private fun PreviewDarkStroked() {
    AxsThemePreview(darkTheme = true) {
        AxsStrokedButton(text = "Connect with:", leadingIcon = Icons.Default.Favorite) {
        }
    }
}

@Preview(name = "Light - Loading")
@Composable
private fun PreviewLightLoading() {
    AxsThemePreview {
        AxsLoadingButton(
            text = "Sign In",
            isLoading = true,
            onClick = {}
        )
    }
}

@Preview(name = "Dark - Loading")
@Composable
private fun PreviewDarkLoading() {
    AxsThemePreview(darkTheme = true) {
        AxsLoadingButton(
            text = "Sign In",
            isLoading = true,
            onClick = {}
        )
    }
}

@Preview(name = "Light - Flat Button")
@Composable
private fun PreviewLightFlat() {
    AxsThemePreview {
        AxsFlatButton(
            modifier = Modifier.wrapContentWidth(),
            text = "View Official Results",
            selected = true,
            enabled = true,
            onClick = {}
        )
    }
}

@Preview(name = "Dark - Flat Button")
@Composable
private fun PreviewDarkFlat() {
    AxsThemePreview(darkTheme = true) {
        AxsFlatButton(
            text = "View Official Results",
            selected = false,
            enabled = true,
            onClick = {}
        )
    }
}

/**
 * isLoading is false, so this preview shows the label rather than the indicator.
 */
@Preview(name = "Light - Stroked Loading")
@Composable
private fun PreviewAxsStrokedLoadingButton() {
    AxsThemePreview {
        AxsStrokedLoadingButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp),
            isLoading = false,
            text = "Sign Out",
            onClick = {}
        )
    }
}

@Preview(name = "Dark - Stroked Loading")
@Composable
private fun PreviewAxsStrokedLoadingButtonDark() {
    AxsThemePreview(darkTheme = true) {
        AxsStrokedLoadingButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 8.dp),
            isLoading = false,
            text = "Sign Out",
            onClick = {}
        )
    }
}
