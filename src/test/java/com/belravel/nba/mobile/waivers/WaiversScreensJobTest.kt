package com.belravel.nba.mobile.waivers

import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.belravel.nba.mobile.waivers.model.waivers.AccountWaiver
import com.belravel.nba.mobile.waivers.model.waivers.WaiverUserResponse
import com.belravel.nba.mobile.waivers.network.WaiversRequestUtil
import com.belravel.nba.mobile.waivers.ui.AddSubAccountActivity
import com.belravel.nba.mobile.waivers.ui.WaiversActivity
import com.belravel.nba.rockets.R
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.WaiversModule
import java.net.InetSocketAddress

/**
 * The waivers screens against the waivers stand-in: WaiversActivity signs the waiver once its
 * required opt-in is accepted; AddSubAccountActivity refuses an incomplete child, then adds one.
 */
@RunWith(RobolectricTestRunner::class)
class WaiversScreensJobTest {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        WaiversModule.register(server, null)
        server.start()
        WaiversManager.initialize(app, "http://127.0.0.1:${server.address.port}/waivers-api/")
        WaiversRequestUtil.sInstance = WaiversManager.getInstance()!!.getAPIHelper()!!.getAPIService()
    }

    @After
    fun stop() {
        WaiversRequestUtil.sInstance = null
        server.stop(0)
    }

    private fun item(): AccountWaiver {
        val data = runBlocking { WaiversRequestUtil.getWaiversData("user") as WaiverUserResponse }
        return AccountWaiver(data.accounts.first(), data.waiver)
    }

    private fun dialogText(id: Int): String {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.let { return it.text.toString() }
            Thread.sleep(25)
        }
        throw AssertionError("no dialog")
    }

    @Test
    fun signsTheWaiverOnceTheRequiredOptInIsAccepted() {
        val activity = Robolectric.buildActivity(WaiversActivity::class.java,
            WaiversActivity.buildIntent(app, item(), "WAIVERS", "w1", "")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val submit = activity.findViewById<TextView>(R.id.signature_submit_button)
        val optIn = activity.findViewById<CheckBox>(R.id.waiver_optin_checkbox)
        optIn.performClick()
        assertTrue(submit.isEnabled)
        // the required opt-in withdrawn: the waiver cannot be submitted
        optIn.performClick()
        assertFalse(submit.isEnabled)
        optIn.performClick()
        assertTrue(submit.isEnabled)

        submit.performClick()
        assertEquals("Your waiver is signed.", dialogText(R.id.waiver_dialog_description))
        assertEquals(app.getString(R.string.loyalty_waivers_submit_success), dialogText(R.id.waiver_dialog_extra_text))
    }

    @Test
    fun addsAChildOnceTheFormIsComplete() {
        val activity = Robolectric.buildActivity(AddSubAccountActivity::class.java,
            AddSubAccountActivity.buildIntent(app, item(), "WAIVERS", "w1", "")).setup().get()
        activity.findViewById<EditText>(R.id.first_name_input).setText("Sam")
        activity.findViewById<EditText>(R.id.last_name_input).setText("Fan")
        activity.findViewById<TextView>(R.id.submit_button).performClick()
        // no date of birth yet: the form says so and nothing is sent
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        ShadowDialog.getLatestDialog().dismiss()

        activity.findViewById<TextView>(R.id.dob_input).text = "04/01/2015"
        activity.findViewById<TextView>(R.id.gender_input).text = "Female"
        activity.findViewById<android.view.View>(R.id.optin_container).performClick()
        activity.findViewById<TextView>(R.id.submit_button).performClick()
        assertEquals("Sam Fan", dialogText(R.id.waiver_dialog_title))
        val accounts = runBlocking { (WaiversRequestUtil.getWaiversData("user") as WaiverUserResponse).accounts }
        assertEquals(2, accounts.size)
    }
}
