package org.koin.ksp.generated

// Marker functions for the Koin definitions of this module
fun `_KSP_ComAxsSdkApiJsonParser_Q_EventDetails`() {}
/**
 * The Legacy and current parser qualifiers give distinct names, so both definitions coexist.
 */
fun `_KSP_ComAxsSdkApiJsonParser_Q_LegacyDiscovery`() {}
fun `_KSP_ComAxsSdkApiJsonParser_Q_LegacySearch`() {}
fun `_KSP_ComAxsSdkApiJsonParser_Q_Search`() {}
fun `_KSP_ComAxsSdkEventsApiSearchRepository`() {}
fun `_KSP_ComAxsSdkEventsManagersInAppPurchaseDataProvider`() {}
fun `_KSP_ComAxsSdkUiProvidersDefaultImageManager`() {}
