/*
 * Turns the platform biometric prompt's callbacks into a suspending call. It switches to the main
 * thread, builds the prompt from the config and starts authentication with or without a crypto
 * object. The coroutine then resumes with success, holding the unlocked cipher, or with a failure
 * carrying the platform error code. Cancelling the coroutine cancels the prompt through the shared
 * CancellationSignal.
 */
package com.belrelia.sdk.biometrics.managers.prompt

import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.models.BiometricPromptConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import javax.crypto.Cipher
import kotlin.coroutines.resume

/**
 * Biometric prompt of the platform (android.hardware.biometrics), shown on the main thread.
 */
class BiometricPromptManagerImpl(private val context: Context) : BiometricPromptManager {

    /**
     * code holds the platform BiometricPrompt error code; for example, pressing the negative
     * button gives BIOMETRIC_ERROR_USER_CANCELED.
     */
    class BiometricAuthenticationException(val code: Int, message: String?) : Exception(message)

    override suspend fun authenticate(activity: FragmentActivity, config: BiometricPromptConfig, cipher: Cipher?): Result<Cipher?> =
        withContext(Dispatchers.Main) {
            suspendCancellableCoroutine { continuation ->
                val executor = activity.mainExecutor
                val cancellation = CancellationSignal()
                // When the caller's coroutine is cancelled, the authentication in progress is
                // cancelled too, and the prompt does not outlive its caller.
                continuation.invokeOnCancellation { cancellation.cancel() }
                val prompt = BiometricPrompt.Builder(activity)
                    .setTitle(config.title)
                    .setSubtitle(config.subTitle)
                    .setNegativeButton(context.getString(android.R.string.cancel), executor) { _, _ ->
                        if (continuation.isActive) {
                            // Every callback checks isActive before resuming, because a
                            // continuation may be resumed only once, and the button and the error
                            // callback could both fire.
                            continuation.resume(Result.failure(BiometricAuthenticationException(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, null)))
                        }
                    }
                    .build()
                val callback = object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                        // cryptoObject is null when authentication started without a cipher, so
                        // the result is success(null).
                        if (continuation.isActive) continuation.resume(Result.success(result.cryptoObject?.cipher))
                    }

                    // onAuthenticationFailed, called for a non-matching biometric, is not
                    // overridden, so the prompt stays open for another try and only an error ends
                    // the wait.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                        if (continuation.isActive) {
                            continuation.resume(Result.failure(BiometricAuthenticationException(errorCode, errString?.toString())))
                        }
                    }
                }
                // With a cipher, the authentication unlocks that key-bound cipher for use; without
                // one, the prompt only checks the user.
                if (cipher != null) {
                    prompt.authenticate(BiometricPrompt.CryptoObject(cipher), cancellation, executor, callback)
                } else {
                    prompt.authenticate(cancellation, executor, callback)
                }
            }
        }
}
