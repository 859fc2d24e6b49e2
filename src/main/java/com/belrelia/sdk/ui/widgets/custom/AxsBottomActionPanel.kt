/*
 * Builds a bottom action panel in Compose as a family of overloads of one name. The form that
 * takes a content slot draws a surface rounded only at the top, with a faint strip behind it that
 * shows as a top border, and lays the content out in a padded, centred column. The one-button form
 * puts a full-width AxsLoadingButton into that panel. The two-button form puts a stroked cancel
 * button and a loading confirm button side by side. The remaining overloads rename their
 * parameters and forward to these three forms.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.AxsStrokedButton

/**
 * The caller's modifier is chained onto the button, between fillMaxWidth and the fixed test tag,
 * and not onto the panel.
 */
@Composable
fun AxsBottomActionPanel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    enabled: Boolean = true,
    isInProgress: Boolean = false,
    haptic: Boolean = false,
    onClick: () -> Unit = {},
    ) {
    // Only the colour reaches the panel, so the panel keeps its own full width and default
    // modifier.
    AxsBottomActionPanel(color = color) {
        AxsLoadingButton(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .then(modifier)
                .testTag("AxsLoadingButton"),
            isLoading = isInProgress,
            enabled = enabled,
            haptic = haptic,
            onClick = onClick
        )
    }
}

/**
 * Every other form ends here; the caller's content decides what sits inside the padded column.
 */
@Composable
fun AxsBottomActionPanel(
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    content: @Composable () -> Unit
) {
    // AxsColors.themeColor chooses between the two lambdas, black or white at 10% alpha, for the
    // border strip.
    val themeColor =
        AxsColors.themeColor({ Color.Black.copy(alpha = 0.1f) }, { Color.White.copy(alpha = 0.1f) })

    // Only the top corners are rounded, so the panel reads as a sheet rising from the screen's
    // bottom edge.
    val shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)

    // Rounded strip drawn slightly above the panel, acting as its top border
    val drawBorder: (DrawScope.() -> Unit) = remember(themeColor) {
        {
            // No size is passed, so the rectangle takes the draw area's size minus topLeft. With a
            // 200px-tall panel it runs from y = -4 to y = 200, 204px tall. Only the 4px above the
            // surface and the gaps around its rounded corners stay visible.
            drawRoundRect(
                themeColor,
                topLeft = Offset(0.0f, -4f),
                cornerRadius = CornerRadius(20f)
            )
        }
    }

    // drawBehind sits in the modifier handed to Surface, ahead of the shape Surface applies
    // itself, so the strip drawn above the top edge is not cut away. The remember keyed on
    // themeColor keeps the same draw lambda across recompositions until the colour changes.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind(drawBorder)
            .then(modifier),
        shape = shape,
        color = color
    ) {
        // The 16dp padding applies on all four sides, inside the surface, so content never touches
        // the rounded edges.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            content()
        }
    }
}

/**
 * Unlike the one-button form, this form applies the caller's modifier to the panel itself.
 */
@Composable
fun AxsBottomActionPanel(
    confirmText: String,
    cancelText: String,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    enabled: Boolean = true,
    isInProgress: Boolean = false,
    haptic: Boolean = false,
    onClickCancel: () -> Unit,
    onClick: () -> Unit,
) {
    AxsBottomActionPanel(modifier = modifier, color = color) {
        // Top alignment keeps both buttons level at their top edge when one of them grows taller
        // than the other.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The provider covers only the cancel button, so the confirm button keeps the content
            // colour from the surrounding scope.
            CompositionLocalProvider(LocalContentColor provides MaterialTheme.colorScheme.primaryContainer) {
                // The colour is read back from the local just provided, so textColor matches what
                // the stroked button's own content sees.
                val color = LocalContentColor.current
                // Both buttons take weight 1f and split the row evenly. On a 360dp-wide panel the
                // row is 328dp after padding, leaving 312dp after the 16dp gap, or 156dp each.
                // heightIn gives this button a minimum height of 48dp.
                AxsStrokedButton(
                    text = cancelText,
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(48.dp),
                    textColor = color,
                    onClick = onClickCancel,
                )
            }
            // enabled and isInProgress reach only this button, not the cancel button.
            AxsLoadingButton(
                modifier = Modifier.weight(1f),
                text = confirmText,
                isLoading = isInProgress,
                enabled = enabled,
                haptic = haptic,
                onClick = onClick,
            )
        }
    }
}

// The forms of the panel that the screens call.

/** One button: [text] runs [onClick]; it shows a spinner while [loading]. */
@Composable
fun AxsBottomActionPanel(
    text: String,
    enabled: Boolean = true,
    loading: Boolean,
    onClick: () -> Unit,
) = AxsBottomActionPanel(text = text, enabled = enabled, isInProgress = loading, onClick = onClick)

/**
 * One button: [label] runs [onClick] and shows a spinner while [isLoading]; with
 * [progressIndeterminate] an indeterminate bar runs along the panel's top while loading too.
 */
