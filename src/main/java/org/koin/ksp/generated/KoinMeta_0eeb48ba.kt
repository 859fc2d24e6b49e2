package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkApiJsonParser_Q_Location() {}

/**
 * Like every marker here, the body is empty and calling it does nothing.
 */
public fun _KSP_ComAxsSdkLocationApiLocationRepository() {}

public fun _KSP_ComAxsSdkLocationManagersAddressAddressResolver() {}
