package com.belravel.common.android.accounts.data

import com.google.gson.annotations.SerializedName

/**
 * A web page's request to sign in with a third party: the workflow (method), the provider's
 * config id and the title of the screen. Newer pages send these inside a config object, which
 * setConfigValues copies up. An OAuth sign-in also gives the provider's authorize URL and request
 * values, and any headers the provider's page needs.
 */
class YCThirdPartyWebAuthData(
    @SerializedName("method") var method: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("config") var config: Config? = null,
    @SerializedName("authUrl") var authUrl: String? = null,
    @SerializedName("clientId") var clientId: String? = null,
    @SerializedName("scope") var scope: String? = null,
    @SerializedName("responseType") var responseType: String? = null,
    @SerializedName("redirectUri") var redirectUri: String? = null,
    @SerializedName("audience") var audience: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("tenantId") var tenantId: String? = null,
    @SerializedName("headers") var headers: HashMap<String, String>? = null,
) {
    class Config(
        @SerializedName("method") val method: String? = null,
        @SerializedName("id") val id: String? = null,
        @SerializedName("title") val title: String? = null,
    )

    /** Takes each value the config object gives; values it lacks stay as they are. */
    fun setConfigValues(config: Config?) {
        if (config == null) return
        config.method?.let { method = it }
        config.id?.let { id = it }
        config.title?.let { title = it }
    }
}
