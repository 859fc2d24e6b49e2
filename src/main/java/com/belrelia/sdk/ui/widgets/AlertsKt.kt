/*
 * Builds alert dialogs in Compose through a chain of overloads. Each overload except the last
 * converts its inputs and delegates, ending in the one that takes a composable description and
 * optional button slots and draws a Dialog. Resource overloads resolve ids with stringResource,
 * and plain string descriptions are wrapped in AxsAlertBody. The confirm/dismiss text overload
 * builds AxsAlertButton instances coloured from the theme. When a dismiss option is given,
 * errorAccent defaults to true, which turns the confirm button the theme's error colour.
 */
package com.belrelia.sdk.ui.widgets

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * Text-only dialog button. The label colour comes from color, or from the theme when color is left
 * unspecified.
 */
@Composable
fun AxsAlertButton(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    onClick: () -> Unit,
) {
    // Color.Unspecified falls back to colorScheme.primaryContainer. An explicit colour such as
    // AxsColors.Blue700 passes through unchanged because isSpecified is true.
    val style = MaterialTheme.typography.labelLarge.copy(
        color = color.takeIf { it.isSpecified } ?: MaterialTheme.colorScheme.primaryContainer,
        fontSize = 14.sp,
        fontWeight = FontWeight.W500,
    )
    // Modifier order matters here. The clip comes before clickable, so the ripple stays inside the
    // 12dp rounded corners. Padding comes after clickable, so the padded area is also tappable.
    // The caller's modifier is appended with then after this chain instead of replacing it.
    Text(
        text = text,
        style = style,
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .clearAndSetSemantics {
                // Clearing the Text's own semantics leaves one accessibility node, announced as a
                // button and labelled with the same text that is shown.
                role = Role.Button
                contentDescription = text
            }
            .then(modifier),
    )
}

/**
 * Wraps the string in AxsAlertBody tagged "Alert.Text" for UI tests. With dismissText "Cancel" and
 * no errorAccent argument, errorAccent becomes true and the confirm button is drawn in the error
 * colour.
 */
@Composable
fun AxsAlertDialog(
    title: String?,
    description: String,
    confirmText: String,
    dismissText: String? = null,
    errorAccent: Boolean = dismissText != null,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) =
    AxsAlertDialog(
        title = title,
        description = { AxsAlertBody(description, Modifier.testTag("Alert.Text")) },
        confirmText = confirmText,
        dismissText = dismissText,
        errorAccent = errorAccent,
        onConfirm = onConfirm,
        onDismissRequest = onDismissRequest
    )

/**
 * Renders several description blocks in order inside one dialog body.
 */
@Composable
fun AxsAlertDialog(
    title: String?,
    descriptions: List<@Composable () -> Unit>,
    confirmText: String,
    dismissText: String? = null,
    errorAccent: Boolean = dismissText != null,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) =
    AxsAlertDialog(
        title = title,
        description = {
            descriptions.forEachIndexed { i, composable ->
                composable()
                // Spacers go only between items. For three blocks lastIndex is 2, so spacers
                // follow indexes 0 and 1. An empty list renders no description at all.
                if (i != descriptions.lastIndex) Spacer(modifier = Modifier.height(16.dp))
            }
        },
        confirmText = confirmText,
        dismissText = dismissText,
        errorAccent = errorAccent,
        onConfirm = onConfirm,
        onDismissRequest = onDismissRequest
    )

/**
 * Turns confirm and dismiss texts into AxsAlertButton slots and passes them to the layout
 * overload.
 */
