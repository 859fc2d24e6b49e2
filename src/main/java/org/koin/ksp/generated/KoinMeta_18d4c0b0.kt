package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkApiJsonParser_Q_Locales() {}

/**
 * This has the same empty shape as the marker above: no arguments, returns Unit.
 */
public fun _KSP_ComAxsSdkManagersBaseManager() {}
