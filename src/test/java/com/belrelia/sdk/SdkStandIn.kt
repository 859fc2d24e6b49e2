package com.belrelia.sdk

import android.content.Context
import com.belrelia.sdk.api.HostResolver
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Test helper shared by the SDK's tests: a stand-in server on a free local port with the modules
 * that [register] adds, the SDK's base URL pointed at it under [path]; [start] starts the SDK with
 * the host's plugins and waits until it is up, [stop] undoes it all.
 */
class SdkStandIn(path: String = "axs/", register: (HttpServer) -> Unit) {
    val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { register(this); start() }
    val base = "http://127.0.0.1:${server.address.port}/$path"

    init {
        System.setProperty(HostResolver.BASE_URL_PROPERTY, base)
    }

    fun start(context: Context, plugins: List<AxsSdkPlugin>) {
        AXSSdk.use(plugins).init(context, AXSConfigBuilder("12_client", "secret").build())
        runBlocking { withTimeout(10_000) { AXSSdk.initialized.first { it } } }
    }

    fun stop() {
        runCatching { AXSSdk.stop() }
        System.clearProperty(HostResolver.BASE_URL_PROPERTY)
        server.stop(0)
    }
}
