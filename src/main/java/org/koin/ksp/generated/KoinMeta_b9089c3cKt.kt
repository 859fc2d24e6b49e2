/*
 * Declares top-level functions with empty bodies, so calling one does nothing and only the names
 * carry meaning. Each name joins the segments of a type path, and a part after `_Q_` tells apart
 * several definitions of the same type.
 */
package org.koin.ksp.generated

// Marker functions for the Koin definitions of this module
fun `_KSP_ComAxsSdkApiApiDelegate`() {}
/**
 * HostResolver appears sixteen times here, once for each suffix after `_Q_`, so adding a host
 * means adding one more uniquely named function.
 */
fun `_KSP_ComAxsSdkApiHostResolver_Q_Batch`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_Dotcom`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_FanAccount`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_Identity`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_Login`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_MessageCenter`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_Notifications`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_Paylution`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_UnifiedAccounts`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_UnifiedDiscovery`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_UnifiedIdentity`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_UnifiedNotifications`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_UnifiedSearch`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_UnifiedSockets`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_Users`() {}
fun `_KSP_ComAxsSdkApiHostResolver_Q_Web`() {}
fun `_KSP_ComAxsSdkApiJsonParser`() {}
fun `_KSP_ComAxsSdkApiLoginTokensProvider`() {}
fun `_KSP_ComAxsSdkTokensCollection`() {}
fun `_KSP_ComAxsSdkUiWebLoginManager`() {}
fun `_KSP_ComAxsSdkUtilsLogRocketManager`() {}
fun `_KSP_ComAxsSdkUtilsVersionProvider`() {}
fun `_KSP_Okhttp3Interceptor`() {}
