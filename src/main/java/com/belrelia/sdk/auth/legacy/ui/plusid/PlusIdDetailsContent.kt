/*
 * Draws the Plus ID details form from the contract's State and sends each edit, choice and the
 * submit press back through onEvent as an Event. The text fields and the submit button read flows
 * collected from the state, while the prefecture list and the failed checks arrive as parameters.
 * The handle extension at the end turns the form's effects into navigation or an error banner.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.auth.legacy.R
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsContract.Event
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsContract.InputError
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.widgets.AxsLoadingButton
import com.belrelia.sdk.ui.widgets.custom.AxsBannerState
import com.belrelia.sdk.ui.widgets.inputs.AxsOutlinedInputField

/**
 * The Plus ID details form: one field per input, the gender as a choice of three, the prefecture
 * picked from the loaded list; each field that fails its check shows the error below it.
 */
@Composable
internal fun PlusIdDetailsContent(
    state: PlusIdDetailsContract.State,
    prefectures: List<String>,
    errors: List<InputError>,
    onEvent: (Event) -> Unit,
) {
    // input is a StateFlow, so it is collected with its current value. The plain flows below need
    // an initial value, false, until they emit, so the submit button starts disabled and not
    // loading.
    val input by state.input.collectAsState()
    val saving by state.isSaving.collectAsState(false)
    val saveEnabled by state.saveEnabled.collectAsState(false)
    // Whether the prefecture menu is open; it lives only in this composition and is remembered
    // across recompositions.
    var prefecturesShown by remember { mutableStateOf(false) }
    val error = stringResource(R.string.axs_auth_plus_id_details_error)

    // One full-width field. When failed is true it is marked as an error and shows the shared
    // error text; otherwise takeIf gives null and no supporting text appears.
    @Composable
    fun Field(text: String, label: Int, failed: Boolean = false, onChange: (String) -> Unit) = AxsOutlinedInputField(
        value = text,
        label = stringResource(label),
        isError = failed,
        supportingText = error.takeIf { failed },
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        onValueChange = onChange,
    )

    // The column scrolls, so the long form still fits on small screens.
    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp)) {
        Field(input.lastName, R.string.axs_auth_plus_id_details_last_name) { onEvent(Event.SetLastName(it)) }
        Field(input.firstName, R.string.axs_auth_plus_id_details_first_name) { onEvent(Event.SetFirstName(it)) }
        // Only the alternate names, the birthday and the zip code can be flagged; each one fails
        // when its InputError is in errors.
        Field(input.lastNameAlt, R.string.axs_auth_plus_id_details_last_name_alt, InputError.LastNameNotKatakana in errors) {
            onEvent(Event.SetLastAltName(it))
        }
        Field(input.firstNameAlt, R.string.axs_auth_plus_id_details_first_name_alt, InputError.FirstNameNotKatakana in errors) {
            onEvent(Event.SetFirstAltName(it))
        }
        // One radio button per Gender entry, in declaration order; none is selected while
        // input.gender is null.
        PlusIdDetailsContract.Gender.entries.forEach { gender ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                RadioButton(selected = input.gender == gender, onClick = { onEvent(Event.SetGender(gender)) })
                Text(getGenderName(gender))
            }
        }
        Field(input.birthday, R.string.axs_auth_plus_id_details_birthday, InputError.BirthdayWrongFormat in errors) {
            onEvent(Event.SetBirthday(it))
        }
        Field(input.zipCode, R.string.axs_auth_plus_id_details_zip_code, InputError.ZipcodeWrongLength in errors) {
            onEvent(Event.SetZipcode(it))
        }
        // Shows the chosen prefecture, or the prefecture label while none is chosen (an empty
        // string).
        Text(
            text = input.prefecture.ifEmpty { stringResource(R.string.axs_auth_plus_id_details_prefecture) },
            modifier = Modifier.padding(vertical = 16.dp).testTag("Prefecture"),
        )
        AxsLoadingButton(text = stringResource(R.string.axs_auth_plus_id_details_prefecture), onClick = { prefecturesShown = true })
        // Picking an item closes the menu before sending SetPrefecture; tapping outside only
        // closes the menu.
        DropdownMenu(expanded = prefecturesShown, onDismissRequest = { prefecturesShown = false }) {
            prefectures.forEach { prefecture ->
                DropdownMenuItem(text = { Text(prefecture) }, onClick = {
                    prefecturesShown = false
                    onEvent(Event.SetPrefecture(prefecture))
                })
            }
        }
        Field(input.city, R.string.axs_auth_plus_id_details_city) { onEvent(Event.SetCity(it)) }
        Field(input.address1, R.string.axs_auth_plus_id_details_address1) { onEvent(Event.SetAddress1(it)) }
        Field(input.address2, R.string.axs_auth_plus_id_details_address2) { onEvent(Event.SetAddress2(it)) }
        Field(input.phoneNumber1, R.string.axs_auth_plus_id_details_phone1) { onEvent(Event.SetPhone1(it)) }
        Field(input.phoneNumber2, R.string.axs_auth_plus_id_details_phone2) { onEvent(Event.SetPhone2(it)) }
        // The button shows progress while saving and can be pressed only once saveEnabled has
        // emitted true.
        AxsLoadingButton(
            text = stringResource(R.string.axs_auth_plus_id_details_submit),
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            isLoading = saving,
            enabled = saveEnabled,
            onClick = { onEvent(Event.Submit) },
        )
    }
}

/** Saved details close the form; a failed save shows its error in the banner. */
internal fun PlusIdDetailsContract.Effect.handle(navController: AxsNavHostController, bannerState: AxsBannerState) {
    // GoBack leaves the form by navigating up; ShowError passes its throwable to the banner.
    when (this) {
        PlusIdDetailsContract.Effect.GoBack -> navController.navigateUp()
        is PlusIdDetailsContract.Effect.ShowError -> bannerState.showError(e)
    }
}
