/*
 * Starts a local HttpServer on a free port with the SsoModule and ScreensModule handlers, points
 * BelravelAccountManager at it, and waits for the sign-in config before each test. The test reads
 * the gated features and workflows from that config and checks that a gated feature yields an
 * intent for SSOLandingActivity. It then tries account linking both before and after a user is
 * registered. Linking is asynchronous, so the link helper blocks on a latch and returns the
 * callback's outcome as a string.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.util.YCUrl;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import server.ScreensModule;
import server.SsoModule;

/**
 * The sign-in gate against the SSO stand-in: the config names the gated features and their
 * workflows; a gated feature opens its landing page until the user signs in; linking a third-party
 * account needs a signed-in user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSOGateJobTest {
    /**
     * A new server is created for each test and stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick any free port, and the real port is read back below to build
        // the base URL. A backlog of 0 selects the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SsoModule.register(server, null);
        ScreensModule.register(server, null);
        server.start();
        BelravelAccountManager.YC_AUTH_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/sso";
        // The order matters. The base URL is set before logout and init, so the config that init
        // loads comes from this server, and logging out first clears any user left by a previous
        // test.
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        BelravelAccountManager.init(RuntimeEnvironment.getApplication());
        // Polls every 25 ms for up to 200 tries, about 5 seconds. It does not fail on timeout; the
        // assertNotNull in the test reports that case instead.
        for (int i = 0; i < 200 && BelravelAccountManager.getSSOConfig() == null; i++) Thread.sleep(25);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Calls linkAccount and waits up to 10 seconds for a callback. The result is the request type
     * followed by "ok" or by the failure status, for example "LINK_ACCOUNT 401".
     */
    private static String link(AccountCredentials credentials) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> outcome = new AtomicReference<>();
        BelravelAccountManager.linkAccount(new BelravelAccountManager.AccountRequestListener() {
            @Override public void onSuccess(AccountRequestType type, Object data) { outcome.set(type + " ok"); done.countDown(); }
            @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { outcome.set(type + " " + status); done.countDown(); }
        }, credentials);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return outcome.get();
    }

    @Test
    public void gatedFeatureNeedsSignInAndLinkingNeedsAnAccount() throws Exception {
        assertNotNull("the sign-in config was fetched", BelravelAccountManager.getSSOConfig());
        assertEquals("Sign In", BelravelAccountManager.getWorkflow(WorkflowType.BELRAVEL_LOGIN).getStepConfig("login").title);
        // MEMBERS_MEDIA is configured as gated and NEWS is not. An ungated feature counts as
        // authenticated even when nobody is signed in.
        assertTrue(BelravelAccountManager.isSSOFeature("MEMBERS_MEDIA"));
        assertFalse(BelravelAccountManager.isSSOFeature("NEWS"));
        assertTrue(BelravelAccountManager.isFeatureAuthenticated("NEWS"));
        assertFalse(BelravelAccountManager.isFeatureAuthenticated("MEMBERS_MEDIA"));

        // With no user signed in, the gated feature resolves to the landing screen, and the intent
        // carries the feature id under the "sso feature id" extra.
        Intent landing = BelravelAccountManager.initLandingPage(RuntimeEnvironment.getApplication(), "MEMBERS_MEDIA",
                new YCUrl("yc://feature/MEDIA?ssoFeatureID=MEMBERS_MEDIA"), false);
        assertEquals("com.belravel.nba.mobile.accounts.SSOLandingActivity", landing.getComponent().getClassName());
        assertEquals("MEMBERS_MEDIA", landing.getStringExtra("sso feature id"));

        AccountCredentials tickets = new AccountCredentials(AuthenticationType.VERITIX, "fan@mail.example", "t1ckets");
        // Linking while signed out is refused with status 401.
        assertEquals("LINK_ACCOUNT 401", link(tickets));

        CountDownLatch signedIn = new CountDownLatch(1);
        com.belravel.nba.mobile.accounts.data.RegistrationData data = new com.belravel.nba.mobile.accounts.data.RegistrationData();
        data.setEmail("gate@mail.example");
        data.setPassword("s3cret");
        // Registering also signs the user in, and the checks that follow depend on that.
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
            @Override public void onSuccess(AccountRequestType type, Object result) { signedIn.countDown(); }
            // Failures are ignored here. The latch then times out, and the assertion below fails.
            @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { }
        });
        assertTrue(signedIn.await(10, TimeUnit.SECONDS));
        assertTrue(BelravelAccountManager.isFeatureAuthenticated("MEMBERS_MEDIA"));
        // The same credentials that were refused while signed out now link successfully.
        assertEquals("LINK_ACCOUNT ok", link(tickets));
        // The same email with an empty password is refused with 403 even though a user is signed
        // in.
        assertEquals("LINK_ACCOUNT 403", link(new AccountCredentials(AuthenticationType.VERITIX, "fan@mail.example", "")));
    }
}
