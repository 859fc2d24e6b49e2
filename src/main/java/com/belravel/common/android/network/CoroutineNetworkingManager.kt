package com.belravel.common.android.network

import com.belravel.common.android.util.config.BaseConfig
import com.belravel.common.android.xml.Node
import com.belravel.common.android.xml.NodeFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Fetches a feed from a coroutine: the request is built with the Builder (method, headers,
 * parameters, the default and geo parameters, a body), made on the IO dispatcher through
 * ConnectionFactory, and its XML answer parsed into a Node or into a class built from one.
 */
class CoroutineNetworkingManager private constructor(
    private val url: String,
    private val method: ConnectionFactory.RequestMethod,
    private val headers: Map<String, String>,
    private val parameters: Map<String, String>,
    private val data: ByteArray?,
) {
    class Builder(private val url: String) {
        private var method = ConnectionFactory.RequestMethod.GET
        private var headers: Map<String, String> = emptyMap()
        private var parameters: Map<String, String> = emptyMap()
        private var defaultParameters = false
        private var geoParameters = false
        private var data: ByteArray? = null

        fun setRequestMethod(method: ConnectionFactory.RequestMethod?) = apply { this.method = method ?: ConnectionFactory.RequestMethod.GET }
        fun setAdditionalHeaders(headers: Map<String, String>?) = apply { this.headers = headers ?: emptyMap() }
        fun setParameters(parameters: Map<String, String>?) = apply { this.parameters = parameters ?: emptyMap() }
        fun setDefaultParamaters(add: Boolean) = apply { defaultParameters = add }
        fun setGeoParamaters(add: Boolean) = apply { geoParameters = add }
        fun setData(data: ByteArray?) = apply { this.data = data }

        fun build(): CoroutineNetworkingManager {
            val query = HashMap<String, String>()
            if (defaultParameters) query.putAll(ConnectionFactory.DEFAULT_PARAMETERS)
            if (geoParameters && (BaseConfig.BEST_LAT != 0.0 || BaseConfig.BEST_LONG != 0.0)) {
                query["lat"] = BaseConfig.BEST_LAT.toString()
                query["lng"] = BaseConfig.BEST_LONG.toString()
            }
            query.putAll(parameters)
            return CoroutineNetworkingManager(url, method, headers, query, data)
        }
    }

    /** Makes the request; the parsed answer, or null when it failed. */
    suspend fun fetchDataFromUrl(): Node? = withContext(Dispatchers.IO) {
        val connection = ConnectionFactory.getConnection(url, method, data, headers, parameters, true, true, false)
        if (connection.successfulResponse()) NodeFactory.nodeFromBytes(connection.data) else null
    }

    /** Makes the request and builds T from the parsed answer; throws when the request failed. */
    suspend fun <T> fetchDataFromUrl(clazz: Class<T>): T {
        val node = fetchDataFromUrl() ?: throw IOException("Request to $url failed")
        @Suppress("UNCHECKED_CAST")
        return if (clazz.isAssignableFrom(Node::class.java)) node as T
        else clazz.getConstructor(Node::class.java).newInstance(node)
    }
}
