/*
 * Builds the Compose form for entering bank card details: number, cardholder name, expiration date
 * and CVV. CreditCardDataInput holds no form state of its own; it renders the values from
 * CardInputState and reports each edit as a CardEvent through sendEvent, so the caller must feed
 * the updated state back in for the fields to change. The expiration date and the CVV help are
 * shown in the shared bottom sheet from LocalBottomSheet, and focus is cleared before either sheet
 * opens. ExpirationDatePicker combines two WheelPicker wheels and returns the chosen month and
 * year through onChosen.
 */
package com.belrelia.sdk.payments.ui.shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.payments.R
import com.belrelia.sdk.payments.models.AXSBankCard
import com.belrelia.sdk.payments.utils.PaymentUtils
import com.belrelia.sdk.shared.models.AXSTime
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.providers.LocalBottomSheet
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton
import com.belrelia.sdk.ui.widgets.custom.AxsBottomActionPanel
import com.belrelia.sdk.ui.widgets.custom.AxsVerticalWheelPicker
import com.belrelia.sdk.ui.widgets.custom.WheelPickerState
import com.belrelia.sdk.ui.widgets.custom.rememberWheelPickerState

import java.util.Locale

/**
 * Draws the card brand icon at 24dp, using the drawable that PaymentUtils.getCardTypeIcon picks
 * for the type; it has no content description.
 */
@Composable
fun CardTypeImage(type: AXSBankCard.Type) {
    Image(
        painterResource(PaymentUtils.getCardTypeIcon(type)),
        null,
        modifier = Modifier.size(24.dp)
    )
}

/**
 * A non-null number is shown instead of input.number. readOnly goes to the number field and also
 * hides the CVV hint icon. isError only affects the number field, where it marks the field and
 * adds the card-number validation text.
 */
