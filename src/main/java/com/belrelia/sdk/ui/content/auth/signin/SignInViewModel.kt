/*
 * Runs the sign-in screen's authentication: email/password, biometric, Facebook, Blizzard and
 * Apple sign-ins all go through runAuthCall. runAuthCall starts a fresh AuthFlow, stores it in
 * flow, and runs the chosen call on it inside loader, which carries the result. A null result from
 * a block means no outcome is published for that attempt. Form fields are validated through
 * inputForm, and one-off messages travel through notificationData until cleared.
 */
package com.belrelia.sdk.ui.content.auth.signin

import android.util.Patterns
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import com.belrelia.sdk.core.AXSSDK
import com.belrelia.sdk.core.api.user.UserRepository
import com.belrelia.sdk.core.api.user.auth.AuthRepository
import com.belrelia.sdk.core.bioauth.BiometricAuthenticationManager
import com.belrelia.sdk.core.bioauth.NotSupportedBioAuthManager
import com.belrelia.sdk.core.flows.AuthFlow
import com.belrelia.sdk.core.managers.locale.LocalesRepository
import com.belrelia.sdk.core.models.AXSSocialLoginOption
import com.belrelia.sdk.ui.base.utils.AppLiveData
import com.belrelia.sdk.ui.base.utils.InputForm
import com.belrelia.sdk.ui.base.utils.LoadableLiveData
import com.belrelia.sdk.ui.content.auth.base.AuthorizationState
import com.belrelia.sdk.ui.content.auth.base.entrypoint.AuthEntryPointViewModel

class SignInViewModel(
        val legalData: LocalesRepository.LegalData? = null,
        state: MutableLiveData<AuthorizationState?>,
        userRepository: UserRepository = AXSSDK.user,
        private val authRepository: AuthRepository = AXSSDK.user.auth,
        localesRepository: LocalesRepository = AXSSDK.locales,
        private val bioAuth: BiometricAuthenticationManager = NotSupportedBioAuthManager(),
        private val config: AXSSDK.Config = AXSSDK.config
) : AuthEntryPointViewModel(state, userRepository, localesRepository) {

    companion object {
        /**
         * Error code that the email validator returns for text not matching the email pattern; a
         * null result from the validator means the email is valid.
         */
        const val INVALID_EMAIL_ERROR = 1
    }

    /**
     * Replaced on every runAuthCall, so it always refers to the latest attempt; reading it before
     * any call throws because it is lateinit.
     */
    lateinit var flow: AuthFlow
        private set

    val bioAuthAlertMessage: String = ""

    val loader = LoadableLiveData<AuthFlow.Result>(null)
    /**
     * Read once at construction, so later changes in bioAuth are not reflected here.
     */
    val lastUsedEmail: String = bioAuth.getLastUsedEmail()

    val inputForm = InputForm()

    val email = inputForm.register("")
            .require { it.isNotBlank() }
            .validateBy { if (Patterns.EMAIL_ADDRESS.matcher(it).matches()) null else INVALID_EMAIL_ERROR }

    val password = inputForm.register("").require { it.isNotBlank() }

    val notificationData = AppLiveData<SignIn.Notification>(null)

    val isBioAuthSupported: Boolean = bioAuth.isBioAuthSupported
    val autoShowBioAuthPrompt: Boolean = bioAuth.autoShowBioAuthPrompt

    /**
     * Pass false for notifyWhenNotEnabled to skip the BiometricNotSet notice, for example when the
     * prompt opens automatically.
     */
    fun loginWithBioAuth(fragment: Fragment, notifyWhenNotEnabled: Boolean = true) {
        runAuthCall {
            if (!bioAuth.isBiometricAuthenticationUserEnabled) {
                if (notifyWhenNotEnabled) notify(SignIn.Notification.BiometricNotSet)
                null
            } else {
                val result = bioAuth.signInWithBiometrics(fragment)
                // An unauthorized biometric sign-in produces no result
                if (result.error?.unauthorized == true) {
                    null
                } else {
                    result
                }
            }
        }
    }

    fun isLoginEnabled(provider: AXSSocialLoginOption): Boolean {
        return config.socialLoginOption.contains(provider)
    }

    fun isMoreLoginWaysAvailable(): Boolean {
        return (config.socialLoginOption.contains(AXSSocialLoginOption.BLIZZARD) ||
                config.socialLoginOption.contains(AXSSocialLoginOption.APPLE))
    }

    fun notify(notification: SignIn.Notification) = notificationData.postValue(notification)
    fun clearNotification() {
        notificationData.value = null
    }

    /**
     * Only an Authenticated result is forwarded to the loader; any other status becomes null.
     */
    fun reloadAccount() {
        runAuthCall {
            updateFlashAccountLinkedState().takeIf { it.status == AuthFlow.Status.Authenticated }
        }
    }

    fun signIn() {
        // validate() runs first so isValid reflects the current input; an invalid form returns
        // before any auth flow starts.
        inputForm.validate()
        if (!inputForm.isValid) return
        runAuthCall {
            signIn(email.value, password.value)
        }
    }

    fun signInWithFacebook(token: String, userId: String) {
        runAuthCall {
            signInWithFacebook(userId, token)
        }
    }

    fun signInWithBlizzard(token: String, redirectUrl: String) {
        runAuthCall {
            signInWithBlizzard(token, redirectUrl)
        }
    }

    fun signInWithApple(token: String, redirectUrl: String) {
        runAuthCall {
            signInWithApple(token, redirectUrl)
        }
    }

    // Starts a new auth flow and runs the block on it inside the loader
    private fun runAuthCall(block: suspend AuthFlow.() -> AuthFlow.Result?) {
        // Storing the flow before loading means flow already refers to the attempt the loader is
        // running.
        val flow = authRepository.startAuthFlow()
        this.flow = flow
        loader.load(scope) {
            flow.block()
        }
    }
}
