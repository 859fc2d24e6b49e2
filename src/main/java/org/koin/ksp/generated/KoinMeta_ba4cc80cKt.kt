package org.koin.ksp.generated

// Marker functions for the Koin definitions of this module
fun `_KSP_ComAxsSdkApiJsonParser_Q_Listing`() {}
/**
 * All these top-level names share one package, so each type-and-qualifier pair can appear only
 * once.
 */
fun `_KSP_ComAxsSdkApiJsonParser_Q_Transfers`() {}
fun `_KSP_ComAxsSdkEventsManagersOrderProvider`() {}
fun `_KSP_ComAxsSdkTicketsCacheCacheManager`() {}
fun `_KSP_ComAxsSdkTicketsManagersPendingTransfersManager`() {}
fun `_KSP_ComAxsSdkTicketsManagersTransferClaimManager`() {}
fun `_KSP_ComAxsSdkTicketsUiYourEventsMenuProvider`() {}
