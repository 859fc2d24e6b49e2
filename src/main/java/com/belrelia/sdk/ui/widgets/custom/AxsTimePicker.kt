/*
 * Shows a read-only text field holding the hour and minute of a TimePickerState, formatted in the
 * device locale's short time style. A tap or an accessibility click on the field opens a dialog
 * with either a Material 3 clock dial or keyboard input, and both are bound to that same state.
 * The state changes in place while the dialog is open. Apply passes the state to onTimeSelected
 * and then closes the dialog. Cancel, back press and outside taps restore the values the state
 * held when the dialog opened. The field owns the open flag, the modal owns the input mode and the
 * saved values, and the colour helpers derive their colours from the current MaterialTheme scheme.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Keyboard
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimeInput
import androidx.compose.material3.TimePickerColors
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.belrelia.sdk.ui.R
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.theme.Material3ThemeWrapper
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

/** The form the listing expiration calls: the picker edits [timePickerState] in place. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AxsTimePickerField(
    modifier: Modifier = Modifier,
    timePickerState: TimePickerState,
    onTimeSelected: (TimePickerState) -> Unit,
) = AxsTimePickerField(
    selectedTime = timePickerState,
    modifier = modifier,
    onTimeSelected = onTimeSelected,
)

/**
 * Main field: the other overload only forwards to this one, mapping timePickerState to
 * selectedTime and keeping the empty default label.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun AxsTimePickerField(
    selectedTime: TimePickerState,
    modifier: Modifier = Modifier,
    label: String = "",
    onTimeSelected: (TimePickerState) -> Unit = {}
) {
    // Set to true by a pointer tap or by the semantics click action, and set back to false only
    // through the modal's onDismiss.
    var showModal by remember { mutableStateOf(false) }

    // The Calendar keeps today's date and takes only the hour and minute from the state, with
    // seconds and milliseconds zeroed. For example, hour 14 and minute 5 format as 2:05 PM in a US
    // locale and as 14:05 in many others.
    val formattedTime = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, selectedTime.hour)
        set(Calendar.MINUTE, selectedTime.minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.time.let {
        DateFormat.getTimeInstance(
            DateFormat.SHORT,
            Locale.getDefault()
        ).format(it)
    }

    // A tap anywhere on the read-only field opens the picker dialog
    val semanticsModifier = modifier
        .fillMaxWidth()
        .pointerInput(selectedTime) {
            // Each gesture waits for a down and then an up. Listening on the Initial pass lets
            // this parent see the events before the inner text field does, and it consumes
            // nothing.
            awaitEachGesture {
                awaitFirstDown(pass = PointerEventPass.Initial)
                // Returns null when the gesture is cancelled, for example when another handler
                // consumes the up, so only a completed tap opens the dialog.
                val upEvent = waitForUpOrCancellation(pass = PointerEventPass.Initial)
                if (upEvent != null) {
                    showModal = true
                }
            }
        }
        .clearAndSetSemantics {
            // clearAndSetSemantics drops the inner text field's own semantics, so accessibility
            // services announce the whole field as one button with these values.
            contentDescription = "Time"
            stateDescription = formattedTime ?: "No Time selected"
            role = Role.Button
            onClick(label = "Select time") {
                showModal = true
                // Returning true reports the action as handled.
                return@onClick true
            }
        }

    // Shown read-only so the time can't be typed here. The dialog is the only way the time is
    // edited.
    AxsOutlinedInputField(
        text = formattedTime ?: "",
        label = label,
        readOnly = true,
        modifier = semanticsModifier,
        trailingIcon = { AxsOutlinedInputField.TrailingComposableIcon.Time },
    )

    // The modal is composed only while showModal is true, so its remembered values start fresh on
    // each opening.
    if (showModal) {
        // Clearing focus on dismiss keeps the field from staying focused after the dialog closes.
        val focusManager: FocusManager = LocalFocusManager.current
        AxsTimePickerModal(
            selectedTime = selectedTime,
            onTimeSelected = onTimeSelected,
            onDismiss = {
                focusManager.clearFocus()
                showModal = false
            }
        )
    }
}


/**
 * Holds the input mode and the values from when the modal opened, and wires Cancel and Apply to
 * the dialog shell.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AxsTimePickerModal(
    selectedTime: TimePickerState,
    onTimeSelected: (TimePickerState) -> Unit,
    onDismiss: () -> Unit
) {
    // Each opening starts on the dial. TimePicker and TimeInput share selectedTime, so switching
    // modes keeps the current hour and minute.
    var showDial by remember { mutableStateOf(true) }
    // The icon shows the mode the button switches to: a keyboard while the dial is visible and a
    // clock while keyboard input is visible.
    val toggleIcon = if (showDial) Icons.Filled.Keyboard else Icons.Filled.AccessTime
    // remember with no key captures these once when the modal enters composition. If the modal
    // opens at 9:30 and the dial is moved to 11:15, Cancel sets the state back to 9:30.
    val initialHour = remember { selectedTime.hour }
    val initialMinute = remember { selectedTime.minute }

    // The picker writes straight into selectedTime while open. Apply adds the onTimeSelected call
    // before closing, and Cancel restores the hour and minute held when the modal opened.
    AxsTimePickerDialog(
        {
            // This first lambda also becomes the dialog's onDismissRequest, so back press and
            // outside taps restore the values the same way Cancel does.
            selectedTime.hour = initialHour
            selectedTime.minute = initialMinute
            onDismiss()
        },
        { onTimeSelected(selectedTime); onDismiss() },
        toggle = {
            IconButton(onClick = { showDial = !showDial }) {
                Icon(
                    toggleIcon,
                    contentDescription = "",
                    tint = MaterialTheme.colorScheme.onSurface,
                )
            }
        },
        content = {
            Material3ThemeWrapper(customColorScheme = m3ColorScheme()) {
                // m3ColorScheme() is evaluated in the surrounding theme before the wrapper applies
                // it. timePickerColors() is called inside the wrapper.
                if (showDial) {
                    TimePicker(
                        state = selectedTime,
                        colors = timePickerColors()
                    )
                } else {
                    TimeInput(
                        state = selectedTime,
                        colors = timePickerColors()
                    )
                }
            }
        }
    )


}

/**
 * Dialog shell: onDismiss serves both system dismissal and the Cancel button, and onConfirm serves
 * Apply. toggle sits at the start of the button row.
 */
