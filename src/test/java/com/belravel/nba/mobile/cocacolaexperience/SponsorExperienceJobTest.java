package com.belravel.nba.mobile.cocacolaexperience;

import static com.belravel.common.android.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.rockets.R;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import server.KeepsakesModule;

/**
 * The full-page sponsor screen: it shows the ad's background, overlay and gif from its extras, a
 * tap on the ad opens the ad's link, close finishes it; strong tilts drop the gif off the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SponsorExperienceJobTest {

    private HttpServer server;

    @Before
    public void start() throws Exception {
        // the ad's images, served by the keepsakes stand-in from its data folder
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        KeepsakesModule.register(server, new File("stubs/server/data"));
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String image(String name) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/keepsakes/images/" + name;
    }

    private CocaColaExperienceActivity open() {
        // the app sets Picasso's instance at start (OkConnectionFactory); the images load through it
        try {
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).build());
        } catch (IllegalStateException e) {
            // set by an earlier test
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CocaColaExperienceActivity.class)
                .putExtra(CocaColaExperienceActivity.GIF_URL, image("star.png"))
                .putExtra(CocaColaExperienceActivity.BG_IMAGE_URL, image("frame.png"))
                .putExtra(CocaColaExperienceActivity.OVERLAY_IMAGE_URL, image("splash.png"))
                .putExtra(CocaColaExperienceActivity.CLICKTHROUGH_URL, "yc://feature/NEWS?title=Sponsor")
                .putExtra(CocaColaExperienceActivity.AD_ID, "ad-7")
                .putExtra(CocaColaExperienceActivity.ANALYTICS_TEAM_ID, "team-1");
        CocaColaExperienceActivity activity = Robolectric.buildActivity(CocaColaExperienceActivity.class, intent).setup().get();
        ImageView bg = activity.findViewById(R.id.coca_cola_experience_bg);
        ImageView overlay = activity.findViewById(R.id.coca_cola_experience_overlay_image);
        ImageView gif = activity.findViewById(R.id.coca_cola_experience_gif_player);
        // Picasso hands its decoded images over in batches 200 ms apart, so the clock moves on
        waitFor("the ad's images", Duration.ofMillis(250), () -> bg.getDrawable() != null && overlay.getDrawable() != null && gif.getDrawable() != null);
        return activity;
    }

    @Test
    public void showsTheAdOpensItsLinkAndCloses() {
        CocaColaExperienceActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.coca_cola_experience_bg).getVisibility());
        // an ad without a title fills the screen: no title bar
        assertEquals(View.GONE, activity.getTitlebar().getVisibility());

        activity.findViewById(R.id.coca_cola_experience_bg).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());

        activity.findViewById(R.id.coca_cola_experience_close_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A gif that cannot be had does not hold the ad on its spinner: the ad shows without it. */
    @Test
    public void aGifThatFailsToLoadStillShowsTheAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CocaColaExperienceActivity.class)
                .putExtra(CocaColaExperienceActivity.GIF_URL, image("missing.png"));
        CocaColaExperienceActivity activity = Robolectric.buildActivity(CocaColaExperienceActivity.class, intent).setup().get();
        View bg = activity.findViewById(R.id.coca_cola_experience_bg);
        waitFor("the ad", Duration.ofMillis(250), () -> bg.getVisibility() == View.VISIBLE);
        assertFalse(activity.isSpinnerShowing());
    }

    @Test
    public void smallTiltsRotateTheGifAndThreeStrongOnesDropIt() {
        CocaColaExperienceActivity activity = open();
        View gif = activity.findViewById(R.id.coca_cola_experience_gif_player);
        activity.onOrientationChanged(8f);
        assertEquals(8f, gif.getRotation(), 0f);

        // a 1920 px screen: each strong tilt moves the gif 350 px down, one step at a time
        activity.onOrientationChanged(-20f);
        activity.onOrientationChanged(-20f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(350f, gif.getTranslationY(), 0f);
        activity.onOrientationChanged(20f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(700f, gif.getTranslationY(), 0f);

        // the third falls off the screen and the overlay fades away
        activity.onOrientationChanged(20f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.GONE, gif.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.coca_cola_experience_overlay_image).getVisibility());
    }
}
