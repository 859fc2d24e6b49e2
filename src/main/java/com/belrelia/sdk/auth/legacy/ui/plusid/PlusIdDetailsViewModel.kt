/*
 * Loads a PlusID user's stored details, lets the UI edit them field by field, validates the fields
 * and sends them back through PlusIDManager. At construction, init calls loadUserDetails, which
 * fills the input and prefectures flows from the status response. Each UI event replaces the
 * shared InputState through updateInput. The validation flow is derived from that same input flow,
 * so errors and saveEnabled follow every edit. Submit snapshots the input, saves it while isSaving
 * is the loading flag, and turns the result into effects and a queued message.
 */
package com.belrelia.sdk.auth.legacy.ui.plusid

import androidx.lifecycle.viewModelScope
import com.belrelia.sdk.auth.legacy.managers.AXSCheckPlusIdStatusResponse
import com.belrelia.sdk.auth.legacy.managers.PlusIDManager
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsContract.InputError
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsContract.InputState
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.models.AXSPlusIdUserDetails
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.base.BaseFlowViewModel
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.ui.utils.input.InputRequirements
import com.belrelia.sdk.ui.utils.input.InputValidationFlow
import com.belrelia.sdk.ui.utils.input.InputValidators
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import org.koin.android.annotation.KoinViewModel
import org.koin.core.annotation.InjectedParam

/**
 * ViewModel para la pantalla de datos de PlusID.
 * Carga los datos del usuario de PlusID, permite completarlos y los guarda.
 */
