package com.belrelia.sdk.ui.widgets

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

// The forms of AxsAlertDialog that the screens call, each drawn by the string dialog in AlertsKt.kt:
// a positive button, an optional negative one that dismisses, and back or an outside tap that
// dismisses too.

/** Title, message and buttons from resources; [negativeButton] is left out when null. */
@Composable
fun AxsAlertDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes positiveButton: Int,
    @StringRes negativeButton: Int? = null,
    onPositive: () -> Unit,
    onDismiss: () -> Unit,
) = AxsAlertDialog(
    title = stringResource(title),
    description = stringResource(message),
    confirmText = stringResource(positiveButton),
    dismissText = negativeButton?.let { stringResource(it) },
    onConfirm = onPositive,
    onDismissRequest = onDismiss,
)

/** An untitled dialog: [textRes] is the message. */
@Composable
fun AxsAlertDialog(
    @StringRes textRes: Int,
    @StringRes confirmTextRes: Int,
    @StringRes dismissTextRes: Int,
    onConfirmClick: () -> Unit,
    onDismissRequest: () -> Unit,
) = AxsAlertDialog(
    title = null,
    description = stringResource(textRes),
    confirmText = stringResource(confirmTextRes),
    dismissText = stringResource(dismissTextRes),
    onConfirm = onConfirmClick,
    onDismissRequest = onDismissRequest,
)

/** Confirm and dismiss labels given as text; [errorAccent] colours confirm as an error. */
@JvmName("AxsAlertDialogConfirmDismiss")
@Composable
fun AxsAlertDialog(
    title: String,
    message: String,
    confirm: String,
    dismiss: String,
    errorAccent: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) = AxsAlertDialog(
    title = title,
    description = message,
    confirmText = confirm,
    dismissText = dismiss,
    errorAccent = errorAccent,
    onConfirm = onConfirm,
    onDismissRequest = onDismiss,
)

/** A dialog whose [body] and [buttons] are drawn by the caller. */
@Composable
fun AxsAlertDialog(
    title: String,
    body: @Composable () -> Unit,
    buttons: @Composable () -> Unit,
    onDismiss: () -> Unit,
) = AxsAlertDialog(
    title = title,
    description = body,
    confirmButton = buttons,
    onDismissRequest = onDismiss,
)

/** Both buttons from resources: [actionText] runs [onAction], [dismissActionText] dismisses. */
@Composable
fun AxsAlertDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes actionText: Int,
    @StringRes dismissActionText: Int,
    onAction: () -> Unit,
    onDismiss: () -> Unit,
) = AxsAlertDialog(
    title = stringResource(title),
    description = stringResource(message),
    confirmText = stringResource(actionText),
    dismissText = stringResource(dismissActionText),
    onConfirm = onAction,
    onDismissRequest = onDismiss,
)

/** The negative button and a dismiss both run [onNegativeButtonClick]. */
@Composable
fun AxsAlertDialog(
    @StringRes title: Int?,
    @StringRes description: Int,
    @StringRes positiveButtonTitle: Int,
    @StringRes negativeButtonTitle: Int,
    onPositiveButtonClick: () -> Unit,
    onNegativeButtonClick: () -> Unit,
) = AxsAlertDialog(
    title = title?.let { stringResource(it) },
    description = stringResource(description),
    confirmText = stringResource(positiveButtonTitle),
    dismissText = stringResource(negativeButtonTitle),
    onConfirm = onPositiveButtonClick,
    onDismissRequest = onNegativeButtonClick,
)

/** A null [title] draws no heading; [negative] is left out when null. */
@Composable
fun AxsAlertDialog(
    @StringRes title: Int?,
    @StringRes message: Int,
    @StringRes positive: Int,
    @StringRes negative: Int? = null,
    onPositive: () -> Unit,
    onDismiss: () -> Unit,
) = AxsAlertDialog(
    title = title?.let { stringResource(it) },
    description = stringResource(message),
    confirmText = stringResource(positive),
    dismissText = negative?.let { stringResource(it) },
    onConfirm = onPositive,
    onDismissRequest = onDismiss,
)

/** A null [title] draws no heading; [secondaryActionLabel] dismisses and is left out when null. */
@Composable
fun AxsAlertDialog(
    @StringRes title: Int?,
    @StringRes message: Int,
    @StringRes primaryActionLabel: Int,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
    @StringRes secondaryActionLabel: Int? = null,
) = AxsAlertDialog(
    title = title?.let { stringResource(it) },
    description = stringResource(message),
    confirmText = stringResource(primaryActionLabel),
    dismissText = secondaryActionLabel?.let { stringResource(it) },
    onConfirm = onConfirm,
    onDismissRequest = onDismissRequest,
)

/** Both buttons from resources: [confirmButtonTitle] runs [onConfirm], [dismissButtonTitle] dismisses. */
@Composable
fun AxsAlertDialog(
    @StringRes title: Int,
    @StringRes message: Int,
    @StringRes confirmButtonTitle: Int,
    onConfirm: () -> Unit,
    @StringRes dismissButtonTitle: Int,
    onDismiss: () -> Unit,
) = AxsAlertDialog(
    title = stringResource(title),
    description = stringResource(message),
    confirmText = stringResource(confirmButtonTitle),
    dismissText = stringResource(dismissButtonTitle),
    onConfirm = onConfirm,
    onDismissRequest = onDismiss,
)

/** Content blocks shown one under another, with one button: [actionBtn] runs [action]. */
@Composable
fun AxsAlertDialog(
    title: String,
    content: List<@Composable () -> Unit>,
    actionBtn: String,
    action: () -> Unit,
    dismiss: () -> Unit,
) = AxsAlertDialog(
    title = title,
    descriptions = content,
    confirmText = actionBtn,
    onConfirm = action,
    onDismissRequest = dismiss,
)

/** One button: [positiveText] runs [onPositiveClicked]. */
@Composable
fun AxsAlertDialog(
    title: String?,
    message: String,
    positiveText: String,
    onPositiveClicked: () -> Unit,
    onDismissRequested: () -> Unit,
) = AxsAlertDialog(
    title = title,
    description = message,
    confirmText = positiveText,
    onConfirm = onPositiveClicked,
    onDismissRequest = onDismissRequested,
)
