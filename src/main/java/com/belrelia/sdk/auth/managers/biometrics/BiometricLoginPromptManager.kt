package com.belrelia.sdk.auth.managers.biometrics

import android.content.Context
import com.belrelia.sdk.auth.R
import org.koin.core.annotation.Factory

/** The texts of the biometric prompt shown to sign in with a saved session. */
@Factory
class BiometricLoginPromptManager(private val context: Context) {
    fun getPromptTitle(): String = context.getString(R.string.axs_log_in_title)

    fun getPromptSubtitle(): String = context.getString(R.string.axs_log_in_bioauth_subtitle)
}
