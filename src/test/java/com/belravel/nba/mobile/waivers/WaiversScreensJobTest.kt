package com.belravel.nba.mobile.waivers

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.cards.DataConverter
import com.belravel.nba.mobile.home.cards.SourceLoader
import com.belravel.nba.mobile.home.recycler.BaseViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardWaiversH20ViewHolder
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
 * The waivers screens as the waivers card (H20, bound to its feed's entries) opens them, against the
 * waivers stand-in: WaiversActivity signs the waiver once its required opt-in is accepted;
 * AddSubAccountActivity refuses an incomplete child, then adds one, who is listed next time.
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
        BaseViewHolder.init(RedesignAnalyticsManager)
    }

    @After
    fun stop() {
        WaiversRequestUtil.sInstance = null
        server.stop(0)
    }

    private val host = Robolectric.buildActivity(Activity::class.java).setup().get()

    /** The H20 card of the feed's entry [index], its items as the card list's SourceLoader hands them on. */
    private fun card(index: Int): View {
        val items = runBlocking { SourceLoader(DataConverter()).fetchDataFromNetwork("user", ContentType.Waivers) }
        val view = LayoutInflater.from(ContextThemeWrapper(host, androidx.appcompat.R.style.Theme_AppCompat_Light))
            .inflate(R.layout.card_waivers_h20, FrameLayout(host), false)
        CardWaiversH20ViewHolder(view, null).bind(Card(NodeFactory.nodeFromString(
            "<Card CardType=\"Single\" ContentType=\"Waivers\"><ID>c</ID><AnalyticsId>A</AnalyticsId></Card>")).apply { setData(listOf(items[index])) })
        return view
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun tap(card: View, id: Int): Intent {
        card.findViewById<View>(id).performClick()
        return shadowOf(host).nextStartedActivity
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
        // the card lists the waiver and who is to sign it; a tap opens the waiver
        val card = card(0)
        assertEquals("Fan waiver", card.text(R.id.waiver_type_label))
        assertEquals("Signed-in user", card.text(R.id.waiver_account_label))
        val activity = Robolectric.buildActivity(WaiversActivity::class.java, tap(card, R.id.waivers_item_container)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val submit = activity.findViewById<TextView>(R.id.signature_submit_button)
        val optIn = activity.findViewById<CheckBox>(R.id.waiver_optin_checkbox)
        optIn.performClick()
        // the waiver asks for a signature: until one is drawn it cannot be submitted
        assertFalse(submit.isEnabled)
        val pad = activity.findViewById<View>(R.id.waiver_signature_pad)
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 110f, MotionEvent.ACTION_UP to 160f))
            pad.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, x, 20f, 0))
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
        // the feed's last entry is the card that adds a child
        val activity = Robolectric.buildActivity(AddSubAccountActivity::class.java, tap(card(1), R.id.waivers_subaccount_container)).setup().get()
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
        // the feed now lists the child, ahead of the card that adds one
        assertEquals("Sam Fan", card(1).text(R.id.waiver_account_label))
    }
}
