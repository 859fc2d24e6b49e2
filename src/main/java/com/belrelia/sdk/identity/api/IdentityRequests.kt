package com.belrelia.sdk.identity.api

import com.belrelia.sdk.network.AXSApiError
import com.belrelia.sdk.network.AXSRequest
import com.belrelia.sdk.network.AXSUrlInfo

/** A POST of a JSON [body] to the identity service, whose answer carries no data. */
internal fun post(url: AXSUrlInfo, body: String): AXSRequest<Unit, AXSApiError> =
    AXSRequest(
        url = url,
        method = AXSRequest.Method.POST,
        body = body,
        dataReader = { it.close() },
        errorReader = AXSRequest.defaultErrorReader,
    )
