package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkAccountHandlersDismissNotificationHandler() {}

/**
 * These are empty bodies with no parameters; only each declared name matters.
 */
public fun _KSP_ComAxsSdkAccountUiSettingsAccountPhoneChangePhoneNumberFlow() {}

public fun _KSP_ComAxsSdkAccountUiSettingsAccountPhoneEmailEmailVerificationProvider() {}

public fun _KSP_ComAxsSdkUiNavigationNavDirections() {}
