/*
 * Maps each string key in regions to a list of Long ids.
 */
package com.belrelia.sdk.auth.api.auth

data class GetFsPrefsPayload(
    val regions: Map<String, List<Long>>,
)
