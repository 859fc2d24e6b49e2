package com.belrelia.sdk.auth.utils

import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.network.AXSRequest

/**
 * Checks, on a finished request, that its query carries this process's app id (the axsAppId that
 * addRequiredParameters puts there). A request whose app id is missing or foreign is not sent:
 * it is replaced by one that already failed with the caller's error.
 */
class AppIdQueryVerifier(private val appIdProvider: AppIdProvider) {

    /** [key] names the checked call for readers of the caller; [error] makes the error reported on a mismatch. */
    fun <Data, Error> checkAppId(
        request: AXSRequest<Data, Error>,
        key: String? = null,
        error: () -> Error,
    ): AXSRequest<Data, Error> {
        val appId = request.query[QUERY_APP_ID]?.toString()
        if (!appId.isNullOrBlank() && appId == appIdProvider.axsAppId) return request
        return AXSRequest(data = null, error = error(), responseCode = CODE_BAD_REQUEST)
    }

    private companion object {
        const val QUERY_APP_ID = "axsAppId"
        const val CODE_BAD_REQUEST = 400
    }
}
