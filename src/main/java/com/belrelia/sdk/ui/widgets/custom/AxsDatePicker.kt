package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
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
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField
import java.text.DateFormat
import java.util.Calendar
import java.util.TimeZone

private const val DAY_MILLIS = 24 * 60 * 60 * 1000L

// The date picker hands out and takes days as UTC midnights; this is the UTC midnight of the
// calendar day that [millis] falls on here.
private fun utcDayOf(millis: Long): Long {
    val local = Calendar.getInstance().apply { timeInMillis = millis }
    return Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
        clear()
        set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH))
    }.timeInMillis
}

/**
 * The days a date picker offers: today always, the days before it when [beforeToday], the days after
 * it when [afterToday], and none after the day of [max] when given.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun selectableDates(beforeToday: Boolean, afterToday: Boolean, max: AXSTime? = null): SelectableDates =
    object : SelectableDates {
        override fun isSelectableDate(utcTimeMillis: Long): Boolean {
            val today = utcDayOf(System.currentTimeMillis())
            if (!beforeToday && utcTimeMillis < today) return false
            if (!afterToday && utcTimeMillis >= today + DAY_MILLIS) return false
            val last = max?.millis?.let(::utcDayOf)
            return last == null || utcTimeMillis <= last
        }
    }

/**
 * A read-only field showing the chosen date in [format]; a tap opens the date picker, limited to
 * [selectableDates], and its confirm button reports the day to [onDateSelected]. Until the caller
 * passes [state], the field shows the day chosen last.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AxsDatePickerField(
    selectableDates: SelectableDates,
    modifier: Modifier = Modifier,
    label: String = "",
    format: DateFormat,
    state: AXSTime? = null,
    onDateSelected: (AXSTime) -> Unit,
) {
    var showModal by remember { mutableStateOf(false) }
    var chosen by remember { mutableStateOf<AXSTime?>(null) }
    val shown = state ?: chosen
    // The shown day is a UTC midnight, as the picker hands it out and the callers pass it, so it
    // is read in UTC.
    val formattedDate = shown?.format((format.clone() as DateFormat).apply { timeZone = TimeZone.getTimeZone("UTC") }) ?: ""

    // As in the time picker field, a finished tap anywhere on the field opens the dialog.
    val fieldModifier = modifier
        .fillMaxWidth()
        .pointerInput(Unit) {
            awaitEachGesture {
                awaitFirstDown(pass = PointerEventPass.Initial)
                if (waitForUpOrCancellation(pass = PointerEventPass.Initial) != null) {
                    showModal = true
                }
            }
        }
        .clearAndSetSemantics {
            contentDescription = label.ifEmpty { "Date" }
            stateDescription = formattedDate.ifEmpty { "No date selected" }
            role = Role.Button
            onClick(label = "Select date") {
                showModal = true
                true
            }
        }

    AxsOutlinedInputField(
        text = formattedDate,
        label = label,
        readOnly = true,
        modifier = fieldModifier,
        trailingIcon = { AxsOutlinedInputField.TrailingComposableIcon.Date },
    )

    if (showModal) {
        val focusManager = LocalFocusManager.current
        val pickerState = rememberDatePickerState(
            initialSelectedDateMillis = shown?.millis,
            selectableDates = selectableDates,
        )
        val close = {
            focusManager.clearFocus()
            showModal = false
        }
        DatePickerDialog(
            onDismissRequest = close,
            confirmButton = {
                TextButton(
                    enabled = pickerState.selectedDateMillis != null,
                    onClick = {
                        pickerState.selectedDateMillis?.let { day ->
                            val date = AXSTime(day, secondsSinceEpoch = false)
                            chosen = date
                            onDateSelected(date)
                        }
                        close()
                    },
                ) {
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(onClick = close) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
        ) {
            DatePicker(state = pickerState, colors = DatePickerDefaults.colors())
        }
    }
}

/** The form the listing expiration calls: [dateRange] limits the days, [state] is the day shown. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AxsDatePickerField(
    dateRange: SelectableDates,
    state: AXSTime?,
    dateFormat: DateFormat,
    modifier: Modifier = Modifier,
    onDateSelected: (AXSTime) -> Unit,
) = AxsDatePickerField(
    selectableDates = dateRange,
    modifier = modifier,
    format = dateFormat,
    state = state,
    onDateSelected = onDateSelected,
)
