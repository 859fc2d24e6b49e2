/*
 * Names each environment; QA5 and DEV1 carry a key, and the rest leave it null.
 */
package com.belrelia.sdk.shared.models

enum class AXSEnvironment(
    val key: String? = null,
) {
    QA5("qa1"),
    DEV1("dev1"),
    STAGING,
    PRODUCTION,
    DISCOVERY_PROD,
}
