/*
 * Callback shapes for request results: a success callback and an error callback, each given the
 * HTTP code, and one interface combining both.
 */
package com.belrelia.sdk.network

fun interface AXSSuccessCallback<Data> {
    fun onSuccess(data: Data?, responseCode: Int)
}

fun interface AXSErrorCallback<Error> {
    fun onError(error: Error?, responseCode: Int)
}

interface AXSCallback<Data, Error> : AXSSuccessCallback<Data>, AXSErrorCallback<Error>
