/*
 * Declares empty public functions whose bodies do nothing, so only their names, each spelling out
 * a type path, carry meaning.
 */
package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkManagersBaseManager() {}

public fun _KSP_ComAxsSdkUiManagersCookieConsentProvider() {}

public fun _KSP_ComAxsSdkUiProvidersAppearanceSettingProvider() {}

public fun _KSP_ComAxsSdkUiProvidersDistanceUnitSettingProvider() {}

public fun _KSP_ComAxsSdkUiProvidersLocationProvider() {}

public fun _KSP_ComAxsSdkUiToolsTimer() {}

public fun _KSP_ComAxsSdkUiUtilsSharingContentSharingProvider() {}
