/*
 * Declares only empty public functions that take no arguments and return nothing, so calling any
 * of them has no effect. Each name spells out a type path, and only the names carry meaning.
 */
package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkApiApiResponseMapper() {}

public fun _KSP_ComAxsSdkApiBaseRepository() {}

/**
 * This is one of four names with the same JsonParser prefix that differ only in the text after
 * _Q_, so each such variant gets its own function.
 */
public fun _KSP_ComAxsSdkApiJsonParser_Q_Accounts() {}

public fun _KSP_ComAxsSdkApiJsonParser_Q_Auth() {}

public fun _KSP_ComAxsSdkApiJsonParser_Q_LegacyToken() {}

public fun _KSP_ComAxsSdkApiJsonParser_Q_Token() {}

public fun _KSP_ComAxsSdkAuthApiProtectedActionProvider() {}

public fun _KSP_ComAxsSdkAuthAxsAuthProvider() {}

public fun _KSP_ComAxsSdkAuthManagersBiometricsBiometricLoginManager() {}

public fun _KSP_ComAxsSdkAuthManagersMarketingNotificationsManager() {}

public fun _KSP_ComAxsSdkAuthManagersOtpActionsProtectedActionOtpStateManager_Q_legacy() {}

/**
 * Three functions share this ProtectedActionStateManager prefix and differ only in the tag after
 * _Q_, and the OtpInteractionManager names that follow repeat that pattern.
 */
public fun _KSP_ComAxsSdkAuthManagersOtpActionsProtectedActionStateManager_Q_ProtectedAction() {}

public fun _KSP_ComAxsSdkAuthManagersOtpActionsProtectedActionStateManager_Q_identity() {}

public fun _KSP_ComAxsSdkAuthManagersOtpActionsProtectedActionStateManager_Q_legacy() {}

public fun _KSP_ComAxsSdkAuthManagersOtpOtpInteractionManager_Q_ConfirmExistingPhoneNumber() {}

public fun _KSP_ComAxsSdkAuthManagersOtpOtpInteractionManager_Q_ConfirmNewPhoneNumber() {}

public fun _KSP_ComAxsSdkAuthManagersOtpOtpInteractionManager_Q_ProtectedAction() {}

public fun _KSP_ComAxsSdkAuthManagersWebLoginFeatureManager() {}

public fun _KSP_ComAxsSdkAuthProvidersCookiesCookieProvider() {}

public fun _KSP_ComAxsSdkAuthProvidersFacebookFacebookLoginManager() {}

public fun _KSP_ComAxsSdkAuthProvidersNotificationOptInStateProvider() {}

public fun _KSP_ComAxsSdkAuthProvidersNotificationPermissionStateProvider() {}

public fun _KSP_ComAxsSdkAuthProvidersSignOutTracker() {}

public fun _KSP_ComAxsSdkAuthUiMfaOtpOtpManagerProvider() {}
