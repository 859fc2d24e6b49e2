package com.belrelia.sdk.biometrics.models

/**
 * Texts of the biometric prompt.
 */
data class BiometricPromptConfig(
    val title: String,
    val subTitle: String,
)
