/*
 * Describes one HTTP request (URL, query, headers, body, HTTP method and client) together with the
 * readers that turn a success stream or an error text and status code into typed values. build()
 * is the only method that acts on the fields: it merges the query sources, picks a body and media
 * type, and returns an OkHttp Call without running it. The secondary constructors map different
 * argument names onto the primary one. Some take an AXSUrlInfo and merge its query with the extra
 * query, while others wrap an already known AXSResponse in the response field.
 */
package com.belrelia.sdk.network

import java.io.InputStream
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.RequestBody.Companion.EMPTY as EMPTY_REQUEST

/**
 * query entries whose value is null are dropped in build(), while queryList keeps its order and
 * allows the same key more than once. When requestBody is set it is sent instead of body, and
 * contentType is then not used.
 */
class AXSRequest<Data, Error>(
    val url: String,
    val method: Method,
    val query: HashMap<String, Any?> = HashMap(),
    val queryList: List<Pair<String, Any?>> = emptyList(),
    val headers: HashMap<String, String> = HashMap(),
    val body: Any? = null,
    val requestBody: RequestBody? = null,
    val contentType: String? = null,
    val dataReader: (InputStream) -> Data,
    val errorReader: (String, Int) -> Error,
    var client: OkHttpClient = CLIENT_DEFAULT,
    var response: AXSResponse<Data, Error>? = null,
) {

    /**
     * build() switches on this value. GET is the only method that never carries a body, so body
     * and requestBody are ignored for it.
     */
    enum class Method {
        GET, POST, PUT, DELETE, PATCH
    }

    /**
     * Map.plus lets the argument's entries replace the URL info's on equal keys. For example,
     * url.query {a=1} plus query {a=2, b=3} gives {a=2, b=3}.
     */
    constructor(
        url: AXSUrlInfo,
        method: Method,
        query: Map<String, Any?> = HashMap(),
        queryList: List<Pair<String, Any?>> = emptyList(),
        headers: HashMap<String, String> = HashMap(),
        body: Any? = null,
        requestBody: RequestBody? = null,
        contentType: String? = null,
        dataReader: (InputStream) -> Data,
        errorReader: (String, Int) -> Error,
        client: OkHttpClient = CLIENT_DEFAULT,
        response: AXSResponse<Data, Error>? = null,
    ) : this(
        url = url.url,
        method = method,
        query = HashMap(url.query.plus(query).toMutableMap()),
        queryList = queryList,
        headers = headers,
        body = body,
        requestBody = requestBody,
        contentType = contentType,
        dataReader = dataReader,
        errorReader = errorReader,
        client = client,
        response = response,
    )

    /**
     * Wraps a finished response. The data reader ignores its stream and returns response.data,
     * throwing if that is null. The error reader ignores its arguments and casts response.error.
     */
    constructor(response: AXSResponse<Data, Error>) : this(
        url = "",
        method = Method.GET,
        dataReader = { response.data!! },
        errorReader = { _, _ -> @Suppress("UNCHECKED_CAST") (response.error as Error) },
        response = response,
    )

    /**
     * Builds the AXSResponse from its parts and then wraps it through the constructor above.
     */
    constructor(
        data: Data?, error: Error?,
        responseCode: Int,
        headers: Map<String, String> = emptyMap(),
    ) : this(response = AXSResponse(data, error, responseCode, headers))

    /** The same request under the argument names the auth and payments APIs use; bodyRaw, when given, is sent instead of body. */
    constructor(
        info: AXSUrlInfo, method: Method, query: Map<String, Any?> = HashMap(), headers: HashMap<String, String> = HashMap(),
        body: Any? = null, bodyRaw: Any? = null, parse: (InputStream) -> Data, parseError: (String, Int) -> Error,
    ) : this(url = info, method = method, query = query, headers = headers, body = bodyRaw ?: body, dataReader = parse, errorReader = parseError)

    /** The same request under the accounts API's argument names: parameters is the query, bodyString the body. */
    constructor(
        endpoint: AXSUrlInfo, method: Method, parameters: Map<String, Any?> = HashMap(), bodyString: String? = null,
        responseHandler: (InputStream) -> Data, errorHandler: (String, Int) -> Error,
    ) : this(url = endpoint, method = method, query = parameters, body = bodyString, dataReader = responseHandler, errorReader = errorHandler)

    /** The same request under the identity and profile APIs' argument names. */
    constructor(
        url: AXSUrlInfo, method: Method, headers: Map<String, String> = emptyMap(), body: Any? = null,
        responseMapper: (InputStream) -> Data, errorMapper: (String, Int) -> Error,
    ) : this(url = url, method = method, headers = HashMap(headers), body = body, dataReader = responseMapper, errorReader = errorMapper)

    /** The same request under the payments and notifications APIs' argument names: parameters is the query. */
    constructor(
        url: AXSUrlInfo, method: Method, parameters: HashMap<String, *> = HashMap<String, Any?>(), body: Any? = null,
        responseParser: (InputStream) -> Data, errorParser: (String, Int) -> Error,
    ) : this(url = url, method = method, query = parameters, body = body, dataReader = responseParser, errorReader = errorParser)

    /** The same request under the verification and token APIs' argument names. */
    constructor(
        url: AXSUrlInfo, method: Method, body: Any? = null, successParser: (InputStream) -> Data, errorParser: (String, Int) -> Error,
    ) : this(url = url, method = method, body = body, dataReader = successParser, errorReader = errorParser)

    /** The same request under the order history and conversion APIs' argument names. */
    constructor(
        url: AXSUrlInfo, method: Method, query: Map<String, Any?> = HashMap(), body: Any? = null,
        parser: (InputStream) -> Data, errorParser: (String, Int) -> Error, client: OkHttpClient = CLIENT_DEFAULT,
    ) : this(url = url, method = method, query = query, body = body, dataReader = parser, errorReader = errorParser, client = client)

    /** The same request under the wallet API's argument names. */
    constructor(
        urlWithTags: AXSUrlInfo, method: Method, responseSerializer: (InputStream) -> Data,
        errorSerializer: (String, Int) -> Error, client: OkHttpClient = CLIENT_DEFAULT,
    ) : this(url = urlWithTags, method = method, dataReader = responseSerializer, errorReader = errorSerializer, client = client)

    /** The same request under the legacy sign-in API's argument names. */
    constructor(
        info: AXSUrlInfo, method: Method, body: Any? = null, query: Map<String, Any?> = HashMap(),
        parseSuccessData: (InputStream) -> Data, parseErrorData: (String, Int) -> Error,
    ) : this(url = info, method = method, query = query, body = body, dataReader = parseSuccessData, errorReader = parseErrorData)

    /** The same request under the purchased orders API's argument names. */
    constructor(
        url: AXSUrlInfo, method: Method, query: Map<String, Any?> = HashMap(),
        onParse: (InputStream) -> Data, onParseError: (String, Int) -> Error,
    ) : this(url = url, method = method, query = query, dataReader = onParse, errorReader = onParseError)

    /**
     * The URL must parse. If toHttpUrlOrNull returns null, the !! throws before any request is
     * built.
     */
    fun build(): Call {
        val httpUrl = url.toHttpUrlOrNull()!!
        val urlToRequest = httpUrl.newBuilder()

        // Null map values are skipped, but queryList values go through string interpolation, so a
        // null there is sent as "null". For example, query {page=2, q=null} with queryList
        // [(tag,a),(tag,b)] adds page=2, tag=a and tag=b. Map keys come in HashMap order, and
        // queryList entries follow after them.
        query.filter { it.value != null }
            .map { Pair(it.key, it.value) }
            .plus(queryList)
            .forEach { urlToRequest.addQueryParameter(it.first, "${it.second}") }

        // A missing or unparsable contentType falls back to the JSON default.
        val contentTypeResolved = contentType?.toMediaTypeOrNull() ?: CONTENT_TYPE_DEFAULT
        // Without a requestBody, body is sent as the UTF-8 bytes of its toString(), so callers
        // pass serialized text or an object whose toString is the payload.
        val requestBodyResolved = requestBody ?: body?.toString()?.toByteArray()?.toRequestBody(contentTypeResolved)
        val request = Request.Builder().url(urlToRequest.build()).headers(headers.toHeaders()).run {
            // OkHttp requires a body for POST, PATCH and PUT, so these send an empty one when none
            // was given. DELETE accepts null, so it sends no body in that case.
            when (method) {
                Method.GET -> get()
                Method.POST -> post(requestBodyResolved ?: EMPTY_REQUEST)
                Method.PATCH -> patch(requestBodyResolved ?: EMPTY_REQUEST)
                Method.PUT -> put(requestBodyResolved ?: EMPTY_REQUEST)
                Method.DELETE -> delete(requestBodyResolved)
            }
        }.build()

        // The returned Call has not been started; the caller decides whether to execute or enqueue
        // it.
        return client.newCall(request)
    }

    companion object {
        /**
         * Used whenever contentType is null or not a valid media type.
         */
        private val CONTENT_TYPE_DEFAULT = "application/json; charset=UTF-8".toMediaTypeOrNull()!!
        /**
         * One client is created per class load and is the default for every request that does not
         * pass its own.
         */
        private val CLIENT_DEFAULT = AXSOkHttpClientFactory.newClient()

        /**
         * Reads the whole stream as text with the default UTF-8 charset and closes it afterwards.
         */
        val defaultReader: (InputStream) -> String = { it.bufferedReader().use { it.readText() } }

        /**
         * Creates a fresh AXSApiError for each failure and fills it from the error body and status
         * code.
         */
        val defaultErrorReader: (String, Int) -> AXSApiError = { data, code -> AXSApiError().apply { parse(data, code) } }

        fun getDefaultClient() = CLIENT_DEFAULT

        /**
         * newBuilder keeps the default client's connection pool and dispatcher and changes only
         * the whole-call timeout. Each call still returns a new client object.
         */
        fun getClientWithCustomTimeout(callTimeoutSeconds: Long) = CLIENT_DEFAULT
            .newBuilder()
            .callTimeout(callTimeoutSeconds, TimeUnit.SECONDS)
            .build()
    }
}
