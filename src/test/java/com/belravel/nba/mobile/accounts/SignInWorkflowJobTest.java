/*
 * Runs the sign-in screens end to end under Robolectric. SSOManager launches a workflow by name
 * from a bare FragmentActivity host, and the test builds the screen that was started from the
 * captured intent, types into it and clicks. Network steps go to a local HttpServer running
 * SsoModule and ScreensModule, so waitFor alternates idling the main looper with short sleeps
 * until a condition holds. Setup signs out and waits for the sign-in config, and tearDown signs
 * out again so no test leaves a user behind. Besides login, registration and password reset, it
 * covers the CMS token callback, the OAuth state check and linking a ticketing account.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.accounts.data.YCThirdPartyWebAuthData;
import com.belravel.common.android.web.WebActivity;
import com.belravel.nba.mobile.accounts.cms.CMSAuthActivity;
import com.belravel.nba.mobile.accounts.cms.CMSAuthManager;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.accounts.register.YCRegisterAccountActivity;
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
import org.robolectric.shadows.ShadowActivity;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ScreensModule;
import server.SsoModule;

/**
 * The in-app sign-in workflows against the SSO stand-in, started by SSOManager the way links and
 * landing pages start them: log in, register, and recover a forgotten password.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignInWorkflowJobTest {
    private HttpServer server;
    /**
     * A bare activity used as the launching context; activities it starts are read from its
     * shadow.
     */
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SsoModule.register(server, null);
        ScreensModule.register(server, null);
        server.start();
        BelravelAccountManager.YC_AUTH_BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/sso";
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        BelravelAccountManager.init(RuntimeEnvironment.getApplication());
        // Workflows are launched by name and resolved from this config, so nothing runs until it
        // has loaded.
        waitFor("the sign-in config", () -> BelravelAccountManager.getSSOConfig() != null);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Signing out in tearDown as well keeps a signed-in test from affecting the next one.
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        server.stop(0);
    }

    /**
     * Idles the main looper before each check so posted callbacks run, then sleeps 25 ms. 400
     * tries give about 10 seconds before an AssertionError that names what was awaited.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Launches the named workflow and returns the intent it started for a result. The assertion
     * fails if the workflow started nothing for a result.
     */
    private Intent launched(String workflow) {
        new SSOManager(host, null).launchSSOWorkflow(workflow, null);
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(workflow + " opened its screen", started);
        return started.intent;
    }

    /**
     * Registers an account, which signs the user in, then signs out, so the workflow under test
     * starts signed out with known credentials.
     */
    private void account(String email, String password) throws InterruptedException {
        RegistrationData data = new RegistrationData();
        data.setEmail(email);
        data.setPassword(password);
        CountDownLatch done = new CountDownLatch(1);
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
            @Override public void onSuccess(AccountRequestType type, Object result) { done.countDown(); }
            @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginWorkflowSignsIn() throws Exception {
        account("login@mail.example", "Passw0rd1");
        Intent login = launched("BELRAVEL_LOGIN");
        // BELRAVEL_LOGIN opens YCLoginActivity.
        assertEquals(YCLoginActivity.class.getName(), login.getComponent().getClassName());

        YCLoginActivity screen = Robolectric.buildActivity(YCLoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.input_email)).setText("login@mail.example");
        ((EditText) screen.findViewById(R.id.input_passwd)).setText("Passw0rd1");
        screen.findViewById(R.id.login_button).performClick();
        // Login is asynchronous. Success means the screen finishes with RESULT_OK and the manager
        // reports a signed-in user.
        waitFor("the login to finish", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
    }

    @Test
    public void registerWorkflowCreatesTheAccount() throws Exception {
        // There is no prior account; the registration screen creates it.
        Intent register = launched("BELRAVEL_REGISTER");
        assertEquals(YCRegisterAccountActivity.class.getName(), register.getComponent().getClassName());
        YCRegisterAccountActivity screen = Robolectric.buildActivity(YCRegisterAccountActivity.class, register).setup().get();
        ((EditText) screen.findViewById(R.id.input_email)).setText("new@mail.example");
        ((EditText) screen.findViewById(R.id.input_passwd)).setText("Passw0rd1");
        screen.findViewById(R.id.register_button).performClick();
        waitFor("the registration to finish", screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedPin() throws Exception {
        account("forgot@mail.example.org", "Passw0rd1");
        // The forgot button starts the reset screen with a plain startActivity rather than for a
        // result, so the intent is read with getNextStartedActivity.
        YCLoginActivity login = Robolectric.buildActivity(YCLoginActivity.class, launched("BELRAVEL_LOGIN")).setup().get();
        login.findViewById(R.id.forgot_button).performClick();
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertEquals(YCForgotPasswordActivity.class.getName(), forgot.getComponent().getClassName());

        YCForgotPasswordActivity screen = Robolectric.buildActivity(YCForgotPasswordActivity.class, forgot).setup().get();
        ((EditText) screen.findViewById(R.id.input_email)).setText("forgot@mail.example.org");
        // The same request_button drives every step of the reset. The test tells which step the
        // screen is on by which inputs it currently shows.
        screen.findViewById(R.id.request_button).performClick();
        // The PIN input appears only after the PIN request has been answered.
        waitFor("the PIN step", () -> screen.findViewById(R.id.input_pin) != null);
        // SsoModule keeps issued PINs in its static resetPins map, keyed by email, so the test
        // reads the PIN from there.
        String pin = SsoModule.resetPins.get("forgot@mail.example.org");
        ((EditText) screen.findViewById(R.id.input_pin)).setText(pin);
        screen.findViewById(R.id.request_button).performClick();
        // The confirm-password input appears only after the PIN has been accepted.
        waitFor("the new password step", () -> screen.findViewById(R.id.input_passwd_confirm) != null);
        ((EditText) screen.findViewById(R.id.input_passwd)).setText("N3wPassword");
        ((EditText) screen.findViewById(R.id.input_passwd_confirm)).setText("N3wPassword");
        screen.findViewById(R.id.request_button).performClick();
        // The test treats removal of the email's PIN from resetPins as the reset being done.
        waitFor("the reset", () -> !SsoModule.resetPins.containsKey("forgot@mail.example.org"));

        CountDownLatch done = new CountDownLatch(1);
        // Signing in with the new password shows that the reset reached the server.
        BelravelAccountManager.authenticateUser(AuthenticationType.BELRAVEL, new BelravelAccountManager.AccountRequestListener() {
            @Override public void onSuccess(AccountRequestType type, Object result) { done.countDown(); }
            @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { }
        }, new com.belravel.common.android.thirdparty.data.AccountCredentials(AuthenticationType.BELRAVEL, "forgot@mail.example.org", "N3wPassword"));
        assertTrue("the new password signs in", done.await(10, TimeUnit.SECONDS));
        assertFalse(SsoModule.resetPins.containsKey("forgot@mail.example.org"));
    }

    @Test
    public void cmsSignInOpensTheFeatureWithTheCallback() {
        Intent feature = new Intent(host, WebActivity.class);
        // Builds the intent that opens CMSAuthActivity, which should open the feature intent once
        // a token arrives.
        Intent cms = CMSAuthManager.INSTANCE.cmsAdvancedSettingsIntent(host, feature);
        ActivityController<CMSAuthActivity> controller = Robolectric.buildActivity(CMSAuthActivity.class, cms).setup();
        // On start the activity opens a view intent for the CMS token page. The query asks for the
        // can_view_advanced_settings permission and names the app's callback URL as redirectUrl.
        Intent tab = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        Uri page = tab.getData();
        assertEquals("/cms/admin/login/token", page.getPath());
        assertEquals("can_view_advanced_settings", page.getQueryParameter("permissionToCheck"));
        assertEquals("rockets://action/CMS_TOKEN_CALLBACK", page.getQueryParameter("redirectUrl"));

        // Delivering the callback URL with a token to the running activity makes it open the
        // feature intent. It passes the whole callback Uri as EXTRA_CMS_AUTH_RESPONSE and then
        // finishes with RESULT_OK.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("rockets://action/CMS_TOKEN_CALLBACK?token=t1")));
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("t1", ((Uri) opened.getParcelableExtra(CMSAuthActivity.EXTRA_CMS_AUTH_RESPONSE)).getQueryParameter("token"));
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void oauthSignInReturnsTheCodeOfItsOwnRequest() {
        YCThirdPartyWebAuthData web = new YCThirdPartyWebAuthData();
        web.setMethod("PING_LOGIN");
        web.setAuthUrl("https://id.provider.example/authorize");
        web.setClientId("rockets-app");
        web.setRedirectUri("rockets://oauth");
        // A PING_LOGIN web auth config makes SSOManager start OAuthLaunchingActivity.
        new SSOManager(host, null).launchThirdPartySSOWorkflow(web);
        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(OAuthLaunchingActivity.class.getName(), launch.getComponent().getClassName());

        OAuthLaunchingActivity screen = Robolectric.buildActivity(OAuthLaunchingActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult browser = shadowOf(screen).getNextStartedActivityForResult();
        // The authorize URL handed to the internal browser carries the client id,
        // response_type=code and a state value that the answer must echo.
        Uri authorize = Uri.parse(browser.intent.getStringExtra(OAuthInternalBrowserActivity.EXTRA_AUTH_URL));
        assertEquals("rockets-app", authorize.getQueryParameter("client_id"));
        assertEquals("code", authorize.getQueryParameter("response_type"));
        String state = authorize.getQueryParameter("state");

        // an answer to another request is refused; the one with this request's state is kept
        shadowOf(screen).receiveResult(browser.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("rockets://oauth?code=abc&state=" + state)));
        // The state matches, so the screen returns RESULT_OK with the code "abc" under EXTRA_CODE.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("abc", shadowOf(screen).getResultIntent().getStringExtra(OAuthLaunchingActivity.EXTRA_CODE));

        // A second screen built from the same intent receives an answer whose state it did not
        // send, and it refuses that answer with RESULT_CANCELED.
        OAuthLaunchingActivity other = Robolectric.buildActivity(OAuthLaunchingActivity.class, launch).setup().get();
        ShadowActivity.IntentForResult second = shadowOf(other).getNextStartedActivityForResult();
        shadowOf(other).receiveResult(second.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("rockets://oauth?code=abc&state=someone-else")));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(other).getResultCode());
    }

    @Test
    public void linkedAccountsScreenLinksATicketsAccount() throws Exception {
        RegistrationData data = new RegistrationData();
        data.setEmail("linker@mail.example");
        data.setPassword("Passw0rd1");
        CountDownLatch signedIn = new CountDownLatch(1);
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
            @Override public void onSuccess(AccountRequestType type, Object result) { signedIn.countDown(); }
            @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { }
        });
        // Linking needs a signed-in user, so the test registers one and stays signed in.
        assertTrue(signedIn.await(10, TimeUnit.SECONDS));

        Intent open = new Intent(host, LinkAccountActivity.class)
                .putExtra(LinkAccountActivity.EXTRA_ACCOUNTS_CONFIG, BelravelAccountManager.getSSOConfig());
        LinkAccountActivity screen = Robolectric.buildActivity(LinkAccountActivity.class, open).setup().get();
        LinearLayout accounts = screen.findViewById(R.id.accounts_frame);
        assertEquals(1, accounts.getChildCount());
        View button = accounts.getChildAt(0).findViewById(R.id.account_button);
        assertEquals(View.GONE, button.findViewById(R.id.linked_icon).getVisibility());

        button.performClick();
        // Tapping the account starts a login screen for a result, and the test fills that screen
        // with the ticketing credentials.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        YCLoginActivity loginScreen = Robolectric.buildActivity(YCLoginActivity.class, login.intent).setup().get();
        ((EditText) loginScreen.findViewById(R.id.input_email)).setText("fan@tickets.example");
        ((EditText) loginScreen.findViewById(R.id.input_passwd)).setText("t1ckets");
        loginScreen.findViewById(R.id.login_button).performClick();
        waitFor("the link to finish", loginScreen::isFinishing);
        // Hands the login screen's own result code and intent back to the link screen, as Android
        // would when the login screen returns.
        shadowOf(screen).receiveResult(login.intent, shadowOf(loginScreen).getResultCode(), shadowOf(loginScreen).getResultIntent());
        // The linked icon becomes visible only after the link request completes, so the test polls
        // for it.
        waitFor("the linked mark", () -> button.findViewById(R.id.linked_icon).getVisibility() == View.VISIBLE);
        assertTrue(BelravelAccountManager.isAccountLinked(AuthenticationType.VERITIX));
    }
}
