package com.belravel.common.android.bus.events

import com.belravel.common.android.model.WebSSOAuthObject

/** A third-party sign-in for the web page finished with this result. */
class ThirdPartyWebLoginEvent(val webSSOObject: WebSSOAuthObject)
