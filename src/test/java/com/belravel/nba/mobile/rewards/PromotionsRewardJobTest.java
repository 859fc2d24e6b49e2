/*
 * Runs the promotion reward screen against a local HTTP server that answers the sign-in and screen
 * calls. Setup starts the server, points the network factory, promotions URL and account auth URL
 * at it, then registers a user and blocks until sign-in succeeds. The test opens the screen from
 * the intent the link resolver builds, waits for the reward to load, taps enter, and checks the
 * button label, the success text and the saved preference. Teardown logs out and stops the server.
 */
package com.belravel.nba.mobile.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOErrorResponse;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.RegistrationData;
import com.belravel.nba.mobile.util.config.Config;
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

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.ScreensModule;
import server.SsoModule;

/** PROMOTIONS_REWARD's screen: a signed-in user sees the promotion's reward and enters it once. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class PromotionsRewardJobTest {
    private HttpServer server;

    @Before
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, so parallel runs do not clash; a backlog of 0
        // takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        SsoModule.register(server, null);
        ScreensModule.register(server, null);
        server.start();
        // The base URL is built from the port actually bound, which is only known after create.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Application app = RuntimeEnvironment.getApplication();
        OkConnectionFactory.init(app, base + "/network", false);
        Config.PROMOTIONS_URL = base + "/promotions";
        // Assigned before init and registerUser so the sign-in request goes to this server.
        BelravelAccountManager.YC_AUTH_BASE_URL = base + "/sso";
        BelravelAccountManager.init(app);
        RegistrationData data = new RegistrationData();
        data.setEmail("promo@mail.example");
        data.setPassword("s3cret");
        // Only onSuccess counts the latch down and onFailure does nothing, so a failed
        // registration shows up as the await below returning false after 10 seconds.
        CountDownLatch signedIn = new CountDownLatch(1);
        BelravelAccountManager.registerUser(AuthenticationType.BELRAVEL, data, new BelravelAccountManager.AccountRequestListener() {
            @Override public void onSuccess(AccountRequestType type, Object result) { signedIn.countDown(); }
            @Override public void onFailure(AccountRequestType type, int status, SSOErrorResponse error) { }
        });
        assertTrue(signedIn.await(10, TimeUnit.SECONDS));
    }

    @After
    public void stop() {
        // Ends the session registered in setup before the server goes away.
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        server.stop(0);
    }

    /**
     * Polls up to 400 rounds of 25 ms, about 10 seconds plus idling time; each round first drains
     * the main looper so results posted by background loads are applied before the condition is
     * read.
     */
    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    @Test
    public void showsTheRewardAndEntersItOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // opened the way a PROMOTIONS_REWARD link opens it, through its resolver
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // DO_NOT_LAUNCH returns the resolved intent without starting it, and that intent carries
        // promotionId p1 and rewardId r1 into the activity.
        PromotionsRewardActivity activity = Robolectric.buildActivity(PromotionsRewardActivity.class, YCUrlResolver.get().resolveUrl(
                new YCUrl("yc://feature/PROMOTIONS_REWARD?promotionId=p1&rewardId=r1&title=Sweepstakes"), host, URLResolver.LaunchType.DO_NOT_LAUNCH)).setup().get();
        TextView label = activity.findViewById(R.id.reward_label);
        // contentEquals compares against the CharSequence the label holds without converting it to
        // a String.
        waitFor("the reward", () -> "Signed jersey".contentEquals(label.getText()));
        assertEquals("Win a signed jersey", ((TextView) activity.findViewById(R.id.reward_description)).getText().toString());

        TextView enter = activity.findViewById(R.id.reward_entry_button);
        enter.performClick();
        TextView success = activity.findViewById(R.id.reward_success_text);
        waitFor("the entry", () -> success.getVisibility() == View.VISIBLE);
        assertEquals(context.getString(R.string.promotion_reward_entry_button_label_entered), enter.getText().toString());
        // The key is r1, the rewardId from the link, so entering records the reward under its id.
        assertTrue(context.getSharedPreferences(PromotionsRewardActivity.PROMOTIONS_PREFS, Context.MODE_PRIVATE).contains("r1"));
    }
}
