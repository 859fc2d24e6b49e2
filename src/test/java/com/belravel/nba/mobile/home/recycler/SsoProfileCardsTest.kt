/*
 * Runs the SSO profile card holders against an HTTP server started in the test process on a free
 * loopback port. setUp points the account manager at that server and registers and signs in a
 * fresh account before every test. Holders are bound to cards built from XML plus key/value
 * extras, and the test then drives their views. The results are read back from the server through
 * CombinedProfileGETMethod or plain URL reads. Saves finish on other threads, so waitFor keeps
 * idling the main looper and polling until the server shows the result, and fails after about ten
 * seconds.
 */
package com.belravel.nba.mobile.home.recycler

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.belravel.common.android.bus.events.UserSelectedImageEvent
import com.belravel.common.android.accounts.api.AccountRequestType
import com.belravel.common.android.accounts.api.base.SSOErrorResponse
import com.belravel.common.android.thirdparty.data.AuthenticationType
import com.belravel.common.android.util.RxBus
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.nba.mobile.accounts.api.CombinedProfileGETMethod
import com.belravel.nba.mobile.accounts.data.InfoGateData
import com.belravel.nba.mobile.accounts.data.InfoGateFieldData
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.accounts.data.RegistrationData
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.c2dm.BetterC2DMManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.cards.ShadowCard
import com.belravel.nba.mobile.home.cards.Style
import com.belravel.nba.mobile.home.cards.pager.CustomViewPagerAdapter
import com.belravel.nba.mobile.home.sources.Source
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOFormH16ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileH15ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.DeviceProfileEditCardG44ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.H13.CardSSOProfileH13ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardG48ViewHolder
import com.belravel.nba.mobile.home.recycler.utils.CardSSOFormH16LayoutInflater
import com.belravel.nba.mobile.home.recycler.utils.StatePickerListener
import com.belravel.nba.mobileapp.databinding.CardSsoProfileH13Binding
import com.belravel.nba.mobileapp.databinding.CardSsoProfileH15Binding
import com.belravel.nba.rockets.R
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URL
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import android.os.Looper
import server.SsoModule

