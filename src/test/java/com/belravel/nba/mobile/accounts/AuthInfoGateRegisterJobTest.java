/*
 * Drives an auth info gate's registration form with country selection against the server
 * StandIn.start serves, and checks that a successful registration opens the gated NEWS feature.
 * The class setup starts that server once and keeps its base URL. The test points the account
 * manager's SSO base at it, signs out, reloads the SSO config, and turns on the registration
 * step's country field before building the gate activity. The form fragment is filled by view id,
 * the country is chosen through onSelection, and the main looper is idled until the application
 * records the started feature.
 */
package com.belravel.nba.mobile.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.belravel.common.android.model.WorkflowType;
import com.belravel.nba.mobile.accounts.data.SSOConfigData;
import com.belravel.nba.mobile.accounts.register.AuthInfoGateRegisterAccountFragment;
import com.belravel.nba.mobile.media.news.NewsActivity;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.start.StandInUrls;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.rockets.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * An auth info gate's registration against the stand-ins: the form lists the countries, and a
 * filled form registers the account and opens the gated feature.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StandInUrls.class)
public class AuthInfoGateRegisterJobTest {
    /**
     * The base URL StandIn.start returns; the SSO address and the country options path are built
     * from it.
     */
    private static String base;

    @BeforeClass
    public static void startStandIn() throws Exception {
        base = StandIn.start(new File("stubs/server/data"));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registeringOpensTheGatedFeature() throws Exception {
        // Set before logout and init, so both requests go to the local server.
        BelravelAccountManager.YC_AUTH_BASE_URL = base + "/sso";
        BelravelAccountManager.logoutSync(RuntimeEnvironment.getApplication());
        BelravelAccountManager.init(RuntimeEnvironment.getApplication());
        // Polls up to 200 times at 25 ms, about five seconds, and stops as soon as the config
        // arrives. It does not fail by itself on timeout.
        for (int i = 0; i < 200 && BelravelAccountManager.getSSOConfig() == null; i++) Thread.sleep(25);
        SSOConfigData.WorkflowStepConfig step = BelravelAccountManager.getWorkflow(WorkflowType.BELRAVEL_REGISTER).getStepConfig("registration");
        // The registration step's extraData is changed in place after loading. It turns on
        // show_country and points the country options at the server's config path before the form
        // is built.
        step.extraData.put("show_country", "true");
        step.extraData.put("country_opt_in_config", base + "/config/Config/CountryOptIns");
        YCUrlResolver.init(new YCUrlResolverImpl<>(Activity.class));

        // The extra carries the feature link to open once registration succeeds.
        Intent gate = new Intent(RuntimeEnvironment.getApplication(), AuthInfoGateLandingActivity.class)
                .putExtra("auth info gate feature ycurl", "yc://feature/NEWS");
        AuthInfoGateLandingActivity activity = Robolectric.buildActivity(AuthInfoGateLandingActivity.class, gate).setup().get();
        // The gate's first fragment is taken as the registration form.
        AuthInfoGateRegisterAccountFragment form = (AuthInfoGateRegisterAccountFragment) activity.getSupportFragmentManager().getFragments().get(0);

        type(activity, R.id.input_fName, "Ava");
        type(activity, R.id.input_LName, "Lee");
        type(activity, R.id.input_email, "gate.register@mail.example");
        type(activity, R.id.input_passwd, "Passw0rdX");
        type(activity, R.id.input_rePasswd, "Passw0rdX");
        // Choosing through onSelection fills input_country, which the next line reads back.
        form.onSelection("United States");
        assertEquals("United States", ((EditText) activity.findViewById(R.id.input_country)).getText().toString());
        activity.findViewById(R.id.register_button).performClick();

        Intent feature = null;
        // Up to 400 rounds of 25 ms, ten seconds in all: each sleeps so background work can
        // progress, runs what reached the main looper, and checks the application's next started
        // activity.
        for (int i = 0; i < 400 && feature == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            feature = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the gated feature opened after registering", feature);
        assertEquals(NewsActivity.class.getName(), feature.getComponent().getClassName());
        assertTrue(BelravelAccountManager.isUserAuthenticated());
        // After opening the feature, the gate finishes itself.
        assertTrue(activity.isFinishing());
    }
}
