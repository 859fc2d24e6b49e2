/*
 * Checks four paths of the sign-in, discovery and purchase code under Robolectric. The token test
 * parses JSON with the Moshi adapter, saves it through AuthDataSaver and reads it back from
 * AuthRepository for each source and type. Two login tests ask ActivityLoginFlowProvider for an
 * intent, then check either the URL the opened screen's WebView loads or the parameters the intent
 * carries. The venue test runs GetVenueSearchUseCase against a local HttpServer serving
 * DiscoveryModule's files, and the cookie test runs the two save use cases and reads the result
 * from CookieManager.
 */
package com.dranotix

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.core.content.IntentCompat
import android.webkit.CookieManager
import com.belrelia.sdk.biometrics.BiometricSessionTest
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.LoginFlow
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.AuthTokenJsonAdapter
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.domain.ActivityLoginFlowProvider
import com.dranotix.authenticationsdk.internal.login.domain.AuthDataSaver
import com.dranotix.authenticationsdk.internal.modernaccounts.presentation.ModernAccountsLoginScreen
import com.dranotix.discoveryapi.entity.DiscoveryVenueSearchParams
import com.dranotix.discoveryapi.entity.GetDiscoveryVenueSearchParams
import com.dranotix.discoveryapi.mapper.VenueMapper
import com.dranotix.discoveryapi.mapper.VenueSearchQueryMapper
import com.dranotix.discoveryapi.repository.DiscoveryVenueService
import com.dranotix.discoveryapi.usecase.Resource
import com.dranotix.discoveryapi.usecase.venuesearch.GetVenueSearchUseCase
import com.dranotix.purchase.internal.data.cookie.CookieRepository
import com.dranotix.purchase.internal.usecase.cookie.SaveCheckoutCookieParams
import com.dranotix.purchase.internal.usecase.cookie.SaveCheckoutCookieUseCase
import com.dranotix.purchase.internal.usecase.cookie.SaveMFACookieParams
import com.dranotix.purchase.internal.usecase.cookie.SaveMFACookieUseCase
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import server.DiscoveryModule
import java.io.File
import java.net.InetSocketAddress
import java.security.Security
import java.time.LocalDateTime