@Composable
private fun AxsTimePickerDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    toggle: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    // usePlatformDefaultWidth = false lets the Surface set its own width instead of the platform
    // dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
            dismissOnBackPress = true,
            dismissOnClickOutside = true
        )
    ) {
        // The intrinsic Min width and height make the surface wrap the smallest size its content
        // reports.
        Surface(
            modifier = Modifier
                .width(IntrinsicSize.Min)
                .height(IntrinsicSize.Min)
                .background(
                    MaterialTheme.colorScheme.onBackground,
                    RoundedCornerShape(28.dp)
                ),
            shape = RoundedCornerShape(28.dp),
            color = MaterialTheme.colorScheme.surface,
            contentColor = MaterialTheme.colorScheme.onSurface,
        ) {
            // The picker content goes above the button row, and all of it sits inside 24dp of
            // padding.
            Column(
                modifier = Modifier.padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                content()
                Row(
                    modifier = Modifier
                        .height(40.dp)
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    toggle()

                    // The weighted Spacer takes all free width, so the toggle stays left while
                    // Cancel and Apply sit at the right end.
                    Spacer(Modifier.weight(1f))
                    // Cancel uses onSurface for its text, while Apply uses primaryContainer so it
                    // stands out as the confirming action.
                    TextButton(
                        onClick = onDismiss,
                        colors = ButtonColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = MaterialTheme.colorScheme.onSurface,
                            disabledContainerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
                            disabledContentColor = disabledColor()
                        ),
                    ) {
                        Text(
                            stringResource(R.string.cancel),
                        )
                    }
                    TextButton(
                        onClick = onConfirm,
                        colors = ButtonColors(
                            containerColor = MaterialTheme.colorScheme.surface,
                            contentColor = MaterialTheme.colorScheme.primaryContainer,
                            disabledContainerColor = MaterialTheme.colorScheme.surface.copy(alpha = 0.5f),
                            disabledContentColor = disabledColor()
                        ),
                    ) {
                        Text(
                            stringResource(R.string.text_apply),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Selected parts use primaryContainer with onPrimary content, and unselected parts use background
 * with onBackground content. The dial and container use surface.
 */
@Composable
@OptIn(ExperimentalMaterial3Api::class)
internal fun timePickerColors(): TimePickerColors {
    val scheme = MaterialTheme.colorScheme
    return TimePickerColors(
        clockDialColor = scheme.surface,
        selectorColor = scheme.primaryContainer,
        containerColor = scheme.surface,
        periodSelectorBorderColor = scheme.primaryContainer,
        clockDialSelectedContentColor = scheme.onPrimary,
        clockDialUnselectedContentColor = scheme.onBackground,
        periodSelectorSelectedContainerColor = scheme.primaryContainer,
        periodSelectorUnselectedContainerColor = scheme.background,
        periodSelectorSelectedContentColor = scheme.onPrimary,
        periodSelectorUnselectedContentColor = scheme.onBackground,
        timeSelectorSelectedContainerColor = scheme.primaryContainer,
        timeSelectorUnselectedContainerColor = scheme.background,
        timeSelectorSelectedContentColor = scheme.onPrimary,
        timeSelectorUnselectedContentColor = scheme.onBackground,
    )
}

/**
 * Copies the current scheme and replaces only primary, onSurface and onSurfaceVariant. In each
 * AxsColors.themeColor call, the light and dark lambdas read the same member, and onSurface takes
 * the palette's primary value.
 */
@Composable
private fun m3ColorScheme(): ColorScheme {
    val baseScheme = MaterialTheme.colorScheme
    return baseScheme.copy(
        primary = AxsColors.themeColor(
            light = { it.primary },
            dark = { it.primary }
        ),
        onSurface = AxsColors.themeColor(
            light = { it.primary },
            dark = { it.primary }
        ),
        onSurfaceVariant = AxsColors.themeColor(
            light = { it.onSurface },
            dark = { it.onSurface }
        ),
    )
}

/**
 * onBackground at 30% alpha, used as the disabled content colour for both dialog buttons.
 */
@Composable
internal fun disabledColor() =
    MaterialTheme.colorScheme.onBackground.copy(alpha = 0.3f)
