/*
 * Checks the web sign-in screen that SSO_WEB links resolve to, against SsoModule and ScreensModule
 * handlers on a fresh local HTTP server for each test. setUp points the account manager's SSO base
 * at that server, signs out, reloads the SSO config and waits for it to change. It also installs a
 * resolver and clears the last sticky RxBus event, and tearDown stops the server. One test checks
 * the loaded URL and title, then posts an AuthFlowCompleteEvent; the other feeds onActivityResult
 * a third-party success. Both expect the NEWS feature to start, read from the application's
 * started activities.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.belravel.common.android.bus.events.AuthFlowCompleteEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.media.news.NewsActivity;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;

import server.ScreensModule;
import server.SsoModule;

/**
 * A feature's web sign-in (yc://feature/SSO_WEB) against the SSO stand-in: it loads the page its
 * landing promo names, and once the page reports the sign-in done it opens the feature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthWebJobTest {
    /**
     * An instance field: JUnit builds a new instance for each test, so each test gets its own
     * server and port.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SsoModule.register(server, null);
        ScreensModule.register(server, null);
        server.start();
        // Set before logout and init, so the config is fetched from this test's server.
        BelravelAccountManager.YC_AUTH_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/sso";
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        // The config held before init is kept so the loop below can tell, by reference, when init
        // has replaced it.
        Object loaded = BelravelAccountManager.getSSOConfig();
        BelravelAccountManager.init(RuntimeEnvironment.getApplication());
        // Waits up to 200 rounds of 25 ms, about five seconds, for a new config object.
        for (int i = 0; i < 200 && BelravelAccountManager.getSSOConfig() == loaded; i++) Thread.sleep(25);
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        // Removes the last sticky event, so none posted in an earlier test is left on the bus.
        RxBus.getInstance().removeLastStickyEvent();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, freeing it for the next test's new server.
        server.stop(0);
    }

    @Test
    public void theWebSignInLoadsThePromoPageAndOpensTheFeatureWhenDone() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/SSO_WEB?ssoFeatureID=MEMBERS_WEB&ycUrl="
                + "yc%3A%2F%2Ffeature%2FNEWS"), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        assertEquals(AuthWebActivity.class.getName(), intent.getComponent().getClassName());
        // Only create runs here, so the first loaded URL can be checked before the later lifecycle
        // steps.
        ActivityController<AuthWebActivity> screen = Robolectric.buildActivity(AuthWebActivity.class, intent).create();
        AuthWebActivity activity = screen.get();

        assertEquals("Members sign-in", activity.getTitle().toString());
        // checked before the web bridge passes the (empty) ticket to the page, its next load
        WebView web = activity.findViewById(R.id.web_activity_web);
        // The page URL is the SSO base plus /web, on this test's server port.
        assertEquals("http://127.0.0.1:" + server.getAddress().getPort() + "/sso/web", shadowOf(web).getLastLoadedUrl());
        screen.start().resume().visible();

        // the page's bridge call (ycSSOAuthFinished) posts this once the user has signed in
        RxBus.getInstance().post(new AuthFlowCompleteEvent("", true));
        // Runs the work the event queued on the main looper, so the feature is started before it
        // is read below.
        ShadowLooper.idleMainLooper();

        Intent feature = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the feature opened after sign-in", feature);
        assertEquals(NewsActivity.class.getName(), feature.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aThirdPartyLogInThatSucceedsOpensTheFeature() {
        Intent intent = YCUrlResolver.get().resolveUrl(new YCUrl("yc://feature/SSO_WEB?ssoFeatureID=MEMBERS_WEB&ycUrl="
                + "yc%3A%2F%2Ffeature%2FNEWS"), RuntimeEnvironment.getApplication(), URLResolver.LaunchType.DO_NOT_LAUNCH);
        // The screen is fully set up before the result arrives, as it would be when it is returned
        // to after the log-in screen.
        AuthWebActivity activity = Robolectric.buildActivity(AuthWebActivity.class, intent).setup().get();

        // the third-party log-in screen (request 12) answers with its success code and its workflow's type
        activity.onActivityResult(12, Activity.RESULT_OK, new Intent()
                .putExtra("YC SSO result code", "THIRD_PARTY_LOGIN_SUCCESS").putExtra("YC SSO auth type", "ONESPORT"));
        // Runs the work the result queued on the main looper, so the start is recorded before the
        // check.
        ShadowLooper.idleMainLooper();

        Intent feature = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the feature opened after the third-party log-in", feature);
        assertEquals(NewsActivity.class.getName(), feature.getComponent().getClassName());
    }
}
