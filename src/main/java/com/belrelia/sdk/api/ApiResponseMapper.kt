package com.belrelia.sdk.api

/** Maps an API transfer object to the SDK model it stands for. */
fun interface ApiResponseMapper<I, O> {
    fun map(input: I): O
}
