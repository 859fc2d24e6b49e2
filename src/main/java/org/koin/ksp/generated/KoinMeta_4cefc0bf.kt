package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkBiometricsManagersConfirmationBiometricConfirmationManager() {}

/**
 * Each marker has no parameters and no body, so calling it does nothing.
 */
public fun _KSP_ComAxsSdkBiometricsManagersCrypthographyCryptographyManager() {}

public fun _KSP_ComAxsSdkBiometricsManagersEncryptionBiometricEncryptionManager() {}

public fun _KSP_ComAxsSdkBiometricsManagersPromptBiometricPromptManager() {}
