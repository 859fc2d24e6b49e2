package com.belrelia.sdk.login.api

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSCall

interface LoginRepository {
    /** A service token of the sign-in service. */
    fun getToken(): AXSCall<String, AXSApiError>
}
