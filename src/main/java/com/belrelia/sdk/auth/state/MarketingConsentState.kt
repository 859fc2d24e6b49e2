package com.belrelia.sdk.auth.state

/**
 * Whether a profile still has to give its marketing consent, and whether it must be asked for it
 * (GDPR) or it is given automatically.
 */
enum class MarketingConsentState {
    NotRequired,
    RequiredManualConsent,
    RequiredAutoConsent,
}
