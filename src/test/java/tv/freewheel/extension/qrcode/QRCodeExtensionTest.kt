/*
 * Checks under Robolectric that the QR code extension draws a preroll ad's click URL as a QR code
 * on the video display base while the ad plays, and removes it once the ad has ended. Before each
 * test a local HTTP server is started with FreeWheelModule on an ads fixture written to a fresh
 * temp folder, and after each test both are torn down. request() sends a one-slot preroll request
 * to that server and blocks until the context reports the request complete. decode() reads the
 * drawn bitmap back through ZXing, so the test checks the code's actual content.
 */
package tv.freewheel.extension.qrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.belravel.common.android.TestSupport.waitFor
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.nio.file.Files
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.FreeWheelModule
import tv.freewheel.ad.AdManager
import tv.freewheel.ad.R
import tv.freewheel.ad.interfaces.IConstants
import tv.freewheel.ad.interfaces.IAdContext
import tv.freewheel.ad.request.config.AdRequestConfiguration
import tv.freewheel.ad.request.config.TemporalSlotConfiguration
import tv.freewheel.ad.request.config.utils.Size

@RunWith(RobolectricTestRunner::class)
class QRCodeExtensionTest {
    private lateinit var server: HttpServer
    private lateinit var data: File

    @Before
    fun startServer() {
        // A fresh folder per test keeps the fixtures of the two tests apart; stopServer deletes
        // it.
        data = Files.createTempDirectory("fw").toFile()
        File(data, "freewheel").mkdirs()
        // The fixture holds a single 15-second ad, id 7, for slot "pre1", and sets the code to 120
        // by 120, the width the first test asserts.
        File(data, "freewheel/ads.json").writeText(
            """{"parameters":{"extension.qrcode.width":"120","extension.qrcode.height":"120"},
               "ads":[{"adId":7,"slot":"pre1","duration":15,"clickUrl":"https://shop.example/offer?id=7"}]}"""
        )
        // Port 0 lets the system choose a free port; request() reads the chosen one back from
        // server.address.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        FreeWheelModule.register(server, data)
        server.start()
    }

    @After
    fun stopServer() {
        server.stop(0)
        data.deleteRecursively()
    }

    private fun request(context: IAdContext, slotId: String) {
        val config = AdRequestConfiguration("http://127.0.0.1:${server.address.port}/freewheel/ad", "prof", Size(300, 300))
        // The slot sits at time position 0.0 as a preroll. Its id decides whether the fixture's ad
        // matches: "pre1" does and "other" does not.
        config.addSlotConfiguration(TemporalSlotConfiguration(slotId, context.constants.ADUNIT_PREROLL(), 0.0))
        var done = false
        // The listener is added before the request is submitted, so a completion that comes
        // quickly is not missed.
        context.addEventListener(context.constants.EVENT_REQUEST_COMPLETE()) { done = true }
        context.submitRequestWithConfiguration(config, 20.0)
        // The test blocks here until the listener has set done, so the slots exist before anyone
        // reads them.
        waitFor("the ad request") { done }
    }

    @Test
    fun prerollImpressionShowsTheClickUrlAsAQrCodeUntilTheAdEnds() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val base = FrameLayout(activity)
        activity.setContentView(base)
        val context = AdManager.getInstance(activity).newContext()
        context.setActivity(activity)
        context.registerVideoDisplayBase(base)
        QRCodeExtension().init(context)
        request(context, "pre1")

        // single() fails unless exactly one preroll slot came back, the one holding ad 7.
        val slot = context.getSlotsByTimePositionClass(IConstants.TimePositionClass.PREROLL).single()
        slot.play()
        // The extension adds its image inside the registered display base, so the lookup goes
        // through base.
        val qr = base.findViewById<ImageView>(R.id.image_fw_qrcode)
        val bitmap = (qr!!.drawable as BitmapDrawable).bitmap
        assertEquals(120, bitmap.width)
        assertEquals("https://shop.example/offer?id=7", decode(bitmap))

        // Moving the main looper's clock 16 seconds passes the ad's 15-second duration, so the ad
        // ends and the code's view has to be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16))
        assertNull(base.findViewById(R.id.image_fw_qrcode))
    }

    @Test
    fun aSlotWithoutAdsGetsNoSlotAndNoCode() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val base = FrameLayout(activity)
        val context = AdManager.getInstance(activity).newContext()
        context.setActivity(activity)
        context.registerVideoDisplayBase(base)
        QRCodeExtension().init(context)
        request(context, "other")
        // With no ad for "other", the response creates no preroll slot at all, rather than an
        // empty one.
        assertTrue(context.getSlotsByTimePositionClass(IConstants.TimePositionClass.PREROLL).isEmpty())
        // No child on base shows that the extension drew nothing when no ad played.
        assertEquals(0, base.childCount)
    }

    private fun decode(bitmap: Bitmap): String {
        // The pixels are row-major, with one row's stride equal to the width passed to getPixels.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val source = RGBLuminanceSource(bitmap.width, bitmap.height, pixels)
        // HybridBinarizer turns the luminance into black and white for the reader. ZXing's decode
        // throws when it finds no code, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(source))).text
    }
}
