/*
 * Lets a seller see and change when a resale listing expires. ChangeListingExpiration shows the
 * current choice in a listing row. Tapping the row opens a bottom sheet of preset options plus a
 * custom entry, and the custom entry swaps the sheet for a date and time modal. The modal keeps a
 * selected AXSTime and a TimePickerState, and every edit is rebuilt through buildLocalDateTime and
 * clamped between now and the end of resale. Choosing a preset or saving a custom value goes back
 * through changeExpiration, and then the sheet is hidden.
 */
package com.belrelia.sdk.tickets.ui.order.sell.shared

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.shared.models.AXSOfferListing
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.utils.formats.DateFormats
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.AxsDatePickerField
import com.belrelia.sdk.ui.widgets.custom.AxsOptionsSheet
import com.belrelia.sdk.ui.widgets.custom.AxsAddNewOption
import com.belrelia.sdk.ui.widgets.custom.AxsTimePickerField
import com.belrelia.sdk.ui.widgets.custom.selectableDates
import com.belrelia.sdk.ui.widgets.inputs.AxsRadioButton
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

@Composable
fun ChangeListingExpiration(
    endOfResale: AXSTime,
    expiration: AXSOfferListing.Expiration?,
    modifier: Modifier = Modifier,
    expirationOptions: List<AXSOfferListing.Expiration>,
    enabled: Boolean = true,
    changeExpiration: (updated: AXSOfferListing.Expiration) -> Unit
) {

    val bottomSheet = LocalBottomSheet.current
    // A Custom expiration shows its formatted full date and short time only when its date is
    // non-null. If the date is null the value is null, and listOfNotNull leaves the row body
    // empty.
    val expirationValue = if (expiration?.format == AXSOfferListing.ExpirationFormat.Custom) {
        expiration?.expirationDate
            ?.takeIf { it.date != null }
            ?.let { time ->
                stringResource(
                    R.string.axs_resale_sell_mode_personalize_expiration_format,
                    time.format(DateFormats.dateFormat(DateFormats.DateFormatStyle.Full)) ?: "",
                    time.format(DateFormats.timeFormat(DateFormats.DateFormatStyle.Short)) ?: ""
                )
            }
    } else {
        // Only presets reach this branch, so the empty Custom label is never used here. A null
        // expiration gives a null value and an empty body.
        expiration?.format?.let { getExpirationLabel(format = it) }
    }
    
    // Keyed on every captured value so the lambda is rebuilt when one changes. Otherwise the sheet
    // would open with a stale selection or a stale callback.
    val onSelectExpiration = remember(bottomSheet, expirationOptions, expiration, changeExpiration, endOfResale) {
        {
            bottomSheet.show {
                val onChosen = remember(changeExpiration, bottomSheet) {
                    { chosen: AXSOfferListing.Expiration ->
                        changeExpiration(chosen)
                        // Hiding after the change makes a single tap both apply the option and
                        // close the sheet.
                        bottomSheet.hide()
                    }
                }
                val showCustomDateModal = remember(bottomSheet, endOfResale, expiration, changeExpiration) {
                    {
                        // The options sheet is hidden before the same bottom sheet is shown again
                        // with the custom modal, so the modal replaces the list rather than
                        // stacking on it.
                        bottomSheet.hide()
                        bottomSheet.show {
                            val onSave = remember(changeExpiration, bottomSheet) {
                                { value: AXSOfferListing.Expiration ->
                                    changeExpiration(value)
                                    bottomSheet.hide()
                                }
                            }
                            // endOfResale is passed as the latest time the custom picker may
                            // yield.
                            CustomExpirationDateModal(
                                time = endOfResale,
                                expiration = expiration,
                                onSave = onSave
                            )
                        }
                    }
                }
                ExpirationOptionsModal(
                    list = expirationOptions,
                    selected = expiration,
                    onChosen = onChosen,
                    showCustomDateModal = showCustomDateModal,
                )
            }
        }
    }

    ListingOption(
        modifier = modifier,
        title = R.string.axs_resale_sell_mode_personalize_expiration_label,
        body = listOfNotNull(expirationValue),
        enabled = enabled,
        onClick = onSelectExpiration,
    )
}

/**
 * Custom maps to an empty string because its displayed text is built from the date in
 * ChangeListingExpiration.
 */
