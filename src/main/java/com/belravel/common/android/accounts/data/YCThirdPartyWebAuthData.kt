package com.belravel.common.android.accounts.data

import com.google.gson.annotations.SerializedName

/**
 * A web page's request to sign in with a third party: the workflow (method), the provider's
 * config id and the title of the screen. Newer pages send these inside a config object, which
 * setConfigValues copies up.
 */
class YCThirdPartyWebAuthData(
    @SerializedName("method") var method: String? = null,
    @SerializedName("id") var id: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("config") var config: Config? = null,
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
