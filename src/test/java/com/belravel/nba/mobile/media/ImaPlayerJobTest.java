/*
 * Starts the IMA video player activity from the intent that MediaActivity.playMediaItem records,
 * pointing at a local HttpServer. Each test polls the Robolectric main looper until the video
 * view's shadow has a path or a dialog appears. A redirect ends with the redirect target playing.
 * A 404 shows a dialog and leaves the path unset. Finishing and destroying the activity before a
 * slow answer arrives also leaves the path unset.
 */
package com.belravel.nba.mobile.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.video.ima.ImaVideoPlayerActivity;
import com.belravel.nba.mobile.video.ima.ImaVideoView;
import com.belravel.nba.rockets.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A video opened from a media list plays in the IMA player: its address is followed to the final
 * one, the ad stand-in's break ends empty, and the content starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ImaPlayerJobTest {

    @Test
    public void videoPlaysAfterTheEmptyAdBreak() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /watch answers 302 with a relative Location; a length of -1 sends no body.
        server.createContext("/watch", exchange -> {
            exchange.getResponseHeaders().add("Location", "/media/clip.mp4");
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
        });
        server.createContext("/media/clip.mp4", exchange -> {
            // A 200 with a four-byte body of zeros.
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[4]);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // The intent carries the /watch address, not the clip's.
            Intent intent = playerIntent("v9", base + "/watch");

            ImaVideoPlayerActivity player = Robolectric.buildActivity(ImaVideoPlayerActivity.class, intent).setup().get();
            // Up to 400 rounds of 25 ms, ten seconds. Each round lets the request progress, then
            // runs pending main-thread work, until the view's shadow records a path.
            for (int i = 0; i < 400 && shadowOf((ImaVideoView) player.findViewById(R.id.video_player_video)).getVideoPath() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            ShadowVideoView view = shadowOf((ImaVideoView) player.findViewById(R.id.video_player_video));
            // The path is the redirect target, so the address was followed before reaching the
            // view.
            assertEquals(base + "/media/clip.mp4", view.getVideoPath());
            // START means playback was requested on the view.
            assertEquals(ShadowVideoView.START, view.getCurrentVideoState());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anAddressThatAnswersAnErrorShowsTheErrorPopup() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/gone.mp4", exchange -> {
            // 404 with no body.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Intent intent = playerIntent("v11", "http://127.0.0.1:" + server.getAddress().getPort() + "/media/gone.mp4");

            ImaVideoPlayerActivity player = Robolectric.buildActivity(ImaVideoPlayerActivity.class, intent).setup().get();
            // The same polling as the first test, waiting for any dialog instead of a path.
            for (int i = 0; i < 400 && ShadowDialog.getLatestDialog() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(ShadowDialog.getLatestDialog());
            // The failure left the view without a path.
            assertNull(shadowOf((ImaVideoView) player.findViewById(R.id.video_player_video)).getVideoPath());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void leavingBeforeTheAddressAnswersPlaysNothing() throws Exception {
        // left lets the handler answer only after the activity is torn down; answered tells the
        // test that the response was written.
        CountDownLatch left = new CountDownLatch(1);
        CountDownLatch answered = new CountDownLatch(1);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/media/slow.mp4", exchange -> {
            try {
                // The handler blocks for up to 10 s; after a timeout it still answers.
                left.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // The interrupt status is restored, and the answer still goes out.
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write(new byte[4]);
            exchange.close();
            answered.countDown();
        });
        server.start();
        try {
            Intent intent = playerIntent("v10", "http://127.0.0.1:" + server.getAddress().getPort() + "/media/slow.mp4");

            ActivityController<ImaVideoPlayerActivity> controller = Robolectric.buildActivity(ImaVideoPlayerActivity.class, intent).setup();
            ImaVideoPlayerActivity player = controller.get();
            // finish, then pause, stop and destroy take the activity through teardown while the
            // request is still pending.
            player.finish();
            controller.pause().stop().destroy();
            // The handler is released only now, so the answer arrives after destroy.
            left.countDown();
            // The test waits for the response to be written, then allows 3 s (120 rounds of 25 ms)
            // for any late result to reach the view.
            answered.await(10, TimeUnit.SECONDS);
            for (int i = 0; i < 120 && shadowOf((ImaVideoView) player.findViewById(R.id.video_player_video)).getVideoPath() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertNull(shadowOf((ImaVideoView) player.findViewById(R.id.video_player_video)).getVideoPath());
        } finally {
            server.stop(0);
        }
    }

    /** The player's intent, as the app opens a VOD item with this address. */
    private static Intent playerIntent(String id, String url) {
        // playMediaItem starts its activity from this application context.
        Application app = RuntimeEnvironment.getApplication();
        MediaItem video = new MediaItem(id, MediaItem.Type.VIDEO);
        // url is set directly on the item's field.
        video.url = url;
        MediaActivity.playMediaItem(app, video, "VOD");
        // The shadow's next started intent is the one playMediaItem just started; it is returned
        // for the test to launch itself.
        return shadowOf(app).getNextStartedActivity();
    }
}
