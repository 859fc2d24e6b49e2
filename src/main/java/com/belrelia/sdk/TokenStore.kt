package com.belrelia.sdk

import android.content.SharedPreferences

/**
 * The tokens the SDK holds for one environment, kept in that environment's preferences so they
 * survive a restart. A null value removes the entry.
 */
class TokenStore(private val prefs: SharedPreferences) {
    var sdkToken: String? by pref("sdk_token")
    var oAuthToken: String? by pref("oauth_token")
    var jwtTokenScope: String? by pref("jwt_token_scope")
    var identityToken: String? by pref("identity_token")
    var forgetPasswordToken: String? by pref("forget_password_token")
    var loginClientId: String? by pref("login_client_id")
    var loginClientSecret: String? by pref("login_client_secret")

    fun clear() {
        prefs.edit().clear().apply()
    }

    private fun pref(key: String) = object : kotlin.properties.ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>): String? =
            prefs.getString(key, null)

        override fun setValue(thisRef: Any?, property: kotlin.reflect.KProperty<*>, value: String?) {
            prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
        }
    }
}
