/*
 * Builds the landing screen for the gated MEMBERS_MEDIA feature from the intent that
 * BelravelAccountManager.initLandingPage returns, checks the promo text, and clicks its sign-in
 * choice. The login screen that the click starts is never run. Instead, the test registers a user
 * directly and then delivers RESULT_OK to the landing activity as if the login screen had
 * returned. The landing page must then start the activity for the feature URL and finish itself.
 * Setup matches the other account tests, with a local HttpServer on a free port and a wait for the
 * sign-in config, and it also initialises YCUrlResolver.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.ScreensModule;
import server.SsoModule;

/**
 * A gated feature's sign-in landing page against the SSO stand-in: it shows the feature's promo
 * and its sign-in choices; signing in through the login screen opens the feature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSOLandingJobTest {
    /**
     * A new server is created for each test and stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SsoModule.register(server, null);
        ScreensModule.register(server, null);
        server.start();
        BelravelAccountManager.YC_AUTH_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/sso";
        // Signing out before init means the landing page starts with no user signed in.
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        BelravelAccountManager.init(RuntimeEnvironment.getApplication());
        // Polls every 25 ms for up to 200 tries, about 5 seconds, without failing on timeout.
        for (int i = 0; i < 200 && BelravelAccountManager.getSSOConfig() == null; i++) Thread.sleep(25);
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void signingInFromTheLandingPageOpensTheFeature() throws Exception {
        Intent landing = BelravelAccountManager.initLandingPage(RuntimeEnvironment.getApplication(), "MEMBERS_MEDIA",
                new YCUrl("yc://feature/NEWS?ssoFeatureID=MEMBERS_MEDIA"), false);
        SSOLandingActivity activity = Robolectric.buildActivity(SSOLandingActivity.class, landing).setup().get();

        // Title and description come from the promo configured for MEMBERS_MEDIA.
        assertEquals("Members", ((TextView) activity.findViewById(R.id.page_title)).getText().toString());
        assertEquals("Sign in to watch", ((TextView) activity.findViewById(R.id.description)).getText().toString());

        // Other buttons can share the frame, so the first child whose tag is an
        // SSOConfigData.AuthButton is taken as the sign-in choice.
        View signIn = null;
        LinearLayout buttons = activity.findViewById(R.id.button_frame);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (signIn == null && buttons.getChildAt(i).getTag() instanceof SSOConfigData.AuthButton) signIn = buttons.getChildAt(i);
        }
        assertNotNull("the sign-in choice is shown", signIn);
        assertEquals("Sign In", ((TextView) signIn.findViewById(R.id.button_text)).getText().toString());
        signIn.performClick();

        // The click starts YCLoginActivity with the workflow config as a serializable extra, and
        // the test only inspects that intent.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(YCLoginActivity.class.getName(), login.getComponent().getClassName());
        assertNotNull(login.getSerializableExtra("LoginActivity workflow config"));

        // the login screen signs the user in with the stand-in and hands back OK
        CountDownLatch signedIn = new CountDownLatch(1);
        RegistrationData data = new RegistrationData();
        data.setEmail("landing@mail.example");
        data.setPassword("s3cret");
        // Registering signs the user in directly, so the OK result delivered next matches a real
        // signed-in state.
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
            @Override public void onSuccess(AccountRequestType type, Object result) { signedIn.countDown(); }
            @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { }
        });
        assertTrue(signedIn.await(10, TimeUnit.SECONDS));
        // receiveResult with the login intent delivers the result to the landing activity as if
        // the login screen had returned OK.
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        ShadowLooper.idleMainLooper();

        // The feature is read from the application's shadow rather than the activity's, because
        // that is where the test expects the started intent to be recorded.
        Intent feature = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the feature opened after sign-in", feature);
        assertEquals(NewsActivity.class.getName(), feature.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
