package com.belrelia.sdk

import android.content.Context
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.nio.file.Files
import java.net.URL
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import server.AuthModule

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

    /** The sign-in stand-in's token for an e-mail and password (what the log-in page posts). */
    fun tokenFor(email: String, password: String): AXSAccessToken {
        val connection = URL(base + "dotcom/v1/flash/migrate/authenticate").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"email":"$email","password":"$password"}""".toByteArray()) }
        val oauth = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject.getAsJsonObject("oauth")
        return AXSAccessToken(oauth.get("access_token").asString, oauth.get("refresh_token").asString)
    }

    fun stop() {
        runCatching { AXSSdk.stop() }
        System.clearProperty(HostResolver.BASE_URL_PROPERTY)
        server.stop(0)
    }

    companion object {
        /** The sign-in stand-in (under "auth/") holding one account: fan@example.com, password rockets123, phone 1 7135550100. */
        fun auth(): SdkStandIn {
            val data = Files.createTempDirectory("auth").toFile()
            File(data, "auth").mkdirs()
            File(data, "auth/accounts.json").writeText(
                """[{"email":"fan@example.com","password":"rockets123","firstName":"Ada","lastName":"Fan","phone":{"mfa_id":"m-1","country_code":1,"phone_number":"7135550100"}}]"""
            )
            return SdkStandIn("auth/") { AuthModule.register(it, data) }
        }
    }
}
