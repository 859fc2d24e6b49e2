package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;

import server.ConfigModule;

/** MEDIA opens the media screen, which lists the cards of the link's feed from the card server stand-in, drawn from their sources. */
@RunWith(RobolectricTestRunner.class)
public class MediaFeedJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        ConfigModule.register(server, new File("stubs/server/data"));
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Config.setBaseUrls(base + "/content", base + "/cards");
        // the scores card's team logos load through Picasso, which its content provider starts (as Android creates it)
        Robolectric.buildContentProvider(com.squareup.picasso.PicassoProvider.class).create();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void mediaLinkListsTheFeedsCards() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/MEDIA?path=%2FCard%2FIndex&title=Media"), home, URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(MediaActivity.class.getName(), intent.getComponent().getClassName());

        MediaActivity media = Robolectric.buildActivity(MediaActivity.class, intent).setup().get();
        // the feed's top story card shows the first item of its media source
        assertTrue(String.valueOf(Screens.texts(media)), Screens.idleUntil(() -> Screens.texts(media).contains("Rockets win in overtime"), 10000));
        RecyclerView list = media.findViewById(R.id.card_activity_recycler_view);
        assertTrue("the feed's four cards are listed", list.getAdapter().getItemCount() >= 4);
    }
}
