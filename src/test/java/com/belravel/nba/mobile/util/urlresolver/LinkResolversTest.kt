/*
 * Resolves one hand-built link per resolver and checks what comes back. This is either an Intent
 * that names a screen and carries the link's query values as extras, null for links that act in
 * place, or the links a resolver hands on to the global resolver. A single Recorder is installed
 * as that global resolver for the class, so any link passed on is stored in its list instead of
 * opening anything. Every test that reads the list clears it first. The resolve helper asserts
 * that the link's key is one the resolver declares before it resolves the link.
 */
package com.belravel.nba.mobile.util.urlresolver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.belravel.common.android.activity.YinzActivity
import com.belravel.common.android.util.AbstractYcUrlResolver
import com.belravel.common.android.util.YCUrl
import com.belravel.common.android.xml.Node
import com.belravel.common.integration.util.URLResolver
import com.belravel.nba.mobile.accounts.BelravelAccountManager
import com.belravel.common.android.application.BaseApplication
import com.belravel.nba.mobile.calendar.RocketsEventDetailActivity
import com.belravel.nba.mobile.home.CardsListActivity
import com.belravel.nba.mobile.statistics.player.PlayerActivity
import com.belravel.nba.rockets.R
import com.belravel.nba.mobile.media.MediaActivity
import com.belravel.nba.mobile.messagecentre.MessageCenterActivity
import com.belravel.nba.mobile.radio.RadioActivity
import com.belravel.nba.mobile.media.news.NewsActivity
import com.belravel.nba.mobile.util.urlresolver.resolvers.*
import org.junit.Assert.*
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Resolvers of the link families: navigation, gates, system intents, sports, media, loyalty. */
@RunWith(RobolectricTestRunner::class)
class LinkResolversTest {

    /** Records the links that resolvers hand on (follow-up, allow and deny links). */
    class Recorder : YCUrlResolver<Activity>(Activity::class.java) {
        /**
         * Links in the order the resolvers pass them on. The list is shared by all tests through
         * the companion, which is why each reading test clears it.
         */
        val resolved = mutableListOf<String>()
        /**
         * Stores the link as a string and returns null, so nothing is started. The YCUrl is
         * assumed non-null.
         */
        override fun resolveUrl(ycUrl: YCUrl?, context: Context?, launchType: URLResolver.LaunchType, noAnalytics: Boolean): Intent? {
            resolved.add(ycUrl!!.toStringUrl()); return null
        }
    }

    companion object {
        private val recorder = Recorder()
        /**
         * Runs once before any test, so every resolver under test hands its follow-up links to
         * this recorder.
         */
        @BeforeClass @JvmStatic fun initResolver() = YCUrlResolver.init(recorder)
    }

    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the test instance was built.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    /**
     * ctx defaults to the application. Tests that need an Activity, to finish it or to show a
     * dialog on it, pass one in.
     */
    private fun resolve(r: AbstractYcUrlResolver, link: String, ctx: Context = context): Intent? {
        assertTrue(r.features.contains(YCUrl(link).firstPathSegment))
        return r.resolve(YCUrl(link), ctx)
    }

    @Test fun featuresWithoutScreenOpenTheirCardList() {
        // sports and media features alike open the card list for the link's path
        for (r in listOf(ScoresResolver(), StandingsResolver(), PodcastResolver(), CardsListResolver())) {
            val key = r.features[0]
            val intent = resolve(r, "yc://feature/$key?path=/cards/$key&title=T")!!
            assertEquals(CardsListActivity::class.java.name, intent.component!!.className)
            assertEquals("/cards/$key", intent.getStringExtra(YinzActivity.EXTRA_PATH))
            assertEquals("T", intent.getStringExtra(YinzActivity.EXTRA_TITLE))
        }
        // the mode switcher's own link
        assertEquals(CardsListActivity::class.java.name, resolve(CardsListResolver(), "yc://feature/CARDS?path=/Card/ModeSelect")!!.component!!.className)
        assertEquals(NewsActivity::class.java.name, resolve(NewsResolver(), "yc://feature/NEWS?path=/n")!!.component!!.className)
        // media and radio open their own screens
        val media = resolve(MediaResolver(), "yc://feature/MEDIA?path=/m&isLiveEvents=true")!!
        assertEquals(MediaActivity::class.java.name, media.component!!.className)
        // The query value isLiveEvents=true arrives as a boolean extra under this key.
        assertTrue(media.getBooleanExtra("Media Activity extra is live", false))
        assertEquals(RadioActivity::class.java.name, resolve(LiveRadioResolver(), "yc://feature/LIVE_RADIO")!!.component!!.className)
        assertEquals(MessageCenterActivity::class.java.name, resolve(ProfileMessageCenterResolver(), "yc://feature/PROFILE_MESSAGE_CENTER")!!.component!!.className)
    }

