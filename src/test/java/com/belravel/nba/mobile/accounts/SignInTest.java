/*
 * Takes one account through registration, a wrong-password sign-in, a correct sign-in, a restart
 * of the manager and sign-out, against SsoModule on a local HttpServer. Each account call is
 * asynchronous, so Listener records every callback as a string and blocks until the first one
 * arrives. Unlike the other account tests, setup does not sign out before init, so the first
 * assertion depends on no user being stored yet.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.thirdparty.data.AccountCredentials;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.SsoModule;

/** Signing in, keeping the ticket and signing out against the SSO stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInTest {

    /**
     * A new server on a free port is created for each test and stopped in tearDown.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SsoModule.register(server, null);
        server.start();
        // Set before init so the manager talks to this server.
        BelravelAccountManager.YC_AUTH_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/sso";
        BelravelAccountManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Records "TYPE ok" on success or "TYPE status errorCode" on failure, for example
     * "AUTHENTICATE 401 INVALID_CREDS". The latch counts a single callback, so await returns as
     * soon as the first one arrives.
     */
    private static class Listener implements BelravelAccountManager.AccountRequestListener {
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> events = new ArrayList<>();

        @Override public void onSuccess(AccountRequestType type, Object data) { events.add(type + " ok"); done.countDown(); }
        @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { events.add(type + " " + status + " " + error.errorCode); done.countDown(); }

        /**
         * Waits up to 10 seconds. events.toString gives the bracketed list form, for example
         * "[REGISTER ok]".
         */
        String await() throws InterruptedException {
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return events.toString();
        }
    }

    @Test
    public void registersSignsInKeepsTicketAndSignsOut() throws Exception {
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        RegistrationData data = new RegistrationData();
        data.setEmail("fan@mail.example");
        data.setPassword("s3cret");
        data.setFirst("Ana");
        Listener register = new Listener();
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, register);
        assertEquals("[REGISTER ok]", register.await());
        // Registration left the user signed in, so the test signs out before trying credentials.
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        assertFalse(BelravelAccountManager.isUserAuthenticated());

        Listener wrong = new Listener();
        // A wrong password must fail with status 401 and error code INVALID_CREDS, leaving no user
        // signed in.
        BelravelAccountManager.authenticateUser(AuthenticationType.BELRAVEL, wrong,
                new AccountCredentials(AuthenticationType.BELRAVEL, "fan@mail.example", "nope"));
        assertEquals("[AUTHENTICATE 401 INVALID_CREDS]", wrong.await());
        assertFalse(BelravelAccountManager.isUserAuthenticated());

        Listener login = new Listener();
        BelravelAccountManager.authenticateUser(AuthenticationType.BELRAVEL, login,
                new AccountCredentials(AuthenticationType.BELRAVEL, "fan@mail.example", "s3cret"));
        assertEquals("[AUTHENTICATE ok]", login.await());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        // A successful sign-in leaves a non-empty cached ticket, an expiry later than now in
        // milliseconds, and a non-empty getYinzId.
        String ticket = BelravelAccountManager.getCachedAccessTicket();
        assertFalse(ticket.isEmpty());
        assertTrue(BelravelAccountManager.getAccessTicketExpiration() > System.currentTimeMillis());
        assertFalse(BelravelAccountManager.getYinzId().isEmpty());

        // the ticket survives a restart of the manager
        BelravelAccountManager.init(RuntimeEnvironment.getApplication());
        // Calling init again reloads the stored ticket rather than clearing it.
        assertEquals(ticket, BelravelAccountManager.getCachedAccessTicket());

        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        assertFalse(BelravelAccountManager.isUserAuthenticated());
        // After sign-out the cached ticket is an empty string, not null.
        assertEquals("", BelravelAccountManager.getCachedAccessTicket());
    }
}