@KoinViewModel
class PlusIdDetailsViewModel(
    @InjectedParam private val plusIdUser: AXSPlusIdUser,

    private val plusIDManager: PlusIDManager,
    private val messageQueue: MessageQueue,
    private val asyncLoader: AsyncLoader

) : BaseFlowViewModel<PlusIdDetailsContract.State, PlusIdDetailsContract.Event, PlusIdDetailsContract.Effect>() {
    /**
     * Rules used only by the validation block below.
     */
    companion object {
        /**
         * Eight consecutive digits, so "19900131" matches while "1990-01-31" has no run of eight
         * digits and fails.
         */
        private const val REGEX_BIRTHDAY = "\\d{8}"
        private const val ZIPCODE_LENGTH = 7
        /**
         * U+30A0 to U+30FF is the Unicode Katakana block, so Latin or Hiragana readings do not
         * match.
         */
        private const val REGEX_KATAKANA = "[\\u30a0-\\u30ff]+"
    }

    /**
     * Estado interno usado para construir el estado de la UI.
     */
    private val input: MutableStateFlow<InputState> = MutableStateFlow(InputState())

    /**
     * Passed as the loading flag for the initial status check, kept apart from isSaving so loading
     * and saving show separately.
     */
    private val isLoading = MutableStateFlow(false)
    private val isSaving = MutableStateFlow(false)
    /**
     * Filled from the comma-separated prefecture list in the status response; empty until that
     * load succeeds.
     */
    private val prefectures = MutableStateFlow<List<String>>(emptyList())
    /**
     * Each register maps input to one field and attaches its rules. address2, country and
     * phoneNumber2 are never registered, so they can stay empty and still allow saving.
     */
    private val validation =
        InputValidationFlow<InputError> {
            register(input.map { it.lastName }) {
                this.require { InputRequirements.notEmpty() }
            }

            register(input.map { it.firstName }) {
                this.require { InputRequirements.notEmpty() }
            }

            // The reading fields need a value and the Katakana pattern, so an empty field and a
            // non-Katakana one report different errors.
            register(input.map { it.lastNameAlt }) {
                this.require { InputRequirements.notEmpty() }
                this.validateBy(InputError.LastNameNotKatakana) {
                    InputValidators.regex(REGEX_KATAKANA)
                }
            }

            register(input.map { it.firstNameAlt }) {
                this.require { InputRequirements.notEmpty() }
                this.validateBy(InputError.FirstNameNotKatakana) {
                    InputValidators.regex(REGEX_KATAKANA)
                }
            }

            // Gender is nullable until chosen or loaded, so it is checked with notNull rather than
            // notEmpty.
            register(input.map { it.gender }) {
                this.require { InputRequirements.notNull() }
            }

            register(input.map { it.birthday }) {
                this.require { InputRequirements.notEmpty() }
                this.validateBy(InputError.BirthdayWrongFormat) {
                    InputValidators.regex(REGEX_BIRTHDAY)
                }
            }

            // ZIPCODE_LENGTH is 7, so "1234567" passes while "123-4567" has eight characters and
            // gets ZipcodeWrongLength.
            register(input.map { it.zipCode }) {
                this.require { InputRequirements.notEmpty() }
                this.validateBy(InputError.ZipcodeWrongLength) {
                    InputValidators.length(ZIPCODE_LENGTH)
                }
            }

            register(input.map { it.prefecture }) {
                this.require { InputRequirements.notEmpty() }
            }

            register(input.map { it.city }) {
                this.require { InputRequirements.notEmpty() }
            }

            register(input.map { it.address1 }) {
                this.require { InputRequirements.notEmpty() }
            }

            register(input.map { it.phoneNumber1 }) {
                this.require { InputRequirements.notEmpty() }
            }
        }

    /**
     * Kotlin runs initializers in declaration order, so the flows used by loadUserDetails are
     * already set when the load starts here.
     */
    init {
        loadUserDetails()
    }

    /**
     * Crea el estado inicial que consumirá la UI.
     */
    override fun createInitialState(): PlusIdDetailsContract.State {
        // The state holds the flows themselves, not their current values, so later loads, edits
        // and validation results reach the UI without rebuilding it.
        return PlusIdDetailsContract.State(
            prefectures = prefectures,
            input = input,
            isLoading = isLoading,
            isSaving = isSaving,
            saveEnabled = validation.isValid,
            validationErrors = validation.validationErrors
        )
    }

    /**
     * Maneja un evento de la UI.
     */
    override fun handleEvent(event: PlusIdDetailsContract.Event) {
        // The base handling runs first, then the event is dispatched.
        super.handleEvent(event)
        when (event) {
            // Submit saves. Every other event copies the input with exactly one field replaced.
            PlusIdDetailsContract.Event.Submit -> save()
            is PlusIdDetailsContract.Event.SetLastName ->
                updateInput { it.copy(lastName = event.name) }

            is PlusIdDetailsContract.Event.SetFirstName ->
                updateInput { it.copy(firstName = event.name) }

            is PlusIdDetailsContract.Event.SetLastAltName ->
                updateInput { it.copy(lastNameAlt = event.name) }

            is PlusIdDetailsContract.Event.SetFirstAltName ->
                updateInput { it.copy(firstNameAlt = event.name) }

            is PlusIdDetailsContract.Event.SetGender ->
                updateInput { it.copy(gender = event.gender) }

            is PlusIdDetailsContract.Event.SetBirthday ->
                updateInput { it.copy(birthday = event.date) }

            is PlusIdDetailsContract.Event.SetAddress1 ->
                updateInput { it.copy(address1 = event.address) }

            is PlusIdDetailsContract.Event.SetAddress2 ->
                updateInput { it.copy(address2 = event.address) }

            is PlusIdDetailsContract.Event.SetZipcode ->
                updateInput { it.copy(zipCode = event.zipcode) }

            is PlusIdDetailsContract.Event.SetPrefecture ->
                updateInput { it.copy(prefecture = event.prefecture) }

            is PlusIdDetailsContract.Event.SetCity ->
                updateInput { it.copy(city = event.city) }

            is PlusIdDetailsContract.Event.SetCountry ->
                updateInput { it.copy(country = event.country) }

            is PlusIdDetailsContract.Event.SetPhone1 ->
                updateInput { it.copy(phoneNumber1 = event.phone) }

            is PlusIdDetailsContract.Event.SetPhone2 ->
                updateInput { it.copy(phoneNumber2 = event.phone) }
        }
    }

    /**
     * Sustituye el estado de entrada por el resultado de aplicar el bloque al valor actual.
     */
    private fun updateInput(block: (InputState) -> InputState) {
        // Replaces the whole value with a new copy, which triggers the field mappers in the
        // validation flow and the UI collectors.
        input.value = block(input.value)
    }

    /**
     * Carga los datos de usuario.
     */
    private fun loadUserDetails() {
        // A failed result, or a response that is not AdditionalDataRequired, throws inside
        // runCatching and skips onSuccess, so the input stays as it was and an error effect is
        // sent.
        asyncLoader.load(
            scope = viewModelScope,
            operation = { plusIDManager.checkPlusIdStatus(plusIdUser).execute() },
            isLoading = isLoading,
            onResult = { result ->
                result.runCatching {
                    (getOrThrow() as AXSCheckPlusIdStatusResponse.AdditionalDataRequired).data
                }.onSuccess { data ->
                    val userInfo = data.userInfo
                    // Kotlin split on "Tokyo,Osaka" gives ["Tokyo", "Osaka"]. An empty string
                    // gives a single empty entry.
                    prefectures.value = data.prefectures.split(",")
                    // Every field except country is overwritten. When userInfo is null the fields
                    // become empty strings and gender becomes null, so the form starts blank and
                    // invalid.
                    updateInput { input ->
                        input.copy(
                            lastName = userInfo?.lastName ?: "",
                            firstName = userInfo?.firstName ?: "",
                            lastNameAlt = userInfo?.lastNameAlt ?: "",
                            firstNameAlt = userInfo?.firstNameAlt ?: "",
                            gender = userInfo?.gender?.let { PlusIdDetailsContract.Gender.fromCode(it) },
                            birthday = userInfo?.birthDay ?: "",
                            zipCode = userInfo?.zipCode ?: "",
                            prefecture = userInfo?.prefectureName ?: "",
                            city = userInfo?.city ?: "",
                            address1 = userInfo?.address1 ?: "",
                            address2 = userInfo?.address2 ?: "",
                            phoneNumber1 = userInfo?.phone1 ?: "",
                            phoneNumber2 = userInfo?.phone2 ?: ""
                        )
                    }
                }.onFailure {
                    // Reached for a failed result and also for the ClassCastException from a
                    // response that is not AdditionalDataRequired.
                    setEffect { PlusIdDetailsContract.Effect.ShowError(it) }
                }
            }
        )
    }

    /**
     * Guarda los datos y va hacia atrás.
     */
    private fun save() {
        // The input is read once here, so edits made while the request runs are not sent.
        val state = input.value
        // Inside with(state), the bare gender resolves to state.gender, and its code is null if no
        // gender is set.
        val details = with(state) {
            AXSPlusIdUserDetails(
                firstName = state.firstName,
                firstNameAlt = state.firstNameAlt,
                lastName = state.lastName,
                lastNameAlt = state.lastNameAlt,
                gender = gender?.code,
                birthDay = state.birthday,
                country = state.country,
                zipCode = state.zipCode,
                prefectureName = state.prefecture,
                city = state.city,
                address1 = state.address1,
                address2 = state.address2,
                phone1 = state.phoneNumber1,
                phone2 = state.phoneNumber2
            )
        }

        // The save is scoped to viewModelScope and uses isSaving, not isLoading, as its loading
        // flag.
        asyncLoader.load(
            scope = viewModelScope,
            operation = { plusIDManager.fillPlusIdDetails(plusIdUser.token, details).execute() },
            isLoading = isSaving,
            onResult = { result ->
                result.onSuccess {
                    // The screen is told to go back on success, and the Saved message is both
                    // enqueued and sent through the shared MessageQueue.
                    setEffect { PlusIdDetailsContract.Effect.GoBack }
                    PlusIdDetailsContract.Message.Saved.also {
                        messageQueue.enqueue(it)
                        messageQueue.send(it)
                    }
                }
                result.exceptionOrNull()?.let {
                    // exceptionOrNull is non-null only for a failed result, so exactly one of the
                    // success or error branches runs per save.
                    setEffect { PlusIdDetailsContract.Effect.ShowError(it) }
                }
            }
        )
    }
}
