package org.koin.ksp.generated

// Marker functions for the Koin definitions of this module
fun `_KSP_ComAxsSdkAuthLegacyFlowProvider`() {}
/**
 * The text after _Q_ names the qualifier. The bodies stay empty because only the function names
 * matter.
 */
fun `_KSP_ComAxsSdkAuthLegacyUiMfaOtpOtpAuthStateManager_Q_Auth`() {}
fun `_KSP_ComAxsSdkAuthManagersOtpOtpInteractionManager_Q_Auth`() {}
