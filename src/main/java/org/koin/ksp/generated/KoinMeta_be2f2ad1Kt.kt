package org.koin.ksp.generated

// Marker functions for the Koin definitions of this module
fun `_KSP_ComAxsSdkAnalyticsAnalyticsProvider`() {}
/**
 * Each name joins the package and class, dropping the dots and capitalising each segment.
 */
fun `_KSP_ComAxsSdkAnalyticsAnalyticsTracker`() {}
fun `_KSP_ComAxsSdkAnalyticsErrorTracker`() {}
fun `_KSP_ComAxsSdkTimeTimeProvider`() {}
fun `_KSP_ComAxsSdkUtilsBase64ByteEncoder`() {}
fun `_KSP_ComAxsSdkUtilsCountriesSource`() {}