@Composable
fun AxsAlertDialog(
    title: String?,
    description: @Composable () -> Unit,
    confirmText: String,
    dismissText: String? = null,
    errorAccent: Boolean = dismissText != null,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) {
    // Read once and shared by both buttons. The dismiss button always uses positiveColor, while
    // the confirm button picks one of the two colours.
    val positiveColor = MaterialTheme.colorScheme.primaryContainer
    val negativeColor = MaterialTheme.colorScheme.error
    AxsAlertDialog(
        title = title,
        description = description,
        confirmButton = {
            AxsAlertButton(
                text = confirmText,
                color = when (errorAccent) {
                    // errorAccent true marks the confirm action as destructive by using
                    // colorScheme.error.
                    true -> negativeColor
                    false -> positiveColor
                },
                modifier = Modifier.testTag("Alert.Buttons.Positive"),
                onClick = onConfirm,
            )
        },
        dismissButton = {
            if (dismissText != null) {
                // Drawn only when dismissText is non-null. The dismissButton lambda itself is
                // always passed, so the layout overload always treats it as present and adds its
                // 8dp spacer. Tapping this button calls onDismissRequest, the same callback the
                // Dialog uses for back presses and outside taps.
                AxsAlertButton(
                    text = dismissText,
                    modifier = Modifier.testTag("Alert.Buttons.Negative"),
                    color = positiveColor,
                    onClick = onDismissRequest,
                )
            }
        },
        onDismissRequest = onDismissRequest)
}

/**
 * Resolves resource ids into strings during composition. A null titleRes gives no title, and the
 * errorAccent default follows whether dismissTextRes is set.
 */
@Composable
fun AxsAlertDialog(
    @StringRes titleRes: Int?,
    @StringRes descriptionRes: Int,
    @StringRes confirmTextRes: Int,
    @StringRes dismissTextRes: Int? = null,
    errorAccent: Boolean = dismissTextRes != null,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
) =
    AxsAlertDialog(
        title = titleRes?.let { stringResource(it) },
        description = stringResource(descriptionRes),
        confirmText = stringResource(confirmTextRes),
        dismissText = dismissTextRes?.let { stringResource(it) },
        errorAccent = errorAccent,
        onConfirm = onConfirm,
        onDismissRequest = onDismissRequest)

/**
 * Takes resource ids for the text but caller-built button slots, so the caller chooses button
 * colours and callbacks.
 */
@Composable
fun AxsAlertDialog(
    @StringRes titleRes: Int?,
    @StringRes descriptionRes: Int,
    confirmButton: @Composable (() -> Unit),
    dismissButton: @Composable (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
) =
    AxsAlertDialog(
        title = titleRes?.let { stringResource(it) },
        description = stringResource(descriptionRes),
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        onDismissRequest = onDismissRequest,
    )

/**
 * Wraps the plain string in AxsAlertBody without a test tag, unlike the confirmText overload.
 */
@Composable
fun AxsAlertDialog(
    title: String?,
    description: String,
    confirmButton: @Composable (() -> Unit),
    dismissButton: @Composable (() -> Unit)? = null,
    onDismissRequest: () -> Unit,
) =
    AxsAlertDialog(
        title = title,
        description = { AxsAlertBody(description) },
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        onDismissRequest = onDismissRequest,
    )

/**
 * Here the description is a resource id and the title defaults to null. Both buttons are optional,
 * and onDismissRequest defaults to a no-op, so only description is required.
 */
@Composable
fun AxsAlertDialog(
    title: String? = null,
    @StringRes description: Int,
    cancelable: Boolean = true,
    confirmButton: (@Composable (() -> Unit))? = null,
    dismissButton: @Composable (() -> Unit)? = null,
    onDismissRequest: () -> Unit = {},
) =
    AxsAlertDialog(
        title = title,
        description = { AxsAlertBody(description) },
        cancelable = cancelable,
        confirmButton = confirmButton,
        dismissButton = dismissButton,
        onDismissRequest = onDismissRequest,
    )

/**
 * Shared body text style, bodyMedium in the onBackground colour, used by the string-description
 * overloads.
 */
@Composable
fun AxsAlertBody(text: String, modifier: Modifier = Modifier) =
    Text(
        text = text,
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onBackground,
    )

/**
 * Same as the string version, but resolves textRes with stringResource first.
 */
@Composable
fun AxsAlertBody(@StringRes textRes: Int, modifier: Modifier = Modifier) =
    Text(
        text = stringResource(textRes),
        modifier = modifier,
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onBackground,
    )

/**
 * The layout every other overload ends in. It draws an optional title, then the description, then
 * an optional button row.
 */
@Composable
fun AxsAlertDialog(
    title: String?,
    titleAlignment: TextAlign? = null,
    cancelable: Boolean = true,
    description: @Composable (() -> Unit),
    confirmButton: (@Composable (() -> Unit))? = null,
    dismissButton: @Composable (() -> Unit)? = null,
    onDismissRequest: () -> Unit = {},
) {
    val paddingSide = 24.dp
    // cancelable drives both back-press and outside-tap dismissal. When it is false, those
    // gestures do not call onDismissRequest, but buttons still can.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = cancelable,
            dismissOnClickOutside = cancelable
        )
    ) {
        // The background is applied before padding, so the 28dp-rounded surface covers the padded
        // area. Padding is 24dp on the sides and top and 12dp at the bottom.
        Column(
            modifier = Modifier
                .background(
                    MaterialTheme.colorScheme.surface,
                    RoundedCornerShape(28.dp)
                )
                .padding(paddingSide, 24.dp, paddingSide, 12.dp)
                .testTag("Alert.Root")
        ) {
            // A null title omits the heading entirely. A null titleAlignment leaves Text at its
            // default alignment.
            if (title != null)
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyLarge.copy(
                        fontSize = 24.sp,
                        lineHeight = 32.sp,
                    ),
                    color = MaterialTheme.colorScheme.secondary,
                    textAlign = titleAlignment,
                    modifier = Modifier
                        .padding(bottom = 16.dp)
                        .semantics { heading() }
                        .testTag("Alert.Title"),
                )
            description()
            // The row exists only if at least one slot is non-null. A dialog with neither slot
            // ends right after the description.
            if (dismissButton != null || confirmButton != null) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    // Arrangement.End pushes the buttons to the right with confirm last. The 8dp
                    // spacer is placed before the dismiss button, not between the two buttons.
                    if (dismissButton != null) {
                        Spacer(modifier = Modifier.width(8.dp))
                        dismissButton.invoke()
                    }
                    confirmButton?.invoke()
                }
            }
        }
    }
}

