/*
 * Starts an HTTP server on a free loopback port with the push module's handlers and points the
 * push manager's base URL at it. It then sets a token and opts in, and only after registration
 * answers does it drive the add-tag and remove-tag links. The tag state is then polled, because
 * the test does not wait on the tag requests directly. The server is built with each test instance
 * and stopped after it.
 */
package com.belravel.nba.mobile.util.urlresolver

import android.app.Application
import com.belravel.common.android.util.YCUrl
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.util.urlresolver.resolvers.PushAddTagResolver
import com.belravel.nba.mobile.util.urlresolver.resolvers.PushRemoveTagResolver
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.PushModule
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** PUSH_ADD_TAG / PUSH_REMOVE_TAG links change the device's tags on the push server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTagLinksTest {

    /**
     * Port 0 asks the system for a free port, which is read back when PUSH_BASE_URL is built.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        PushModule.register(this, null); start()
    }

    @After fun stop() = server.stop(0)

    /**
     * Polls every 50 ms for up to 10 seconds. It then asserts once more, so a timeout fails while
     * the condition is still false.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(condition())
    }

    @Test fun addAndRemoveTag() {
        val context = RuntimeEnvironment.getApplication()
        BetterC2DMManager.init(context)
        BetterC2DMManager.PUSH_BASE_URL = "http://127.0.0.1:${server.address.port}/push"
        BetterC2DMManager.onNewToken("token-links")
        val registered = CountDownLatch(1)
        BetterC2DMManager.optIn(true, object : BetterC2DMManager.RegistrationListener {
            // Both success and error count the latch down. The await therefore proves only that a
            // callback came, not that registration worked.
            override fun onRegistrationSuccess(code: BetterC2DMManager.C2DMCode) = registered.countDown()
            override fun onRegistrationError(code: BetterC2DMManager.C2DMCode) = registered.countDown()
            override fun onSettingsUpdateSuccess() {}
            override fun onSettingsUpdateError() {}
        })
        assertTrue(registered.await(10, TimeUnit.SECONDS))

        PushAddTagResolver().resolve(YCUrl("yc://action/PUSH_ADD_TAG?tag=BREAKING_NEWS"), context)
        // The add-tag link must make the manager report the tag before the remove-tag link is
        // tried.
        waitFor { BetterC2DMManager.isPushTagRegistered("BREAKING_NEWS") }
        PushRemoveTagResolver().resolve(YCUrl("yc://action/PUSH_REMOVE_TAG?tag=BREAKING_NEWS"), context)
        waitFor { !BetterC2DMManager.isPushTagRegistered("BREAKING_NEWS") }
    }
}