/** The sign-in SDK opens its flow's log-in page and keeps the tokens it gets; venue search; the purchase pages' cookies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DranotixJobsTest {

    @Test
    fun receivedTokenIsSavedEncryptedAndReadBack() {
        // Robolectric's JVM has no provider by this name, so the one from BiometricSessionTest is
        // registered under it; the null check keeps a later test in the same JVM from adding it
        // again.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(BiometricSessionTest.TestKeyStoreProvider())
        // The extra "unknown" key checks that the adapter parses past fields it does not map; the
        // !! fails the test if fromJson returns null.
        val token = AuthTokenJsonAdapter(Moshi.Builder().build())
            .fromJson("""{"accessToken":"A1","refreshToken":"R1","expiresAt":3600,"unknown":1}""")!!
        val repository = AuthRepository.AuthRepositoryImpl(RuntimeEnvironment.getApplication(), AuthRepository.sharedPrefsFile)
        val saver = AuthDataSaver(repository, "key")

        // The lower bound drops nanoseconds, so an expiry stored at whole-second precision still
        // falls inside the range asserted below.
        val before = LocalDateTime.now().withNano(0)
        saver.save(AuthSource.HOST, token)
        val after = LocalDateTime.now()
        assertEquals("A1", repository.getAuthData("key", AuthSource.HOST, AuthRepository.AuthType.ACCESS_TOKEN))
        assertEquals("R1", repository.getAuthData("key", AuthSource.HOST, AuthRepository.AuthType.REFRESH_TOKEN))
        // The MFX source under the same key stays null, so tokens are kept apart per AuthSource.
        assertEquals(null, repository.getAuthData("key", AuthSource.MFX, AuthRepository.AuthType.ACCESS_TOKEN))
        // an hour's token is refreshed five minutes early: due 3300 s after it was saved
        val expires = repository.getTokenExpirationDate("key", AuthSource.HOST)!!
        // Bracketing by before and after makes the check independent of how long save takes: a
        // save at 12:00:00.4 gives a lower bound of 12:55:00 and an upper bound just past
        // 12:55:00.4.
        assertTrue("$expires", expires in before.plusSeconds(3300)..after.plusSeconds(3300))

        // signing out saves no token: the values are blanked
        saver.save(AuthSource.HOST, null)
        // An empty string, not the null seen for MFX above, so a blanked token can be told apart
        // from one never saved.
        assertEquals("", repository.getAuthData("key", AuthSource.HOST, AuthRepository.AuthType.ACCESS_TOKEN))
    }

    /**
     * Depth-first search of the view tree. It returns the view itself if it is a WebView, else the
     * first WebView among a ViewGroup's children in index order, else null.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun loginFlowOpensTheConfiguredPageWithTheIntegratorsParameters() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The configured hostParameters give team=configured while the TMAuthentication below
        // gives team=HOU. The URL asserted later holds only HOU, so the integrator's value
        // replaces the configured one.
        val config = TMApigeeConfig(TMApigeeConfig.Base(LoginFlow.MicroFlex),
            modernAccounts = TMApigeeConfig.ModernAccounts("https://login.example.com/ma", hostParameters = mapOf("team" to "configured")))
        val intent = ActivityLoginFlowProvider().getLoginFlow(config, TMAuthentication("key", "Rockets", hostMALoginParameters = mapOf("team" to "HOU")), host)
        // The Base flow is MicroFlex, yet the intent targets ModernAccountsLoginScreen, and the
        // second TMAuthentication argument travels as LOGIN_CLIENT_NAME.
        assertEquals(ModernAccountsLoginScreen::class.java.name, intent.component!!.className)
        assertEquals("Rockets", intent.getStringExtra("LOGIN_CLIENT_NAME"))

        val screen = Robolectric.buildActivity(ModernAccountsLoginScreen::class.java, intent).setup().get()
        // Runs the main-thread work the screen posted while starting, so the WebView has loaded
        // its page before lastLoadedUrl is read.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("https://login.example.com/ma?team=HOU", shadowOf(webView(screen.window.decorView)!!).lastLoadedUrl)
    }

    @Test
    fun venueSearchFindsTheVenuesNamedByItsKeyword() {
        // Port 0 lets the OS pick a free port; server.address.port reads the one chosen.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        DiscoveryModule.register(server, File("stubs/server/data"))
        server.start()
        try {
            // Retrofit needs a base URL ending in "/" for the service's relative paths to resolve
            // under it.
            val service = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
                .addConverterFactory(GsonConverterFactory.create()).build()
                .create(DiscoveryVenueService::class.java)
            val search = GetVenueSearchUseCase(service, VenueMapper(), VenueSearchQueryMapper(), Dispatchers.IO)

            // Keyword "bayou" in market "HOU" must yield exactly these two venues, in this order.
            val found = runBlocking { search(GetDiscoveryVenueSearchParams(DiscoveryVenueSearchParams(keyword = "bayou"), "HOU")) }
            val venues = (found as Resource.Success).data
            assertEquals(listOf("Bayou Arena", "Bayou Amphitheater"), venues.map { it.name })
            assertEquals(listOf("Houston", "Houston"), venues.map { it.city })
            assertEquals("HOU", venues[0].market)

            // This call has no market and a keyword with no match. The result is still
            // Resource.Success, with an empty list rather than an error.
            val none = runBlocking { search(GetDiscoveryVenueSearchParams(DiscoveryVenueSearchParams(keyword = "stadium"))) }
            assertEquals(emptyList<Any>(), (none as Resource.Success).data)
        } finally {
            // Runs even when an assertion fails, so the port is released; 0 means no wait for open
            // exchanges.
            server.stop(0)
        }
    }

    @Test
    fun purchaseCookiesAreSavedForTheMarketDomain() {
        val cookies = CookieRepository.CookieRepositoryImpl()
        runBlocking {
            // The checkout cookie's name is prefixed with the first argument, giving
            // prod_access_token=A1 for the domain.
            SaveCheckoutCookieUseCase(cookies, Dispatchers.IO)(SaveCheckoutCookieParams("prod", "tickets.example.com", "A1"))
            SaveMFACookieUseCase(cookies, Dispatchers.IO)(SaveMFACookieParams("tickets.example.com", "D1"))
        }
        // getCookie returns every cookie for the URL in one "name=value; name=value" string, hence
        // the contains checks; the string itself serves as the failure message.
        val saved = CookieManager.getInstance().getCookie("https://tickets.example.com")
        assertTrue(saved, saved.contains("prod_access_token=A1") && saved.contains("device_verification_token=D1"))
    }

    @Test
    fun loginPageGetsTheIntegratorsMfxParametersAlone() {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The configured ModernAccounts carries no MFX parameters, so any found in the page's
        // extra come from TMAuthentication.
        val config = TMApigeeConfig(TMApigeeConfig.Base(LoginFlow.ModernAccounts), TMApigeeConfig.ModernAccounts("https://login.example.com/ma"))
        val intent = ActivityLoginFlowProvider().getLoginFlow(config, TMAuthentication("key", "Rockets", mfxMALoginParameters = mapOf("venue" to "TC")), host)
        val page = IntentCompat.getParcelableExtra(intent, "MODERN_ACCOUNTS_PARAMS_EXTRA_KEY", TMApigeeConfig.ModernAccounts::class.java)!!
        // Exact map equality: the page gets the integrator's MFX map with nothing merged into it.
        assertEquals(mapOf("venue" to "TC"), page.mfxParameters)
    }
}
