package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkApiJsonParser_Q_Notifications() {}

/**
 * This is an empty marker with no parameters, and calling it does nothing.
 */
public fun _KSP_ComAxsSdkNotificationsApiPushNotificationsRepository() {}
