package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_AndroidxWorkWorkManager() {}

/**
 * This has no parameters and no body, like the marker above it.
 */
public fun _KSP_ComAxsSdkCovidManagersCovidManager() {}
