package com.belrelia.sdk.auth.legacy

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.auth.legacy.ui.login.LogInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.blizzard.BlizzardSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.plusid.PlusIdSignInViewModel
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.ui.MessageQueue
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * What the Blizzard and Plus ID pages hand back reaches the sign-in service through the log-in
 * screen that opened them (here a sign-in service that only records what it is sent).
 */
@RunWith(RobolectricTestRunner::class)
class SocialSignInResultsTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val received = CopyOnWriteArrayList<String>()
    private lateinit var sdk: SdkStandIn

    @Before
    fun start() {
        sdk = SdkStandIn("auth/") { server ->
            server.createContext("/auth/") { exchange ->
                received += exchange.requestURI.toString() + " " + exchange.requestBody.reader().readText()
                exchange.sendResponseHeaders(401, -1)
                exchange.close()
            }
        }
        sdk.start(context, listOf(AXSAuthLegacy(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun theLogInScreenSignsInWithTheBlizzardCodeAndThePlusIdUser() {
        AXSSdk.getKoin().get<LogInViewModel>()
        val queue = AXSSdk.getKoin().get<MessageQueue>()

        queue.trySend(BlizzardSignInViewModel.DataReceived("blizzard-code", "https://example.com/back"))
        waitFor({ "received: $received" }) { received.any { it.contains("flash/migrate/authenticate") && it.contains("blizzard-code") } }

        queue.trySend(PlusIdSignInViewModel.DataReceived(AXSPlusIdUser("plus-token", "signature", "1700000000")))
        waitFor({ "received: $received" }) { received.any { it.contains("plusid/authenticate") && it.contains("plus-token") } }
    }
}
