package com.pelrero

import android.app.Activity
import android.view.View
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.belravel.nba.mobile.application.RocketsApplication
import com.belravel.nba.mobile.start.Screens
import com.belravel.nba.mobile.start.StandIn
import com.belravel.nba.mobile.start.StandInUrls
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity
import com.belravel.nba.rockets.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opening a video card asks the FreeWheel stand-in (its serverUrl from the config stand-in) for the preroll. */
@RunWith(RobolectricTestRunner::class)
@Config(application = RocketsApplication::class, shadows = [StandInUrls::class])
class FreeWheelPrerollJobTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun standIn() {
            StandIn.start(File("stubs/server/data").absoluteFile)
        }
    }

    private fun home(): Activity {
        Screens.settle(2000)
        return Screens.skipOnboarding(Screens.start(2000), 2000)
    }

    /** Taps the first media card's image, as a user would; returns the screen in front then. */
    private fun tapFirstMediaCard(screen: Activity): Activity {
        assertTrue(Screens.idleUntil({ screen.findViewById<View>(R.id.card_media_image) != null }, 5000))
        screen.findViewById<View>(R.id.card_media_image).performClick()
        return Screens.follow(screen, 1000)
    }

    /** The ad stand-in answered the preroll's request with the sample ad of its slot. */
    private fun prerollAnswered() = Screens.idleUntil({ FreeWheelIntegration.adsContext?.adsLoaded == true }, 10000) &&
        FreeWheelIntegration.adsContext!!.config!!.playPreroll()

    @Test
    fun openingAVideoCardAsksForItsPrerollFullScreenAndInline() {
        // (one start a JVM: the product's application fills the card factory once)
        val home = home()
        assertEquals(ImaVideoPlayerActivity::class.java, tapFirstMediaCard(home).javaClass)
        assertTrue(prerollAnswered())
        YinzThirdPartyIntegrationManager.uninitializeThirdPartyPreRoll() // as the player does when it closes

        YCUrlResolver.get().resolveUrl("yc://feature/CARDS?path=/Card/Videos&title=Videos", home)
        tapFirstMediaCard(Screens.follow(home, 2000)) // a B18 card: its video plays inline
        assertTrue(prerollAnswered())
    }
}
