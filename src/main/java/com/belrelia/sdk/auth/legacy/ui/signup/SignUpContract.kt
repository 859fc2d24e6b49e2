/*
 * Declares the sign-up screen's contract: its state, the input events it accepts, the one-shot
 * effects and messages it emits, and its validation errors. Each text field and consent checkbox
 * has a matching Change event, and InputState holds the values those fields hold. State carries
 * that InputState along with loading and readiness flags, legal data, biometric support and the
 * current validation errors. The error enum's flag separates blocking errors from softer ones.
 */
package com.belrelia.sdk.auth.legacy.ui.signup

import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.regions.models.AXSLegalData
import com.belrelia.sdk.ui.UIMessage
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

object SignUpContract {

    /**
     * The constructor is internal, so code outside this module cannot build a State directly.
     * Every field has a default, so State() starts not loading, not ready, with no errors and
     * biometrics reported as unsupported.
     */
    data class State internal constructor(
        val personalDataProcessingRequired: Boolean = false,
        val gdprRequired: Boolean = false,
        val distilHelpUrl: String = "",
        val legals: AXSLegalData? = null,
        val inputState: InputState = InputState(),
        val isLoading: Boolean = false,
        val ready: Boolean = false,
        val biometricLoginSupport: BiometricManager.BiometricSupportStatus = BiometricManager.BiometricSupportStatus.Unsupported,
        val errors: List<ValidationError> = emptyList(),
        val passwordRequirements: List<PasswordRequirement> = listOf()
    ): UIState

    sealed class Event : UIEvent {
        data class ChangeFirstName(
            val firstName: String
        ): Event()
        data class ChangeLastName(
            val lastName: String
        ): Event()
        data class ChangeEmail(
            val email: String
        ): Event()
        data class ChangeConfirmEmail(
            val email: String
        ): Event()
        data class ChangePassword(
            val password: String
        ): Event()
        data class ChangeGdprConsent(
            val consent: Boolean
        ): Event()
        data class ChangePersonalDataConsent(
            val consent: Boolean
        ): Event()
        data class ChangeBiometricsState(
            val enabled: Boolean
        ): Event()
        data object ConfirmBiometricsSaved: Event()
        data object SignUp: Event()
        data object CloseWithoutAuthorization: Event()
    }

    /**
     * Defaults leave all text empty and both consents unaccepted, but biometric login starts
     * enabled.
     */
    data class InputState(
        val firstName: String = "",
        val lastName: String = "",
        val email: String = "",
        val confirmEmail: String = "",
        val password: String = "",
        val gdprAccepted: Boolean = false,
        val personalDataProcessingAccepted: Boolean = false,
        val biometricLoginEnabled: Boolean = true
    )

    sealed class Effect : UIEffect {
        /**
         * The Throwable is nullable, so an error effect can be emitted without a cause.
         */
        data class ShowError(val e: Throwable?) : Effect()
        data object ShowBiometricsDialog : Effect()
        data object GoBack : Effect()
        data class GoToAuthStep(val step: AXSAuthRequirementData) : Effect()
        data class SaveCredentials(
            val email : String,
            val password : String
        ) : Effect()
    }

    sealed class Message : UIMessage {
        data class GoToNotificationsSetup(val target: AxsOptInTarget): Message()
    }

    /**
     * error defaults to true. Only InvalidEmailDomain and InvalidEmailTopLevelDomain set it to
     * false, so checking this flag separates those two from the other six entries.
     */
    enum class ValidationError(val error: Boolean = true) {
        IncorrectFirstNameLength,
        IncorrectLastNameLength,
        InvalidEmailBounds,
        InvalidEmailConsecutiveSpecialCharacters,
        InvalidEmailFormat,
        InvalidEmailDomain(error = false),
        InvalidEmailTopLevelDomain(error = false),
        EmailsDoNotMatch
    }

    /**
     * Declared as an object, so every use shares one instance and it can be told apart by
     * identity.
     */
    object InvalidCredentialsError: Throwable()
}
