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
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import server.AuthModule
import server.SdkModule
import server.SdkRestModule
import server.TicketsModule
import com.belrelia.sdk.auth.PreviewData
import com.belrelia.sdk.auth.legacy.AXSAuthLegacy
import com.belrelia.sdk.features.AXSFeatureFlags
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.RuntimeEnvironment
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.models.AXSBankAccount
import com.belrelia.sdk.auth.models.AXSFlashUser
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.payments.managers.PayoutsManager
import com.belrelia.sdk.payments.models.AXSAddBankAccountAttributes
import com.belrelia.sdk.payments.models.AXSHyperwalletAccount
import com.belrelia.sdk.payments.models.AXSHyperwalletAuthData
import com.belrelia.sdk.payments.models.AXSPayoutMethodAttributes
import com.belrelia.sdk.shared.models.AXSOrder
import com.belrelia.sdk.shared.models.AXSRegionData
import com.belrelia.sdk.tickets.AXSTickets
import com.belrelia.sdk.tickets.tickets
import com.belrelia.sdk.ui.managers.GeoManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.AXSAuthConfig
import com.belrelia.sdk.auth.integration.AXSSignInActivity
import java.net.URLEncoder
import org.robolectric.Robolectric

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

    init {
        resumeComposeDispatcher()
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
        /**
         * Compose's main-thread dispatcher is one a JVM and outlives Robolectric's reset between tests,
         * which drops the looper message and frame it had asked for while a screen was still busy (an
         * endless loading animation): its flags stay set and every later effect and recomposition of
         * the JVM waits in its queue. Asks again for the dispatch that the reset dropped.
         */
        fun resumeComposeDispatcher() {
            val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
            val callback = field("dispatchCallback")
            synchronized(field("lock")) {
                if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(callback as Runnable)
                if (field("scheduledFrameDispatch") == true) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
            }
        }

        /** The ticketing stand-in holding the sample orders with seats in the plain Available state (1) that selling asks for. */
        fun sellableTickets(): SdkStandIn {
            val data = Files.createTempDirectory("tickets").toFile()
            File(data, "tickets/orders").mkdirs()
            File(data, "tickets/orders/42.json").writeText(File("stubs/server/data/tickets/orders/42.json").readText().replace("\"statusId\": 10", "\"statusId\": 1"))
            return SdkStandIn("tickets/") { TicketsModule.register(it, data) }
        }

        /** The sign-in stand-in (under "auth/") holding one account: fan@example.com, password rockets123, phone 1 7135550100. */
        fun auth(): SdkStandIn {
            val data = Files.createTempDirectory("auth").toFile()
            File(data, "auth").mkdirs()
            File(data, "auth/accounts.json").writeText(
                """[{"email":"fan@example.com","password":"rockets123","firstName":"Ada","lastName":"Fan","phone":{"mfa_id":"m-1","country_code":1,"phone_number":"7135550100"}}]"""
            )
            return SdkStandIn("auth/") { AuthModule.register(it, data) }
        }

        /** The sign-in stand-in (under "auth/") holding [accounts], a JSON array as AuthModule reads it. */
        fun auth(accounts: String): SdkStandIn {
            val data = Files.createTempDirectory("auth").toFile()
            File(data, "auth").mkdirs()
            File(data, "auth/accounts.json").writeText(accounts)
            return SdkStandIn("auth/") { AuthModule.register(it, data) }
        }

        /**
         * Rule: before each test the sign-in stand-in ([auth], or one holding [accounts]) and the SDK
         * started with the legacy flow; after it, both stopped.
         */
        fun legacyAuth(accounts: String? = null): TestRule = object : ExternalResource() {
            private lateinit var sdk: SdkStandIn

            override fun before() {
                sdk = (accounts?.let(::auth) ?: auth()).apply { start(RuntimeEnvironment.getApplication(), listOf(AXSAuthLegacy(), AXSFeatureFlags())) }
            }

            override fun after() = sdk.stop()
        }

        /**
         * The start's stand-ins over its sample data (stubs/server/data: the sign-in accounts and the
         * orders, their seats in the plain Available state (1) that selling asks for), all under
         * "axs/" as the start command's one base: the SDK's API and web log-in, the sign-in service,
         * the ticketing calls and the payments.
         */
        fun sample(): SdkStandIn {
            val data = Files.createTempDirectory("sample").toFile()
            for (folder in listOf("auth", "tickets")) File("stubs/server/data", folder).copyRecursively(File(data, folder))
            File(data, "tickets/orders/42.json").writeText(File(data, "tickets/orders/42.json").readText().replace("\"statusId\": 10", "\"statusId\": 1"))
            return SdkStandIn {
                SdkModule.register(it, data); SdkRestModule.register(it, data); AuthModule.register(it, data); TicketsModule.register(it, data)
            }
        }

        /** The SDK's API stand-in (under "axs/"): its JSON and REST endpoints over the sample data. */
        fun api(): SdkStandIn = SdkStandIn { SdkModule.register(it, null); SdkRestModule.register(it, null) }

        /**
         * The ticketing stand-in (under "tickets/") with the sample orders, their seats in the plain
         * Available state (1) that selling and transferring ask for; the SDK started with the tickets
         * plugin and member 42, who holds them, signed in.
         */
        fun availableTickets(context: Context): SdkStandIn {
            val data = Files.createTempDirectory("tickets").toFile()
            File(data, "tickets/orders").mkdirs()
            File(data, "tickets/orders/42.json").writeText(File("stubs/server/data/tickets/orders/42.json").readText().replace("\"statusId\": 10", "\"statusId\": 1"))
            return SdkStandIn("tickets/") { TicketsModule.register(it, data) }.apply {
                start(context, listOf(AXSTickets()))
                signInMember42()
            }
        }

        /**
         * The sample data's stand-ins under the one base the start gives the SDK ("axs/"): its hosts,
         * the sign-in (member 42, fan@example.com, password rockets123) and the ticketing API with
         * the sample orders, their seats in the plain Available state (1); the SDK started as the
         * app starts it (web log-in, tickets plugin) and the member signed in on the web log-in page.
         */
        fun webLogIn(context: Context): SdkStandIn {
            return sample().apply {
                start(context, listOf(AXSAuth(AXSAuthConfig(loginClientId = "rockets-app", forceWebLogin = true)), AXSFeatureFlags(), AXSTickets()))
                logIn(context, "fan@example.com", "rockets123")
            }
        }

        /**
         * Signs in on the page that AXSSignInActivity opens: posts its form and hands its redirect to
         * the page's client; returns the member's flash account, from the profile the sign-in loaded.
         */
        fun logIn(context: Context, email: String, password: String): AXSFlashUser {
            val signIn = Robolectric.buildActivity(AXSSignInActivity::class.java, Intent(context, AXSSignInActivity::class.java)).setup().get()
            fun webView(view: View): WebView? = view as? WebView ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }
            waitFor { webView(signIn.window.decorView) != null }
            val web = webView(signIn.window.decorView)!!
            val connection = URL(shadowOf(web).lastLoadedUrl).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write("email=${URLEncoder.encode(email, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}".toByteArray()) }
            val redirect = Uri.parse(connection.getHeaderField("Location"))
            shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
                override fun getUrl() = redirect
                override fun isForMainFrame() = true
                override fun isRedirect() = true
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            })
            waitFor { signIn.isFinishing && AXSSdk.getKoin().get<ProfileManager>().profile != null }
            return AXSSdk.getKoin().get<ProfileManager>().profile!!.linkedFlashUsers.single()
        }

        /** Member 42's sample order "Rockets vs. Spurs", reloaded from the stand-in. */
        fun spurs(): AXSOrder = runBlocking {
            AXSSdk.tickets.orders.reloadAll(ignoreCache = true).execute().getOrThrow().orders.first { it.event.title == "Rockets vs. Spurs" }
        }

        /**
         * Runs the main looper until [flow] gives a value that passes [check] (20 s at most) and
         * returns it, else null; each value of a one-shot flow (effects) is taken once.
         */
        fun <T> await(flow: Flow<T>, check: (T) -> Boolean): T? {
            val end = System.currentTimeMillis() + 20_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
                runBlocking { withTimeoutOrNull(50) { flow.first(check) } }?.let { return it }
            }
            return null
        }

        /** Stores member 42, who holds the sample orders, as the signed-in profile. */
        fun signInMember42(linkedFlashUsers: List<AXSFlashUser> = listOf(AXSFlashUser(memberId = 42, mobileId = 942, region = AXSRegionData.US, regionId = "1"))) {
            AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(
                AXSUserProfile(
                    id = "42", firstName = "Fan", lastName = "Member", email = "fan@example.com", phone = null,
                    isMarketingConsent = null, acceptedPrivacyPolicyUrl = null, acceptedTermsUrl = null, isNative = true,
                    facebookInfo = null, blizzardInfo = null, appleInfo = null, location = null,
                    token = AXSAccessToken("42", "refresh-42"), covidNoticeAcceptedEvents = emptyList(),
                    isTempAccount = false, linkedFlashUsers = linkedFlashUsers,
                ),
            )
        }

        /** Stores the preview member, with a payout account, as the signed-in profile; returns that member. */
        fun signInPayoutMember(): AXSFlashUser {
            val member = PreviewData.flashUser.copy(hyperWalletCreated = "usr-7")
            AXSSdk.getKoin().get<ProfileManager>().storeUserProfile(PreviewData.userProfile.copy(linkedFlashUsers = listOf(member)))
            return member
        }

        /** Adds a US checking account ending in 6789 to [member]'s payout methods. */
        fun addBankPayout(member: AXSFlashUser) {
            val koin = AXSSdk.getKoin()
            val bank = AXSAddBankAccountAttributes(
                "Jo", "Doe", "021000021", "123456789", AXSBankAccount.Type.Checking,
                "1 Main St", null, "Houston", "TX", "77002", koin.get<GeoManager>().default,
            )
            runBlocking {
                koin.get<PayoutsManager>().createPayoutMethod(AXSPayoutMethodAttributes.BankAccount(bank), AXSHyperwalletAccount.Type.BankAccount, member, AXSHyperwalletAuthData("", ""))
                    .execute().getOrThrow()
            }
        }
    }
}