@Composable
fun AxsBottomActionPanel(
    label: String,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    progressIndeterminate: Boolean = false,
    onClick: () -> Unit,
) {
    // The column stacks the optional progress bar directly above the panel, outside its rounded
    // surface.
    Column(modifier = Modifier.fillMaxWidth()) {
        // The bar shows only while both flags are true. With isLoading alone, only the button's
        // spinner shows.
        if (progressIndeterminate && isLoading) {
            // The bar sits above the panel and is not drawn along the panel's own top edge.
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        // No modifier is forwarded, so this form always uses the one-button panel's defaults.
        AxsBottomActionPanel(text = label, enabled = enabled, isInProgress = isLoading, onClick = onClick)
    }
}

/** The panel drawn in [backgroundColor] around the caller's [content]. */
@Composable
fun AxsBottomActionPanel(
    backgroundColor: Color,
    content: @Composable () -> Unit,
) = AxsBottomActionPanel(color = backgroundColor, content = content)

/** A save button, enabled only while there are unsaved changes: [saveLabel] runs [onSave]. */
@Composable
fun AxsBottomActionPanel(
    saveLabel: String,
    hasUnsavedChanges: Boolean,
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    onSave: () -> Unit,
) = AxsBottomActionPanel(
    text = saveLabel,
    modifier = modifier,
    enabled = hasUnsavedChanges,
    isInProgress = isLoading,
    onClick = onSave,
)

/** One button: [text] runs [onButtonClick] while [isButtonEnabled]. */
@Composable
fun AxsBottomActionPanel(
    text: String,
    isButtonEnabled: Boolean,
    onButtonClick: () -> Unit,
) = AxsBottomActionPanel(text = text, enabled = isButtonEnabled, onClick = onButtonClick)

/** A main and a secondary button side by side; the main one shows a spinner while [progress]. */
@Composable
fun AxsBottomActionPanel(
    mainTextButton: String,
    secondaryTextButton: String,
    enabled: Boolean = true,
    progress: Boolean = false,
    onMainButtonClick: () -> Unit,
    onSecondaryButtonClick: () -> Unit,
) = AxsBottomActionPanel(
    confirmText = mainTextButton,
    cancelText = secondaryTextButton,
    enabled = enabled,
    isInProgress = progress,
    onClickCancel = onSecondaryButtonClick,
    onClick = onMainButtonClick,
)

/** A left (cancel) and a right (main) button; the right one shows a spinner while loading. */
@Composable
fun AxsBottomActionPanel(
    onLeftText: String,
    onRightText: String,
    onLeftClick: () -> Unit,
    onRightClick: () -> Unit,
    isEnabledRightButton: Boolean = true,
    isLoadingRightButton: Boolean = false,
) = AxsBottomActionPanel(
    confirmText = onRightText,
    cancelText = onLeftText,
    enabled = isEnabledRightButton,
    isInProgress = isLoadingRightButton,
    onClickCancel = onLeftClick,
    onClick = onRightClick,
)

/** A primary and a secondary button; the primary one shows a spinner while loading. */
@Composable
fun AxsBottomActionPanel(
    primaryText: String,
    secondaryText: String,
    onPrimaryClick: () -> Unit,
    isPrimaryEnabled: Boolean = true,
    isPrimaryLoading: Boolean = false,
    onSecondaryClick: () -> Unit,
) = AxsBottomActionPanel(
    confirmText = primaryText,
    cancelText = secondaryText,
    enabled = isPrimaryEnabled,
    isInProgress = isPrimaryLoading,
    onClickCancel = onSecondaryClick,
    onClick = onPrimaryClick,
)

/** One call-to-action button. */
@Composable
fun AxsBottomActionPanel(
    primaryCtaText: String,
    onPrimaryCtaClick: () -> Unit,
    primaryBtnEnabled: Boolean = true,
    primaryCtaIsLoading: Boolean = false,
) = AxsBottomActionPanel(
    text = primaryCtaText,
    enabled = primaryBtnEnabled,
    isInProgress = primaryCtaIsLoading,
    onClick = onPrimaryCtaClick,
)

/** One button: [actionText] runs [onAction]. */
@Composable
fun AxsBottomActionPanel(
    actionText: String,
    onAction: () -> Unit,
) = AxsBottomActionPanel(text = actionText, onClick = onAction)

/** One button: [buttonText] runs [onButtonClick], with a spinner while [isLoading]. */
@Composable
fun AxsBottomActionPanel(
    buttonText: String,
    onButtonClick: () -> Unit,
    isLoading: Boolean = false,
) = AxsBottomActionPanel(text = buttonText, isInProgress = isLoading, onClick = onButtonClick)

/** One button: [primaryButtonText] runs [onPrimaryButtonClick], with a spinner while [isLoading]. */
@Composable
fun AxsBottomActionPanel(
    primaryButtonText: String,
    isLoading: Boolean = false,
    modifier: Modifier = Modifier,
    onPrimaryButtonClick: () -> Unit,
) = AxsBottomActionPanel(
    text = primaryButtonText,
    modifier = modifier,
    isInProgress = isLoading,
    onClick = onPrimaryButtonClick,
)
