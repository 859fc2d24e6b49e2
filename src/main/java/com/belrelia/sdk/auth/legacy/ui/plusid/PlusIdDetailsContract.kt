/*
 * Defines the Plus ID details form: a State made of flows, the InputState the fields edit, the
 * Gender and InputError values, the edit and submit events, the GoBack and ShowError effects, and
 * a Saved message. A default State emits a null prefecture list, an empty InputState, no errors
 * and false for every flag.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOf

/**
 * The Plus ID details form: the personal data a Plus ID account must fill before signing in.
 */
object PlusIdDetailsContract {

    /**
     * The state holds flows, so the form follows every change without a new state.
     */
    data class State(
        val prefectures: Flow<List<String>?> = flowOf(null),
        val input: StateFlow<InputState> = MutableStateFlow(InputState()),
        val isLoading: Flow<Boolean> = flowOf(false),
        val isSaving: Flow<Boolean> = flowOf(false),
        val saveEnabled: Flow<Boolean> = flowOf(false),
        val validationErrors: Flow<List<InputError>> = flowOf(emptyList()),
    ) : UIState {
        /**
         * errors reads the same flow as validationErrors, so both names give identical values.
         */
        val errors: Flow<List<InputError>>
            get() = validationErrors
    }

    /**
     * Every text field defaults to empty and gender defaults to null, meaning no choice has been
     * made; country has both a field here and a SetCountry event.
     */
    data class InputState(
        val lastName: String = "",
        val firstName: String = "",
        val lastNameAlt: String = "",
        val firstNameAlt: String = "",
        val gender: Gender? = null,
        val birthday: String = "",
        val zipCode: String = "",
        val prefecture: String = "",
        val city: String = "",
        val address1: String = "",
        val address2: String = "",
        val country: String = "",
        val phoneNumber1: String = "",
        val phoneNumber2: String = "",
    )

    /** Gender by the code Plus ID uses for it. */
    enum class Gender(val code: String) {
        Male("1"),
        Female("2"),
        NotSpecified("0");

        /**
         * fromCode matches the exact string, so fromCode("2") gives Female while an unknown code
         * such as "3" gives null; NotSpecified is "0", not a missing code.
         */
        companion object {
            fun fromCode(code: String): Gender? = entries.find { it.code == code }
        }
    }

    /**
     * Each value names one field whose check failed; the form marks that field and shows its error
     * when the value is in the list.
     */
    enum class InputError {
        LastNameNotKatakana,
        FirstNameNotKatakana,
        BirthdayWrongFormat,
        ZipcodeWrongLength,
    }

    sealed class Event : UIEvent {
        data object Submit : Event()
        data class SetLastName(val name: String) : Event()
        data class SetFirstName(val name: String) : Event()
        data class SetLastAltName(val name: String) : Event()
        data class SetFirstAltName(val name: String) : Event()
        data class SetGender(val gender: Gender) : Event()
        data class SetBirthday(val date: String) : Event()
        data class SetAddress1(val address: String) : Event()
        data class SetAddress2(val address: String) : Event()
        data class SetZipcode(val zipcode: String) : Event()
        data class SetPrefecture(val prefecture: String) : Event()
        data class SetCity(val city: String) : Event()
        data class SetCountry(val country: String) : Event()
        data class SetPhone1(val phone: String) : Event()
        data class SetPhone2(val phone: String) : Event()
    }

    sealed class Effect : UIEffect {
        data object GoBack : Effect()
        /**
         * ShowError carries the throwable itself, which the form hands to the banner.
         */
        data class ShowError(val e: Throwable) : Effect()
    }

    sealed class Message : UIMessage {
        /** The details were saved; the Plus ID sign-in can go on. */
        data object Saved : Message()
    }
}