/**
 * Light-theme preview using the resource-description overload with a single button.
 */
@Composable
private fun PreviewLightOneButton() =
    AxsThemePreview {
        AxsAlertDialog(
            description = R.string.retailers_onboarding_download_app_email_sent_title,
            confirmButton = { AxsAlertButton(text = "Ok") {} })
    }

/**
 * Dark-theme variant of the one-button preview, drawn over AxsColors.Blue700.
 */
@Composable
private fun PreviewDarkOneButton() =
    AxsThemePreview(
        darkTheme = true,
        background = AxsColors.Blue700,
    ) {
        AxsAlertDialog(
            description = R.string.retailers_onboarding_download_app_email_sent_title,
            confirmButton = { AxsAlertButton(text = "Ok") {} })
    }

/**
 * Uses the titleRes/descriptionRes overload with custom slots. The trailing empty lambda is
 * onDismissRequest.
 */
@Composable
private fun PreviewLightTwoButtons() =
    AxsThemePreview {
        AxsAlertDialog(
            titleRes = R.string.login_screen_forgot_password,
            descriptionRes = R.string.login_screen_forgot_password_email_sent_title,
            dismissButton = { AxsAlertButton(text = "Ok") { } },
            confirmButton = { AxsAlertButton(text = "Cancel") { } }) {
        }
    }

/**
 * Dark-theme version of the two-button preview, using the same strings and slots.
 */
@Composable
private fun PreviewDarkTwoButtons() =
    AxsThemePreview(
        darkTheme = true,
        background = AxsColors.Blue700,
    ) {
        AxsAlertDialog(
            titleRes = R.string.login_screen_forgot_password,
            descriptionRes = R.string.login_screen_forgot_password_email_sent_title,
            dismissButton = { AxsAlertButton(text = "Ok") { } },
            confirmButton = { AxsAlertButton(text = "Cancel") { } }) {
        }
    }

/**
 * Same as the light two-button preview, but the confirm label is given an explicit colour, which
 * bypasses the primaryContainer fallback.
 */
@Composable
private fun PreviewLightTwoBlueButtons() =
    AxsThemePreview {
        AxsAlertDialog(
            titleRes = R.string.login_screen_forgot_password,
            descriptionRes = R.string.login_screen_forgot_password_email_sent_title,
            dismissButton = { AxsAlertButton(text = "Ok") { } },
            confirmButton = { AxsAlertButton(text = "Cancel", color = AxsColors.Blue700) { } }) {
        }
    }
