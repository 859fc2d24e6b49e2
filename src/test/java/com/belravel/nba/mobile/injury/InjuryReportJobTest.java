package com.belravel.nba.mobile.injury;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.util.config.BaseConfig;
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
        ScreensModule.register(server, null);
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        BaseConfig.setBaseUrls(base, base);
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private InjuryActivity open(String id, CustomInjuryFragment.Type type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InjuryActivity.class)
                .putExtra("YinzMenuActivity id param", id)
                .putExtra(InjuryActivity.EXTRA_REPORT_TYPE, type.ordinal());
        InjuryActivity activity = Robolectric.buildActivity(InjuryActivity.class, intent).setup().get();
        LinearLayout container = activity.findViewById(R.id.container);
        for (int i = 0; i < 200 && container.getChildCount() == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void teamAndGameReports() throws Exception {
        InjuryActivity team = open("HOU", CustomInjuryFragment.Type.TEAM);
        LinearLayout container = team.findViewById(R.id.container);
        assertEquals(1, container.getChildCount());
        assertEquals("Week 12", ((TextView) team.findViewById(R.id.week_textview)).getText().toString());
        List<String> cells = new ArrayList<>();
        texts(container, cells);
        // column by column: players, then injuries, then statuses, each under its header
        assertEquals(List.of("PLAYER", "J. Green G", "A. Sengun C", "INJURY", "Ankle", "Knee", "STATUS", "Out", "Questionable"), cells);

        InjuryActivity game = open("0022400100", CustomInjuryFragment.Type.GAME);
        assertEquals("both teams of the game", 2, ((LinearLayout) game.findViewById(R.id.container)).getChildCount());
    }
}