    @Test fun sportsFeaturesOpenTheirScreens() {
        val box = resolve(GameStatsBoxScoreResolver(), "yc://feature/GT_BOX?id=G1")!!
        // The box score screen class is read from the application, so the context is cast to
        // BaseApplication.
        assertEquals((context as BaseApplication).boxScoreActivity.name, box.component!!.className)
        assertEquals("G1", box.getStringExtra(YinzActivity.EXTRA_ID))
        val event = resolve(EventDetailResolver(), "yc://feature/EVENT_DETAIL?id=E1")!!
        assertEquals(RocketsEventDetailActivity::class.java.name, event.component!!.className)
        assertEquals("E1", event.getStringExtra(YinzActivity.EXTRA_ID))
        val player = resolve(PlayerResolver(), "yc://feature/PLAYER?id=P7")!!
        assertEquals(PlayerActivity::class.java.name, player.component!!.className)
        // The player path is the LOADING_PATH_PLAYER string with the id appended, here P7.
        assertEquals(context.getString(R.string.LOADING_PATH_PLAYER) + "P7", player.getStringExtra(YinzActivity.EXTRA_PATH))
    }

    @Test fun navigationActions() {
        // A created Activity gives GoBack something to finish. It returns null and leaves the
        // activity finishing.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()
        assertNull(resolve(GoBackResolver(), "yc://action/GO_BACK", activity))
        assertTrue(activity.isFinishing)
        assertNull(resolve(NoOpActionResolver(), "yc://action/NO_OP"))

        recorder.resolved.clear()
        // The url parameter repeats. Each value is URL-decoded and passed on in query order, and
        // the list comparison checks that order.
        resolve(ChainResolver(), "yc://action/CHAIN?url=yc%3A%2F%2Ffeature%2FNEWS&url=yc%3A%2F%2Faction%2FGO_BACK")
        assertEquals(listOf("yc://feature/NEWS", "yc://action/GO_BACK"), recorder.resolved)

        assertEquals(Activity::class.java.name, resolve(GoHomeResolver(), "yc://action/GO_HOME")!!.component!!.className)

        // the alert shows its message; its button follows the alert's deeplink
        val screen = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        recorder.resolved.clear()
        // The alert returns null and shows a dialog. Its parameters are URL-decoded, so %20
        // becomes a space in the message.
        assertNull(resolve(AlertResolver(), "yc://action/ALERT?title=Heads%20up&message=Gates%20open&deeplink=yc%3A%2F%2Ffeature%2FNEWS", screen))
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Gates open", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets any work queued by the click run before the recorded list is
        // read.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("yc://feature/NEWS"), recorder.resolved)
    }