/**
 * The SSO profile cards against the SSO stand-in: the profile cards (H15, H13) show the signed-in
 * account's profile; the profile edit (G44) and toggle (G48) cards and the profile form (H16) send
 * what the fan changes to the profile segment the card names.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class SsoProfileCardsTest {

    private val app = org.robolectric.RuntimeEnvironment.getApplication()
    /**
     * A set-up Activity gives the holders a real window context, and the wrapper adds the
     * AppCompat attributes.
     */
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val context = ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light)
    private val parent = FrameLayout(context)
    /**
     * The server and its sso root URL are replaced in every setUp. The account manager and the
     * direct URL reads both use the root URL.
     */
    private lateinit var server: HttpServer
    private lateinit var base: String

    /**
     * Holders keep per-card state in these maps. images, forms and collapsed are fields, so what a
     * holder stores in them persists within the test. Each other getter returns a new empty map on
     * every call, so anything stored through those is never seen again.
     */
    private val cache = object : ViewHolderCacheProvider {
        private val images = HashMap<Int, Bitmap>()
        private val forms = HashMap<Int, Map<String, String>>()
        private val collapsed = HashMap<Int, Boolean>()
        override fun getWebViewMap() = HashMap<Int, WebView>()
        override fun getHtmlDataMap() = HashMap<Int, String>()
        override fun getF22teamSelectionCache() = HashMap<Int, Int>()
        override fun getH51LoyaltyReferralCache() = HashMap<Int, String>()
        override fun getH15ProfileImageCache() = images
        override fun getH22LoyaltyVoucherCache() = HashMap<Int, String>()
        override fun getH26NPointHistoryExpandedCache() = HashMap<Int, Boolean>()
        override fun getCardCollapseStateCache() = collapsed
        override fun getH16SSOFormCache() = forms
        override fun getViewPagerScrollPositionMap() = HashMap<Int, Int>()
        override fun getViewPagerAdapterMap() = HashMap<Int, CustomViewPagerAdapter>()
    }

    @Before
    fun setUp() {
        BaseViewHolder.init(RedesignAnalyticsManager)
        try {
            // Picasso allows its singleton to be set only once per process and throws
            // IllegalStateException after that. The catch lets every test's setUp make the call
            // anyway.
            Picasso.setSingletonInstance(Picasso.Builder(app).build())
        } catch (e: IllegalStateException) {
            // set by an earlier test
        }
        // Port 0 lets the OS pick a free port, which is read back from server.address. A backlog
        // of 0 uses the system default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        SsoModule.register(server, null)
        server.start()
        base = "http://127.0.0.1:${server.address.port}/sso"
        // The base URL is set before logout, init and registration, so all of their requests go to
        // this server.
        BelravelAccountManager.YC_AUTH_BASE_URL = base
        // Logging out clears the previous test's session, so registration below signs in a new
        // user.
        BelravelAccountManager.logoutSync(app)
        BelravelAccountManager.init(app)
        val data = RegistrationData()
        data.setEmail("ann@mail.example")
        data.setPassword("s3cret")
        data.setFirst("Ann")
        data.setLast("Lee")
        // The success callback arrives off the test thread, so the latch makes setUp wait up to
        // ten seconds. onFailure does nothing, so a failed registration shows up as the assertion
        // on the timeout.
        val done = CountDownLatch(1)
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, object : BelravelAccountManager.AccountRequestListener {
            override fun onSuccess(requestType: AccountRequestType?, data: Any?) = done.countDown()
            override fun onFailure(requestType: AccountRequestType?, statusCode: Int, error: SSOErrorResponse?) = Unit
        })
        assertTrue(done.await(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        // stop(0) closes the server without a grace period and frees its port.
        server.stop(0)
    }

    /**
     * The style markup is placed before the extras inside the Card element. A non-null data value
     * becomes the card's only data item.
     */
    private fun card(contentType: String, data: Any?, extra: String = "", style: String = ""): Card =
        Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"$contentType\"><ID>c</ID><AnalyticsId>A</AnalyticsId>$style$extra</Card>"))
            .apply { if (data != null) setData(listOf(data)) }

    /**
     * Each pair becomes one Data element with the pair's first as its Key attribute and its second
     * as the text. For example, "label" to "News alerts" gives one Data element keyed label with
     * the text News alerts.
     */
    private fun extra(vararg pairs: Pair<String, String>) =
        "<AdditionalCardData>" + pairs.joinToString("") { "<Data Key=\"${it.first}\">${it.second}</Data>" } + "</AdditionalCardData>"

    /**
     * Fetches a profile segment synchronously as the signed-in user. The toggle test shows that
     * the read with a null name also returns values saved to USER.
     */
    private fun segment(name: String?): ProfileData = CombinedProfileGETMethod(name).execute().resource

    /** Runs the main looper until the condition holds (the requests run on other threads). */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // 400 rounds of idle plus a 25 ms sleep cap the wait at roughly 10 s before the
        // AssertionError.
        for (i in 0 until 400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    @Test
    fun profileCardsShowTheSignedInAccountsProfile() {
        // This is the profile registration created, so the first and last names set in setUp fill
        // the placeholders.
        val profile = segment(null)
        // The welcome message mixes two placeholder spellings, first_name and lastName. The
        // expected text requires both to be replaced from the profile.
        val welcome = extra("welcomeMessage" to "Hi {{first_name}} {{lastName}}", "loggedInLeftLabel" to "Edit profile", "leftLabel" to "Sign in")
        val binding = CardSsoProfileH15Binding.inflate(LayoutInflater.from(context), parent, false)
        // While signed in, the first button shows loggedInLeftLabel, not leftLabel.
        CardSSOProfileH15ViewHolder(binding, null, null, cache, null).bind(card("SSOProfile", profile, welcome))
        assertEquals("Hi Ann Lee", binding.root.findViewById<TextView>(R.id.card_sso_profile_user_name).text.toString())
        assertEquals("Edit profile", binding.root.findViewById<TextView>(R.id.card_sso_profile_button1).text.toString())

        val h13 = CardSsoProfileH13Binding.inflate(LayoutInflater.from(context), parent, false)
        // Although profileKey names email, the expected text is the full name, so the H13 name
        // line does not show the profileKey value here.
        CardSSOProfileH13ViewHolder(h13, null, null, cache, null).bind(card("SSOProfile", profile, extra("profileKey" to "email")))
        assertEquals("Ann Lee", h13.root.findViewById<TextView>(R.id.card_sso_profile_user_name).text.toString())
    }

    @Test
    fun photoPickedOnTheProfileCardIsUploadedAndSavedInItsSegment() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = Fragment()
        // Hands the holder the fragment and the host activity. The other getters return nothing
        // this test uses.
        val provider = object : MiscDataProvider {
            override fun getParentFragmentRef() = fragment
            override fun getActivityRef() = host
            override fun getInlineAudioManager() = null
            override fun getInjectedParameters() = emptyMap<String, String>()
            override fun getChromeClient() = null
            override fun getDynamicTitleBarData() = null
            override fun getAvailableHeight(card: ShadowCard) = 0
            override fun showCardMediaActionSheet(obj: Any?, style: Style?) = Unit
        }
        val binding = CardSsoProfileH15Binding.inflate(LayoutInflater.from(context), parent, false)
        CardSSOProfileH15ViewHolder(binding, null, provider, cache, null).bind(card("SSOProfile", segment(null),
            extra("allowImageUpload" to "true", "loggedInLeftLabel" to "Edit profile", "profileSegment" to "USER")))
        val save = binding.root.findViewById<TextView>(R.id.card_sso_profile_button1)

        val photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // The event carries the bitmap under the "data" extra, together with the same fragment the
        // provider returns.
        RxBus.getInstance().post(UserSelectedImageEvent(Intent().putExtra("data", photo), fragment))
        // A picked photo turns the first button into Save, which has to happen before the tap.
        waitFor("the Save button") { save.text.toString() == "Save" }
        save.performClick()
        // The upload and save run off the main thread, so the test polls the USER segment until
        // image_url is written.
        waitFor("the saved photo") { segment("USER").getValue("image_url").isNotEmpty() }
        val url = segment("USER").getValue("image_url")
        assertTrue(url, url.startsWith("$base/profile/image/"))
        // Fetching non-empty bytes from the saved URL shows the server stored the image itself,
        // not just a link to it.
        assertTrue("the uploaded image is served", URL(url).readBytes().isNotEmpty())
        // Once the save completes, the button goes back to the logged-in label.
        waitFor("the logged-in label back") { save.text.toString() == "Edit profile" }
    }

    @Test
    fun toggleCardSendsTheFlippedValueToItsSegment() {
        // The stored value is "True" with a capital T, and the toggle still comes up checked.
        val profile = ProfileData(NodeFactory.nodeFromString("<Profile><Entry><Key>news_alerts</Key><Value>True</Value></Entry></Profile>"))
        val view = LayoutInflater.from(context).inflate(R.layout.card_push_toggle_g55, parent, false)
        val toggle = view.findViewById<SwitchCompat>(R.id.card_push_tag_toggle)
        CardG48ViewHolder(view, null, null).bind(
            card("SSOProfile", profile, extra("profileKey" to "news_alerts", "label" to "News alerts"), "<Style><Presets><Preset>G48</Preset></Presets></Style>"))
        assertTrue("\"True\" checks the toggle", toggle.isChecked)

        // Setting isChecked in code runs the change listener the same way a tap would.
        toggle.isChecked = false
        // The lower-case "false" lands in USER, and the next line checks it also appears in the
        // read with a null name.
        waitFor("the USER segment update") { segment("USER")["news_alerts"]?.value == "false" }
        assertEquals("false", segment(null).getValue("news_alerts"))
    }

    @Test
    fun editCardSavesTheTypedValueIntoTheDeviceProfile() {
        // The device profile is keyed by this registration id, which the direct read below passes
        // as deviceId.
        BetterC2DMManager.REGISTRATION_DEVICE_ID = "device-7"
        val holder = DeviceProfileEditCardG44ViewHolder(parent, cache, null, null)
        holder.bind(card("DeviceProfile", ProfileData(NodeFactory.nodeFromString("<Profile><Entry><Key>seat</Key><Value>101</Value></Entry></Profile>")),
            extra("key" to "seat", "label" to "Your seat", "segment" to "VENUE")))
        val input = holder.itemView.findViewById<EditText>(R.id.card_profile_edit_input)
        assertEquals("101", input.text.toString())

        // The spaces around the value mean the stored text must be trimmed to 204 to match the
        // check below.
        input.setText(" 204 ")
        holder.itemView.findViewById<View>(R.id.card_profile_edit_save).performClick()
        waitFor("the device profile update") {
            // Reading straight from the server, not through the holder, shows what the save
            // actually stored in the VENUE segment.
            URL("$base/device/profile?deviceId=device-7&segment=VENUE").readText().contains("<Key>seat</Key><Value>204</Value>")
        }
        // the card's DeviceProfile source reads the segment back from where it was saved
        val source = Source(NodeFactory.nodeFromString("<Source ContentType=\"DeviceProfile\"><ID>d</ID><Parameters><Path>VENUE</Path></Parameters></Source>"))
        // load reads the segment named in Path for this device, and data.first holds the loaded
        // profile.
        runBlocking { source.load(app) }
        assertEquals("204", (source.data.first as ProfileData)["seat"]?.value)
    }

    @Test
    fun formCardFillsItsFieldsFromTheirSegmentsAndSavesEditsToTheWriteSegment() {
        // first_name has an empty readSegment and fills from the registered first name. city reads
        // USER, which is still empty for a new account. One of two fields filled is why the
        // progress text waits for 50%.
        val form = Gson().fromJson("""{"pages":[{"meta":{"progressBarEnabled":true,"progressPrompt":"Complete your profile"},"fields":[
            {"key":"first_name","type":"rawtext","title":"First name","readSegment":"","writeSegment":"USER","row":1,"weight":0.5},
            {"key":"city","type":"rawtext","title":"City","readSegment":"USER","writeSegment":"USER","row":2,"weight":0.5}]}]}""", InfoGateData::class.java)
        // the form's text fields are Material text inputs
        val themed = ContextThemeWrapper(activity, com.google.android.material.R.style.Theme_MaterialComponents_Light)
        // Inflated in a Material-themed parent because the form's text fields are
        // TextInputLayouts.
        val view = LayoutInflater.from(themed).inflate(R.layout.card_sso_form_h16, FrameLayout(themed), false)
        val holder = CardSSOFormH16ViewHolder(view, null, cache, null, null)
        holder.bind(card("SSOForm", form))
        val progress = view.findViewById<TextView>(R.id.sso_form_progress_text)
        // The field values arrive from the server asynchronously. Reaching 50% marks that the form
        // has applied them.
        waitFor("the form's values") { progress.text.toString() == "50% complete" }
        val inputs = ArrayList<EditText>()
        // This depth-first walk collects the EditTexts in child order. The indexes used below
        // assume that order follows the fields' rows.
        fun collect(v: View) {
            if (v is EditText) inputs.add(v) else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) }
        }
        collect(view.findViewById(R.id.card_sso_form_fields))
        assertEquals("Ann", inputs[0].text.toString())

        // Filling city makes two of two fields filled, and the progress text reaches 100% with no
        // looper idle.
        inputs[1].setText("Houston")
        assertEquals("100% complete", progress.text.toString())
        // The button writes the edits to each field's writeSegment, which is USER for both fields,
        // and polling waits until city is stored there.
        view.findViewById<View>(R.id.card_sso_form_button).performClick()
        waitFor("the USER segment save") { segment("USER").getValue("city") == "Houston" }
    }

    @Test
    fun formCardSavesTheStatePickedBackAfterAnother() {
        // An address field whose keys map the address's state part to the profile key "state".
        val field = Gson().fromJson("""{"key":"address","type":"address","keys":{"state":"state"}}""", InfoGateFieldData::class.java)
        // No inflater and no listener are passed, so only the form's newProfileData is used.
        val form = CardSSOFormH16LayoutInflater(null, context, null, MainScope(), null)
        // after a country pick the state picker holds the form's state, Texas
        val picker = StatePickerListener(TextView(context), mapOf("TX" to "Texas", "CA" to "California"), "Texas", emptyList(), form, field, TextView(context))
        picker.onSelection("California")
        // This second pick equals the value the picker started with, and the assertion requires it
        // to be written anyway, replacing California.
        picker.onSelection("Texas")
        assertEquals("Texas", form.newProfileData["state"])
    }
}
