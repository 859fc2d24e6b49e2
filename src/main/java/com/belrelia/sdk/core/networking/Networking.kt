package com.belrelia.sdk.core.networking

/*
 * The networking classes under the package name older SDK code imports them from; they are the
 * ones in com.belrelia.sdk.network.
 */

typealias AXSApiError = com.belrelia.sdk.network.AXSApiError

typealias AXSRequest<Data, Error> = com.belrelia.sdk.network.AXSRequest<Data, Error>

typealias AXSCall<Data, Error> = com.belrelia.sdk.network.AXSCall<Data, Error>

typealias AXSCallback<Data, Error> = com.belrelia.sdk.network.AXSCallback<Data, Error>