    @Test fun gatesSendToAllowOrDenyLink() {
        // No ticket is stored here, so the user counts as signed out and the auth gate passes on
        // denyUrl.
        BelravelAccountManager.init(context)
        recorder.resolved.clear()
        resolve(AuthGateActionResolver(), "yc://action/AUTH_GATE?allowUrl=yc%3A%2F%2Ffeature%2FA&denyUrl=yc%3A%2F%2Ffeature%2FD")
        assertEquals(listOf("yc://feature/D"), recorder.resolved)

        // without a segmentation token no segment matches
        recorder.resolved.clear()
        resolve(SegmentGateResolver(), "yc://action/SEGMENT_GATE?segment=a&allowUrl=yc%3A%2F%2Ffeature%2FA&denyUrl=yc%3A%2F%2Ffeature%2FD")
        assertEquals(listOf("yc://feature/D"), recorder.resolved)

        // a tutorial with limit 1 shows once, then its target
        recorder.resolved.clear()
        val tutorial = "yc://action/TUTORIAL?id=t1&limit=1&tutorialUrl=yc%3A%2F%2Ffeature%2FT&targetUrl=yc%3A%2F%2Ffeature%2FX"
        // limit=1: the first resolve counts a view and passes on tutorialUrl. The second is over
        // the limit and passes on targetUrl.
        resolve(TutorialsResolver(), tutorial)
        resolve(TutorialsResolver(), tutorial)
        assertEquals(listOf("yc://feature/T", "yc://feature/X"), recorder.resolved)
    }

    @Test fun systemIntents() {
        // number becomes an smsto: URI and body becomes the sms_body extra.
        val sms = resolve(TextMessageResolver(), "yc://feature/TEXT_MESSAGE?number=5550100&body=Go")!!
        assertEquals(Intent.ACTION_SENDTO, sms.action)
        assertEquals("smsto:5550100", sms.dataString)
        assertEquals("Go", sms.getStringExtra("sms_body"))

        val mail = resolve(SendEmailResolver(), "yc://action/SEND_EMAIL?email=a%40b.c&subject=Hi&body=Text")!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:a%40b.c", mail.dataString)
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT))

        val share = resolve(SystemShareActionResolver(), "yc://action/SYSTEM_SHARE?text=Look&url=https%3A%2F%2Fx.test%2Fa")!!
        // The returned Intent wraps the send Intent under EXTRA_INTENT. Its text is the text and
        // the decoded url joined by one space.
        val sent = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Look https://x.test/a", sent.getStringExtra(Intent.EXTRA_TEXT))

        val web = resolve(ExternalUrlActionResolver(), "yc://action/EXTERNAL_URL?url=https%3A%2F%2Fx.test")!!
        assertEquals(Intent.ACTION_VIEW, web.action)
        assertEquals("https://x.test", web.dataString)

        val app = resolve(ExternalAppResolver(), "yc://action/EXTERNAL_APP?package=com.not.installed")!!
        assertEquals("market://details?id=com.not.installed", app.dataString)
    }

    @Test fun userLogoutSignsOutThenFollowsItsLink() {
        // The ticket expires 600,000 ms (ten minutes) ahead and is written before init, so the
        // manager starts signed in.
        context.getSharedPreferences("belravel_account", Context.MODE_PRIVATE).edit()
            .putString("ticket", "t-1").putLong("ticket_expiration", System.currentTimeMillis() + 600_000).commit()
        BelravelAccountManager.init(context)
        assertTrue(BelravelAccountManager.isUserAuthenticated())
        recorder.resolved.clear()
        // Logout returns null, ends the sign-in and passes its decoded deeplink on.
        assertNull(resolve(UserLogoutResolver(), "yc://action/USER_LOGOUT?deeplink=yc%3A%2F%2Ffeature%2FHOME"))
        assertFalse(BelravelAccountManager.isUserAuthenticated())
        assertEquals(listOf("yc://feature/HOME"), recorder.resolved)
    }

    @Test fun deeplinkRedirectOpensTheRedirectWithTheId() {
        // The feed is built by hand: a Redirects node holding one Redirect per Id, each with the
        // YCUrl to follow.
        val feed = Node("Feed")
        val redirects = Node("Redirects")
        for ((id, url) in listOf("1" to "yc://feature/ONE", "2" to "yc://feature/TWO")) {
            redirects.addChild(Node("Redirect").apply { setAttribute("Id", id); setAttribute("YCUrl", url) })
        }
        feed.addChild(redirects)
        recorder.resolved.clear()
        DeeplinkRedirectResolver().resolveDeepLink(feed, "2", context)
        // Id 3 has no Redirect, so nothing is passed on and only TWO is recorded.
        DeeplinkRedirectResolver().resolveDeepLink(feed, "3", context)
        assertEquals(listOf("yc://feature/TWO"), recorder.resolved)
    }
}
