/*
 * Inflates each holder's real layout and binds Card objects built from XML, then reads back the
 * welcome text, the switch state and AutoupdateManager's period. The card helper splices extra
 * markup such as AdditionalCardData into a Single card and attaches one data item when given.
 * setUp hands BaseViewHolder.init its analytics manager before any holder is built or bound.
 */
package com.belravel.nba.mobile.home.recycler

import android.app.Application
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.SwitchCompat
import com.belravel.common.android.loading.autoupdate.AutoupdateManager
import com.belravel.common.android.xml.NodeFactory
import com.belravel.nba.mobile.accounts.data.ProfileData
import com.belravel.nba.mobile.analytics.cardsredesign.RedesignAnalyticsManager
import com.belravel.nba.mobile.home.cards.Card
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileH38ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAutoRefreshToggleG59ViewHolder
import com.belravel.nba.rockets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RobolectricConfig

/** The SSO profile and custom (settings toggle) card holders, built as BaseCardsInit registers them. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class AuthCustomCardsTest {

    /**
     * The AppCompat theme gives the inflated layouts the theme attributes their AppCompat widgets,
     * such as SwitchCompat, read.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light)
    /**
     * The parent only lets inflate resolve layout params: attachToRoot is false, so no view is
     * ever added to it.
     */
    private val parent = FrameLayout(context)

    @Before
    fun setUp() {
        BaseViewHolder.init(RedesignAnalyticsManager)
    }

    private fun inflate(layout: Int): View = LayoutInflater.from(context).inflate(layout, parent, false)

    /**
     * Non-null data is wrapped in a one-element list. Null leaves setData uncalled, as the toggle
     * card needs no data.
     */
    private fun card(contentType: String, data: Any?, extra: String = ""): Card =
        Card(NodeFactory.nodeFromString("<Card CardType=\"Single\" ContentType=\"$contentType\"><ID>c</ID><AnalyticsId>A</AnalyticsId>$extra</Card>"))
            .apply { if (data != null) setData(listOf(data)) }

    private fun profile(entries: String) = ProfileData(NodeFactory.nodeFromString("<Profile>$entries</Profile>"))

    @Test
    fun profileWelcomeFillsTheFirstMessageTheProfileCanComplete() {
        // The messages value is a JSON array: the first entry needs first_name, the second needs
        // nothing. The holder is expected to pick the first entry whose placeholders the profile
        // can fill.
        val messages = "<AdditionalCardData><Data Key=\"messages\">[\"Welcome back, {{first_name}}!\",\"Welcome back\"]</Data></AdditionalCardData>"
        val view = inflate(R.layout.card_sso_profile_h38)
        val holder = CardSSOProfileH38ViewHolder(view, null)
        val message = view.findViewById<TextView>(R.id.card_sso_profile_welcome_message)

        holder.bind(card("SSOProfile", profile("<Entry><Key>first_name</Key><Value>Ann</Value></Entry>"), messages))
        assertEquals("Welcome back, Ann!", message.text.toString())

        // An empty profile cannot fill {{first_name}}, so the fallback "Welcome back" is expected.
        // The holder is the same one, so the earlier text must be replaced, not kept.
        holder.bind(card("SSOProfile", profile(""), messages))
        assertEquals("Welcome back", message.text.toString())
    }

    @Test
    fun profileWelcomeShowsAMessageThatOnlyStartsWithABracket() {
        val view = inflate(R.layout.card_sso_profile_h38)
        // The value starts with "[" but is not a JSON array, so it must still show as one message
        // with its placeholder filled.
        CardSSOProfileH38ViewHolder(view, null).bind(card("SSOProfile", profile("<Entry><Key>first_name</Key><Value>Ann</Value></Entry>"),
            "<AdditionalCardData><Data Key=\"messages\">[Members only] Welcome back, {{first_name}}!</Data></AdditionalCardData>"))
        assertEquals("[Members only] Welcome back, Ann!", view.findViewById<TextView>(R.id.card_sso_profile_welcome_message).text.toString())
    }

    @Test
    fun autoRefreshToggleSetsAndKeepsThePeriod() {
        val view = inflate(R.layout.card_push_toggle_g55)
        val holder = CardAutoRefreshToggleG59ViewHolder(view)
        val toggle = view.findViewById<SwitchCompat>(R.id.card_push_tag_toggle)
        holder.bind(card("AutoRefreshToggle", null))

        // Setting isChecked in code fires the switch's change listener, so turning it off is
        // expected to set the period to 0 at once.
        toggle.isChecked = false
        assertEquals(0L, AutoupdateManager.AUTOUPDATE_PERIOD)
        // Rebinding must read the kept choice back instead of resetting the switch to on.
        holder.bind(card("AutoRefreshToggle", null))
        assertFalse(toggle.isChecked)

        toggle.isChecked = true
        // AUTOUPDATE_PERIOD is read straight off AutoupdateManager, so it is process-wide state;
        // switching on leaves it at 30000 ms.
        assertEquals(30000L, AutoupdateManager.AUTOUPDATE_PERIOD)
    }
}
