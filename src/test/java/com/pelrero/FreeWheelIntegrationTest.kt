/*
 * Tests the FreeWheel ad integration against local HTTP handlers. start copies the FreeWheel
 * config into a temporary directory with its port rewritten and writes one preroll ad. It serves
 * both through ConfigModule and FreeWheelModule, points freewheel_config_url at the server through
 * a wrapped Context, and waits for init to load the config. preroll runs a preroll request for one
 * media item and returns what playPreroll reports. stop uninitializes the preroll, stops the
 * server and deletes the directory.
 */
package com.pelrero

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.belravel.common.android.TestSupport.waitFor
import com.belravel.common.android.model.MediaItem
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.video.ima.ImaVideoView
import com.pelrero.ads.R
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ConfigModule
import server.FreeWheelModule
import tv.freewheel.ad.interfaces.IConstants.TimePositionClass

/** Init loads the FreeWheel config from the config stand-in; a preroll asks the ad stand-in for its slots. */
@RunWith(RobolectricTestRunner::class)
class FreeWheelIntegrationTest {
    private lateinit var server: HttpServer
    private lateinit var data: File

    @Before
    fun start() {
        // A fresh temporary directory keeps the rewritten files out of stubs/server/data.
        data = Files.createTempDirectory("fw").toFile()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val port = server.address.port
        File(data, "config/FreeWheel").mkdirs()
        // Every ":8080/" in the copied config is replaced with this server's port, so URLs inside
        // it reach this server.
        File(data, "config/FreeWheel/NBA_ROCKETS.json").writeText(
            File("stubs/server/data/config/FreeWheel/NBA_ROCKETS.json").readText().replace(":8080/", ":$port/")
        )
        File(data, "freewheel").mkdirs()
        // One ad in slot preroll_1; the first test expects that slot id in the loaded config and
        // among the PREROLL slots.
        File(data, "freewheel/ads.json").writeText(
            """{"ads":[{"adId":1,"slot":"preroll_1","caid":"rockets_preroll","duration":15}]}"""
        )
        ConfigModule.register(server, data)
        FreeWheelModule.register(server, data)
        server.start()

        // The app's freewheel_config_url names the default port; this test's server has its own.
        val app = RuntimeEnvironment.getApplication()
        // Only getString for freewheel_config_url is overridden; every other resource comes from
        // the application unchanged.
        val res = object : Resources(app.assets, app.resources.displayMetrics, app.resources.configuration) {
            override fun getString(id: Int): String =
                if (id == R.string.freewheel_config_url) "http://127.0.0.1:$port/config/Config/FreeWheel/" else super.getString(id)
        }
        val context: Context = object : ContextWrapper(app) {
            override fun getResources() = res
        }
        YinzThirdPartyIntegrationManager.init() // as the application's start does
        FreeWheelIntegration.initFreeWheelIntegration(context)
        // The config does not arrive at once, so the test polls until it is set.
        waitFor("the FreeWheel config") { FreeWheelIntegration.freeWheelConfig != null }
    }

    @After
    fun stop() {
        // Undoes the preroll set up by the tests before the server stops.
        YinzThirdPartyIntegrationManager.uninitializeThirdPartyPreRoll()
        server.stop(0)
        data.deleteRecursively()
    }

    private fun preroll(id: String, enabled: Boolean): Boolean {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val container = FrameLayout(activity)
        val video = ImaVideoView(activity)
        // The item's Id and its Preroll Enabled attribute are the two inputs the tests vary.
        val item = MediaItem(NodeFactory.nodeFromString(
            "<Item Type=\"VIDEO\"><Id>$id</Id><Ads><Preroll Enabled=\"$enabled\"/></Ads></Item>"))
        // As the video players call it when their content starts.
        YinzThirdPartyIntegrationManager.initializeThirdPartyPreRoll(activity, container, video, item)
        waitFor("the preroll's ads") { FreeWheelIntegration.adsContext?.adsLoaded == true }
        // Read before the activity is destroyed, once the ads context reports its ads loaded.
        val played = FreeWheelIntegration.adsContext!!.config!!.playPreroll()
        controller.destroy()
        return played
    }

    @Test
    fun initLoadsTheConfigAndAPrerollGetsTheConfiguredSlot() {
        assertEquals("preroll_1", FreeWheelIntegration.freeWheelConfig!!.adSlotId)
        assertTrue(preroll("video-1", true))
        val slots = FreeWheelIntegration.adsContext!!.config!!.adsContext
            .getSlotsByTimePositionClass(TimePositionClass.PREROLL)
        // singleOrNull returns null if no slot or more than one slot has this custom id, so
        // exactly one must.
        assertNotNull(slots.singleOrNull { it.customId == "preroll_1" })
    }

    @Test
    fun aPrerollDisabledItemAsksForTheOtherAssetAndGetsNoAd() {
        assertFalse(preroll("video-2", false))
    }

    @Test
    fun theSameItemAgainKeepsItsPrerollRequest() {
        preroll("video-3", true)
        val request = FreeWheelIntegration.adsContext!!.config
        preroll("video-3", true) // the inline player calls once from each of its two setters
        // assertSame checks identity: the second call for the same id keeps the same config object
        // rather than making a new one.
        assertSame(request, FreeWheelIntegration.adsContext!!.config)
    }
}
