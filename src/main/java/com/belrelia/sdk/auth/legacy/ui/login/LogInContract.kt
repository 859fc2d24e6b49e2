/*
 * Holds the state, incoming user events and one-off effects for the legacy login screen, built on
 * the UIState, UIEvent and UIEffect base types. State nests InputState for the typed credentials
 * and BiometricLoginState for biometric availability. Every field has a default, so State() is a
 * complete starting value. Events carry user input such as email, password, Facebook tokens or
 * Plus ID data. Effects describe navigation, dialogs, errors and saving credentials.
 */
package com.belrelia.sdk.auth.legacy.ui.login

import com.belrelia.sdk.auth.legacy.state.AXSAuthRequirementData
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.shared.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.base.UIEffect
import com.belrelia.sdk.ui.base.UIEvent
import com.belrelia.sdk.ui.base.UIState

internal object LogInContract {
    /**
     * isLoading and isReady are separate flags, and by default the screen is neither loading nor
     * ready, with no validation errors.
     */
    data class State(
        val supportedThirdPartyLoginProviders: Collection<AXSSocialLoginOption> = emptyList(),
        val distilHelpUrl: String = "",
        val isLoading: Boolean = false,
        val isReady: Boolean = false,
        val invalidCredentials: Boolean = false,
        val inputState: InputState = InputState(),
        val validationErrors: List<ValidationError> = emptyList(),
        val sdkVersion: String = "",
        val sdkUiEnabled: Boolean = false,
        val biometricLoginState: BiometricLoginState = BiometricLoginState(),
    ) : UIState

    data class BiometricLoginState(
        val biometricLoginSessionAvailable: Boolean = false,
        val biometricLoginSupport: BiometricManager.BiometricSupportStatus = BiometricManager.BiometricSupportStatus.Unsupported,
    )

    data class InputState(
        val email: String = "",
        val password: String = "",
        val saveBiometricsLogin: Boolean = true,
    )

    /**
     * There is only one kind of validation error, for email format. State.validationErrors is an
     * empty list by default.
     */
    enum class ValidationError {
        InvalidEmailFormat
    }

    sealed class Event : UIEvent {
        /**
         * Effect has a separate SignInWithSavedSession object of the same name, so qualify the
         * name with Event or Effect.
         */
        data object SignInWithSavedSession : Event()
        data object ConfirmBiometricsSaved : Event()
        data class ChangeBiometricsState(val enabled: Boolean) : Event()
        /**
         * Credentials come in the event itself, apart from those in InputState.
         */
        data class LoginWithBiometrics(val email: String, val password: String) : Event()
        data object LogIn : Event()
        data class ChangeEmail(val email: String) : Event()
        data class ChangePassword(val password: String) : Event()
        data class LogInWithFacebook(val userId: String, val token: String) : Event()
        data class LogInWithPlusId(val data: AXSPlusIdUser) : Event()
        data object CloseWithoutAuthorization : Event()
    }

    sealed class Effect : UIEffect {
        data object ShowPasswordResetMessage : Effect()
        /**
         * The Throwable is nullable, so an error effect may carry no cause.
         */
        data class ShowError(val e: Throwable?) : Effect()
        data class GoToAuthStep(val step: AXSAuthRequirementData) : Effect()
        data object ShowBiometricsDialog : Effect()
        data class SaveCredentials(val email: String, val password: String) : Effect()
        data object SignInWithSavedSession : Effect()
        data object RequestLoginFocus : Effect()
        data object GoBack : Effect()
    }
}