@Composable
private fun getExpirationLabel(format: AXSOfferListing.ExpirationFormat) = when (format) {
    AXSOfferListing.ExpirationFormat.Custom -> ""
    AXSOfferListing.ExpirationFormat.AtEventStartTime -> stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_at_start_event)
    AXSOfferListing.ExpirationFormat.OneHourAfterEventStart -> stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_one_hour_start_event)
    AXSOfferListing.ExpirationFormat.OneDayFromNow -> stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_one_day_now)
    AXSOfferListing.ExpirationFormat.OneWeekFromNow -> stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_one_week_now)
    AXSOfferListing.ExpirationFormat.OneDayBeforeEvent -> stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_one_day_event)
    AXSOfferListing.ExpirationFormat.OneHourBeforeEvent -> stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_one_hour_event)
    AXSOfferListing.ExpirationFormat.EndOfResaleWindow -> stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_end_of_resale)
}

/**
 * Radio selection compares formats only, so an option is marked selected whenever its format
 * matches the current expiration's format, whatever its date.
 */
@Composable
internal fun ExpirationOptionsModal(
    list: List<AXSOfferListing.Expiration>,
    selected: AXSOfferListing.Expiration?,
    onChosen: (AXSOfferListing.Expiration) -> Unit,
    showCustomDateModal: () -> Unit
) {
    AxsOptionsSheet(
        options = list,
        title = stringResource(R.string.axs_resale_sell_mode_personalize_expiration_label),
        addNewOption = {
            AxsAddNewOption(
                title = stringResource(R.string.axs_resale_sell_mode_personalize_expiration_option_custom),
                onAddNew = showCustomDateModal
            )
        },

        optionView = { option ->
            val onClick = remember(onChosen, option) {
                {
                    onChosen(option)
                }
            }
            AxsRadioButton(
                text = getExpirationLabel(format = option.format),
                selected = option.format == selected?.format,
                onClick = onClick
            )
        },
    )
}

@Composable
private fun CustomExpirationDateModal(
    time: AXSTime,
    expiration: AXSOfferListing.Expiration?,
    onSave: (AXSOfferListing.Expiration) -> Unit
) {
    // For example, 14:20 becomes 15:19 and then 15:00, while exactly 14:00 becomes 14:59 and then
    // 14:00.
    val now = Calendar.getInstance().roundUpToNextHour()
    // Only an existing Custom expiration seeds the picker; a preset or a null expiration starts
    // from the next full hour.
    val currentCustomExpiration = expiration
        ?.takeIf { it.format == AXSOfferListing.ExpirationFormat.Custom }
        ?.let { it.expirationDate?.toCalendar() }
    // remember has no keys, so the initial value is computed once per modal. Later changes come
    // only from the picker callbacks.
    var selectedDate by remember {
        val selected = (currentCustomExpiration ?: now)
        // If resale ends before the next full hour, the clamp makes the initial selection the end
        // of resale itself.
        mutableStateOf(AXSTime(selected.timeInMillis, false).validateAndAdjustDateTime(maxDate = time))
    }
    var timePickerState by remember {
        val instance = Calendar.getInstance()
        // The time picker starts from the hour and minute of the clamped selection, falling back
        // to the resale end if that has no date.
        instance.time = selectedDate.date ?: time.date
        mutableStateOf(
            TimePickerState(
                instance.get(Calendar.HOUR_OF_DAY),
                instance.get(Calendar.MINUTE),
                false
            )
        )
    }
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.axs_resale_sell_mode_personalize_expiration_date_modal_title),
            style = MaterialTheme.typography.headlineMedium,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.semantics { heading() }
        )
        Row(
            modifier = Modifier.padding(top = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // A picked date arrives as midnight UTC and is merged with the picker's current hour
            // and minute. The result is then clamped again, so a day that is fine with a time that
            // has already passed snaps to now.
            AxsDatePickerField(
                dateRange = selectableDates(beforeToday = false, afterToday = true, max = time),
                state = selectedDate.toUtcStartOfDay(),
                dateFormat = AXSRegionData.current.getDateFormat("EEEyyyyMMdd"),
                modifier = Modifier.weight(0.5f)
            ) { date ->
                selectedDate = buildLocalDateTime(date.date, timePickerState)
                    .validateAndAdjustDateTime(maxDate = time)
            }
            Spacer(modifier = Modifier.width(16.dp))
            // Here selectedDate already holds a local instant, not UTC midnight, so forceTimeZone
            // reads its day in the local zone. The picker state is then rebuilt from the clamped
            // value, so a time past the resale end visibly snaps back.
            AxsTimePickerField(
                modifier = Modifier.weight(0.5f),
                timePickerState = timePickerState
            ) { change ->
                selectedDate = buildLocalDateTime(selectedDate.date, change, forceTimeZone = true)
                    .validateAndAdjustDateTime(maxDate = time)
                val instance = Calendar.getInstance()
                instance.time = selectedDate.date ?: time.date
                timePickerState = TimePickerState(
                    instance.get(Calendar.HOUR_OF_DAY),
                    instance.get(Calendar.MINUTE),
                    change.is24hour
                )
            }
        }
    }
    // Keyed only on onSave, but selectedDate is read through its state delegate when the lambda
    // runs, so the save sends the latest selection.
    val onClick = remember(onSave) {
        {
            onSave(
                AXSOfferListing.Expiration(
                    format = AXSOfferListing.ExpirationFormat.Custom,
                    expirationDate = selectedDate
                )
            )
        }
    }
    AxsBottomActionPanel(
        actionText = stringResource(R.string.axs_resale_sell_mode_personalize_expiration_date_modal_save),
        onAction = onClick
    )
}

