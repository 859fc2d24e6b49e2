/*
 * Opens the injury screen through the app's URL resolver, as an INJ link would, against a local
 * HttpServer serving the ScreensModule routes, then reads the report it draws. open resolves the
 * link to an intent without launching it and starts InjuryActivity with that intent. It then polls
 * the main looper until the container has children or the wait runs out. texts flattens the drawn
 * TextViews into one list for comparison.
 */
package com.belravel.nba.mobile.injury;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import server.ScreensModule;

/** INJ's screen: a team's and a game's injury report from the stand-in, one row of columns a team. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InjuryReportJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The ScreensModule routes are registered on the server before it starts.
        ScreensModule.register(server, null);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both base URLs point at the same local server and its bound port.
        BaseConfig.setBaseUrls(base, base);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Opens the screen the way an INJ link does, through its resolver. */
    private InjuryActivity open(String link) throws InterruptedException {
        // The resolver is installed fresh on every call.
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // DO_NOT_LAUNCH returns the resolved intent instead of starting it, so the test can start
        // the activity itself with Robolectric.
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl(link), host, URLResolver.LaunchType.DO_NOT_LAUNCH);
        InjuryActivity activity = Robolectric.buildActivity(InjuryActivity.class, intent).setup().get();
        // Up to 200 rounds of 25 ms, about five seconds. Each round sleeps so the network answer
        // can arrive, then idles the main looper to run whatever was posted. The loop ends as soon
        // as the container exists with a child.
        for (int i = 0; i < 200 && (activity.findViewById(R.id.container) == null || ((LinearLayout) activity.findViewById(R.id.container)).getChildCount() == 0); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the activity is returned as it is, and the caller's assertions then fail.
        return activity;
    }

    /**
     * Depth-first into out, each view before its children.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void teamAndGameReports() throws Exception {
        InjuryActivity team = open("yc://feature/INJ?teamID=HOU");
        LinearLayout container = team.findViewById(R.id.container);
        // A team link gives one row in the container.
        assertEquals(1, container.getChildCount());
        assertEquals("Week 12", ((TextView) team.findViewById(R.id.week_textview)).getText().toString());
        List<String> cells = new ArrayList<>();
        texts(container, cells);
        // column by column: players, then injuries, then statuses, each under its header
        assertEquals(List.of("PLAYER", "J. Green G", "A. Sengun C", "INJURY", "Ankle", "Knee", "STATUS", "Out", "Questionable"), cells);

        // A game link instead of a team link.
        InjuryActivity game = open("yc://feature/INJ?gameID=0022400100");
        assertEquals("both teams of the game", 2, ((LinearLayout) game.findViewById(R.id.container)).getChildCount());
    }
}
