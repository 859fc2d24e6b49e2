/*
 * Captures YCThirdPartyWebAuthData as a full generic type for Gson deserialization.
 */
package com.belravel.nba.mobile.accounts

import com.google.gson.reflect.TypeToken
import com.belravel.common.android.accounts.data.YCThirdPartyWebAuthData

internal class YcSsoThirdPartyAuthTypeToken: TypeToken<YCThirdPartyWebAuthData>()
