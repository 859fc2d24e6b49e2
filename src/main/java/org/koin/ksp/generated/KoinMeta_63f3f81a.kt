package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkTicketsUiOrderSellSuccessViewActiveListingsHandler() {}

/**
 * This has the same empty shape as the marker above, returning Unit.
 */
public fun _KSP_ComAxsSdkUiNavigationAppNavDirections() {}
