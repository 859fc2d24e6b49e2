/*
 * Starts a local HTTP server with ScreensModule and sets up OkConnectionFactory against it, then
 * resolves a card options link whose url parameter points at that server. The chooser's grid is
 * polled until its adapter appears. A confirm with nothing picked must raise a dialog and start
 * nothing. A confirm after tapping the second item must start the card list with that item's path,
 * store the path in the default preferences and finish the chooser.
 */
package com.belravel.nba.mobile.gameday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.nba.mobile.gameday.activity.CardOptionsChooserActivity;
import com.belravel.nba.mobile.home.CardOptionsCardListActivity;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;

import server.ScreensModule;

/** Card options: the fan picks a game-day experience and its card list opens; nothing picked, nothing opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardOptionsChooserJobTest {
    private HttpServer server;
    private String base;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ScreensModule.register(server, null);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The connection factory is set up with the application and a path on the local server
        // before the chooser loads its config.
        OkConnectionFactory.init(RuntimeEnvironment.getApplication(), base + "/network", false);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void choosesAnExperienceAndOpensItsCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // CARD_OPTIONS_LIST opens the chooser for the link's options config
        Intent intent = new CardOptionsListResolver().resolve(
                new com.belravel.common.android.util.YCUrl("yc://feature/CARD_OPTIONS_LIST?url=" + android.net.Uri.encode(base + "/CardOptions")), app);
        CardOptionsChooserActivity chooser = Robolectric.buildActivity(CardOptionsChooserActivity.class, intent).setup().get();
        RecyclerView grid = chooser.findViewById(R.id.gameday_exp_recycler_View);
        // As in the other screens: up to 200 rounds of a 25 ms sleep plus a looper idle, about
        // five seconds.
        for (int i = 0; i < 200 && grid.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, grid.getAdapter().getItemCount());

        View confirm = chooser.findViewById(R.id.gameday_confirm_button);
        confirm.performClick();
        assertTrue("nothing picked: the fan is asked to pick", ShadowDialog.getLatestDialog().isShowing());
        // getNextStartedActivity returns null when nothing was started, so this proves the bare
        // confirm did not move on.
        assertNull(shadowOf(chooser).getNextStartedActivity());

        // Layout is forced so the grid creates its child views; without it getChildAt(1) would be
        // null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 1600);
        // Index 1 is the second experience, the one whose path /Gameday/Home is expected in both
        // the extra and the preference.
        grid.getChildAt(1).performClick();
        confirm.performClick();
        Intent cards = shadowOf(chooser).getNextStartedActivity();
        assertEquals(CardOptionsCardListActivity.class.getName(), cards.getComponent().getClassName());
        assertEquals("/Gameday/Home", cards.getStringExtra("YinzMenuActivity path param"));
        // The empty default makes a missing value fail the equality check instead of throwing.
        assertEquals("/Gameday/Home", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(CardOptionsChooserActivity.GAMEDAY_TYPE_ID, ""));
        assertTrue(chooser.isFinishing());
    }
}