// Combines the calendar day of [date] (read in UTC unless forceTimeZone) with the picked time in the local zone.
private fun buildLocalDateTime(date: Date?, timePickerState: TimePickerState, forceTimeZone: Boolean = false): AXSTime {
    // The date picker hands over midnight UTC of the chosen day. Read in a zone five hours behind
    // UTC, that instant falls on the previous evening, so the day is read in UTC to keep the
    // intended day. Picking 18:30 then yields 18:30 local time on that day, with seconds and
    // milliseconds set to zero.
    val localZone = TimeZone.getDefault()
    // A null date falls back to the current moment, so only the picked time is applied to today.
    val dateCalendar = Calendar.getInstance(if (forceTimeZone) localZone else TimeZone.getTimeZone("UTC")).apply {
        time = date ?: Date()
    }
    val mergedCalendar = Calendar.getInstance(localZone).apply {
        set(Calendar.YEAR, dateCalendar.get(Calendar.YEAR))
        set(Calendar.MONTH, dateCalendar.get(Calendar.MONTH))
        set(Calendar.DAY_OF_MONTH, dateCalendar.get(Calendar.DAY_OF_MONTH))

        set(Calendar.HOUR_OF_DAY, timePickerState.hour)
        set(Calendar.MINUTE, timePickerState.minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }
    // The result carries the device zone's display name and id alongside the merged instant.
    return AXSTime(mergedCalendar.time, timeZoneCode = localZone.displayName, timeZone = localZone.id)
}

/**
 * Clamps the receiver to the range from minDate to maxDate. With now at 10:00 and a maximum of
 * 20:00, a value of 21:00 becomes 20:00 and 09:00 becomes the now value. If any of the three
 * values has null millis, maxDate is returned. The default minDate is read at each call, so the
 * lower bound moves with the clock.
 */
private fun AXSTime.validateAndAdjustDateTime(minDate: AXSTime = AXSTime.now, maxDate: AXSTime): AXSTime {
    val current = millis
    val min = minDate.millis
    val max = maxDate.millis
    return if (current != null && min != null && max != null) {
        when {
            current < min -> minDate
            current > max -> maxDate
            else -> this
        }
    } else {
        maxDate
    }
}

/**
 * Mutates the receiver in place and returns the same instance.
 */
private fun Calendar.roundUpToNextHour(): Calendar {
    add(Calendar.MINUTE, 59)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
    return this
}

// Maps the local calendar day to midnight UTC of the same day, as expected by the date picker.
private fun AXSTime.toUtcStartOfDay(): AXSTime? {
    // A time without a date gives a null picker state.
    return date?.let { time ->
        val localCalendar = Calendar.getInstance()
        localCalendar.time = time
        // The time is truncated to local midnight before copying, so only the local calendar day
        // survives. For example, local 01:30 on day D in a zone two hours ahead of UTC maps to
        // midnight UTC of day D. Converting the raw instant instead would land on day D minus one.
        localCalendar[Calendar.HOUR_OF_DAY] = 0
        localCalendar[Calendar.MINUTE] = 0
        localCalendar[Calendar.SECOND] = 0
        localCalendar[Calendar.MILLISECOND] = 0

        val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        utcCalendar[Calendar.YEAR] = localCalendar[Calendar.YEAR]
        utcCalendar[Calendar.MONTH] = localCalendar[Calendar.MONTH]
        utcCalendar[Calendar.DAY_OF_MONTH] = localCalendar[Calendar.DAY_OF_MONTH]
        utcCalendar[Calendar.HOUR_OF_DAY] = localCalendar[Calendar.HOUR_OF_DAY]
        utcCalendar[Calendar.MINUTE] = localCalendar[Calendar.MINUTE]
        utcCalendar[Calendar.SECOND] = localCalendar[Calendar.SECOND]
        utcCalendar[Calendar.MILLISECOND] = localCalendar[Calendar.MILLISECOND]

        AXSTime(utcCalendar.time)
    }
}