@Composable
fun CreditCardDataInput(
    number: String? = null,
    sendEvent: (CardEvent) -> Unit,
    cardType: AXSBankCard.Type?,
    input: CardInputState,
    hideName: Boolean = false,
    readOnly: Boolean = false,
    isError: Boolean
) {
    val focusManager = LocalFocusManager.current
    val bottomSheet = LocalBottomSheet.current
    val expiration = input.expirationDate
    // Both the name field's Next key action and a tap on the expiration field use this lambda.
    // Clearing focus first closes the keyboard before the sheet appears. The picker starts from
    // the current expiration, and a choice sends ChangeExpiration and then hides the sheet.
    val openDatePicker = {
        focusManager.clearFocus()
        bottomSheet.show {
            ExpirationDatePicker(
                month = expiration?.month,
                year = expiration?.year,
                onChosen = { month, year ->
                    sendEvent(CardEvent.ChangeExpiration(month, year))
                    bottomSheet.hide()
                }
            )
        }
    }
    // The trailing brand icon appears only once cardType is known. supportingText stays null
    // unless isError is true, because of takeIf.
    InputField(
        number ?: input.number,
        R.string.axs_add_payment_method_field_number,
        Modifier.sensitiveData(),
        readOnly,
        trailingIcon = if (cardType == null) null else {
            { CardTypeImage(cardType) }
        },
        isError = isError,
        supportingText = stringResource(R.string.axs_add_payment_method_validation_error_card_number).takeIf { isError },
        onValueChanged = {
            sendEvent(CardEvent.ChangeNumber(it))
        },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Number,
            imeAction = ImeAction.Next
        )
    )
    // When the name field is hidden, no keyboard action in this form opens the picker, so the
    // expiration date can only be set by tapping its field.
    if (!hideName) {
        InputField(
            input.name,
            R.string.axs_add_payment_method_field_name,
            Modifier
                .sensitiveData()
                .padding(top = 16.dp),
            onValueChanged = {
                sendEvent(CardEvent.ChangeName(it))
            },
            keyboardOptions = KeyboardOptions(
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = { openDatePicker() }
            )
        )
    }
    // The stored date is shown as MM/YY, or as an empty string when none is set. The last argument
    // is the tap handler, and that handler is the only way the value changes.
    DateInputField(
        R.string.axs_add_payment_method_field_expiration,
        expiration = input.expirationDate?.format() ?: "",
        modifier = Modifier
            .sensitiveData()
            .padding(top = 16.dp),
        { openDatePicker() }
    )
    // The CVV field has no sensitiveData modifier of its own; in this form only its info icon
    // carries one.
    InputField(
        input.cvv,
        R.string.axs_add_payment_method_field_cvv,
        Modifier.padding(top = 16.dp),
        onValueChanged = {
            sendEvent(CardEvent.ChangeCvv(it))
        },
        trailingIcon = {
            // The CVV hint is only offered while the field is editable
            if (!readOnly) {
                Icon(
                    Icons.Outlined.Info,
                    "More info",
                    modifier = Modifier
                        .sensitiveData()
                        .semantics {
                            // Exposes the icon to accessibility services as a button, because the
                            // clickable modifier alone does not state what kind of control it is.
                            role = Role.Button
                        }
                        .clickable {
                            focusManager.clearFocus()
                            bottomSheet.show {
                                CvvExplanationModal()
                            }
                        },
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
        },
        keyboardOptions = KeyboardOptions(
            imeAction = ImeAction.Next
        )
    )
}

// Formats as MM/YY
private fun ExpirationDate.format() =
    "%02d".format(Locale.US, month) + "/" + year.toString().takeLast(2)

/**
 * Shows each Int as text in a 40dp-high row. The caller passes in state and reads
 * state.currentIndex, and maps that index back into items.
 */
@Composable
private fun WheelPicker(
    items: List<Int>,
    modifier: Modifier = Modifier,
    itemModifier: Modifier = Modifier,
    state: WheelPickerState = rememberWheelPickerState(),
) {
    AxsVerticalWheelPicker(
        items.size,
        modifier = Modifier
            .wrapContentHeight()
            .then(modifier),
        state = state,
        itemHeight = 40.dp,
    ) { index ->
        Text(items[index].toString(), modifier = itemModifier)
    }
}

/**
 * Bottom sheet content that shows a title and a description explaining the CVV.
 */
@Composable
fun CvvExplanationModal() {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.axs_add_payment_method_modal_cvv_explanation_title),
            style = MaterialTheme.typography.headlineMedium
        )
        Text(
            stringResource(R.string.axs_add_payment_method_modal_cvv_explanation_description),
            modifier = Modifier.padding(top = 16.dp),
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * The month wheel always offers 1..12. The year wheel offers eleven consecutive years starting at
 * the smaller of the current year and the given year.
 */
@Composable
fun ExpirationDatePicker(
    modifier: Modifier = Modifier,
    month: Int?,
    year: Int?,
    onChosen: (month: Int, year: Int) -> Unit = { _, _ -> }
) {
    val months = (1..12).toList()
    val todayYear = AXSTime.now.getYear()
    // Keep an already chosen past year selectable
    val minYear = listOfNotNull(todayYear, year).min()
    val years = (minYear..minYear + 10).toList()
    // Each wheel starts at the index of the given value, or at its first entry when that value is
    // null.
    val monthState = rememberWheelPickerState(if (month != null) months.indexOf(month) else 0)
    val yearState = rememberWheelPickerState(if (year != null) years.indexOf(year) else 0)
    Column(
        modifier = Modifier
            .sensitiveData()
            .fillMaxWidth()
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(R.string.axs_add_payment_method_field_expiration),
            modifier = Modifier
                .padding(16.dp)
                .semantics { heading() },
            color = AxsColors.themeColor(
                light = { it.onSurface },
                dark = { it.onSurface }
            ),
            style = MaterialTheme.typography.headlineMedium
        )
        Row(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both wheels have weight 1f, so they split the row evenly. The start and end item
            // padding moves the two columns of numbers away from the sheet's edges.
            WheelPicker(
                months,
                Modifier.weight(1f),
                Modifier.padding(start = 40.dp),
                monthState
            )
            WheelPicker(
                years,
                Modifier.weight(1f),
                Modifier.padding(end = 40.dp),
                yearState
            )
        }
        AxsBottomActionPanel {
            // Nothing is reported while the wheels scroll. On click, the current index of each
            // wheel is read and mapped back through months and years, so onChosen always receives
            // values taken from those lists.
            AxsPrimaryButton(
                stringResource(R.string.axs_add_payment_method_modal_expiration_date_btn_done),
                Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                onClick = {
                    onChosen(
                        months[monthState.currentIndex],
                        years[yearState.currentIndex]
                    )
                }
            )
        }
    }
}
