package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkApiJsonParser_Q_Hyperwallet() {}

/**
 * These are empty no-argument functions; nothing runs when they are called.
 */
public fun _KSP_ComAxsSdkApiJsonParser_Q_Payments() {}

public fun _KSP_ComAxsSdkAuthManagersBaseAuthorizedManager() {}

public fun _KSP_ComAxsSdkAuthProvidersSignInTracker() {}

public fun _KSP_ComAxsSdkPaymentsAnalyticsPayoutAnalytics() {}
