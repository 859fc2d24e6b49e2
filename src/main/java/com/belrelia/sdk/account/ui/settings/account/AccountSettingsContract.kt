/*
 * Describes the account settings screen as a contract with three parts: a State whose fields are
 * mostly Flows for the view to collect, Events that the view sends in (country code, phone number
 * and zip code edits, save and sign-out), and Effects sent back out (change confirmations,
 * navigation to OTP entry and errors). ProfileInfo holds the editable profile fields, and
 * PhoneNumber records whether a number is still loading, missing or loaded.
 */
package com.belrelia.sdk.account.ui.settings.account

import com.belrelia.sdk.auth.models.AXSAccountPhoneNumber
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

object AccountSettingsContract {
    enum class ValidationError {
        InvalidZipCodeFormat
    }

    data class ProfileInfo(
        val firstName: String = "",
        val lastName: String = "",
        val email: String = "",
        val zipcode: String = "",
        val phoneNumber: PhoneNumber = PhoneNumber.Loading,
    )

    /**
     * ProfileInfo starts in Loading, so the view can tell a number that has not been fetched yet
     * from one that is Missing.
     */
    sealed class PhoneNumber {
        data object Loading : PhoneNumber()
        data object Missing : PhoneNumber()
        data class Loaded(val phoneNumber: AXSAccountPhoneNumber) : PhoneNumber()
    }

    /**
     * Until real flows are supplied, the defaults report nothing loading, nothing changed, nothing
     * savable and no errors. Only profile has no default.
     */
    data class State(
        val profile: Flow<ProfileInfo>,
        val isLoading: Flow<Boolean> = flowOf(false),

        val featuredCountries: List<String> = listOf("US", "GB", "SE", "JP", "CA", "AU"),
        val profileChanged: Flow<Boolean> = flowOf(false),

        val phoneNumberEnabled: Flow<Boolean> = flowOf(false),

        val socialAccountsSupported: Boolean = true,

        val canSaveChanges: Flow<Boolean> = flowOf(false),
        val validationErrors: Flow<List<ValidationError>> = flowOf(emptyList())
    ): UIState

    sealed interface Event : UIEvent {
        /**
         * The country code is an Int here, while featuredCountries holds String codes.
         */
        data class SetCountryCode(val countryCode: Int): Event
        data class SetPhoneNumber(val number: String): Event
        data class SetZipCode(val zipcode: String): Event
        data object SignOut : Event
        data object Save: Event
    }

    sealed interface Effect : UIEffect {
        data object ProfileInfoChanged : Effect
        data object PhoneNumberChanged : Effect
        data object PasswordChanged : Effect
        data class GoToOtp(val type: AXSOtpType): Effect
        /**
         * The throwable is nullable, so an error can be shown without a cause attached.
         */
        data class ShowError(val e: Throwable?) : Effect
    }
}
