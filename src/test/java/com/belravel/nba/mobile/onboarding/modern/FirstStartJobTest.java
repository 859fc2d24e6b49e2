/*
 * Two tests drive the modern onboarding flow against a server that StandIn starts once for the
 * class over stubs/server/data, with StandInUrls registered as a shadow. Each test calls
 * ModernOnboardingManager.init with the server's /config and waits for the manager's value to load
 * before building the activity. The first test walks the pages by tapping buttons by their labels
 * and supplies a push token by hand. It then checks the push registration and the hand-off to the
 * home activity. The second test runs the PUSH and LOCATION actions directly and denies the
 * permission prompt.
 */
package com.belravel.nba.mobile.onboarding.modern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.common.android.onboarding.modern.ModernOnboardingManager;
import com.belravel.nba.mobile.c2dm.BetterC2DMManager;
import com.belravel.nba.mobile.home.NBAHomeActivity;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.start.StandInUrls;
import com.belravel.nba.rockets.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * First start: the onboarding shows the config's pages; its push page registers with the push
 * server; once done the pages are viewed and the home screen (the launcher) opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = StandInUrls.class)
public class FirstStartJobTest {
    private static String base;

    @BeforeClass
    public static void startStandIn() throws Exception {
        base = StandIn.start(new File("stubs/server/data"));
    }

    private static TextView text(ModernOnboardingActivity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Finds a button by its visible label among the children of the buttons bar and clicks the
     * first match. Each child is cast to TextView, so a child that is not a TextView would throw.
     * An AssertionError naming the label is thrown when nothing matches, so a missing button fails
     * with a clear message.
     */
    private static void tap(ModernOnboardingActivity activity, String button) {
        LinearLayout buttons = activity.findViewById(R.id.modern_onboarding_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View view = buttons.getChildAt(i);
            if (button.equals(((TextView) view).getText().toString())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + button);
    }

    @Test
    public void onboardingPagesThenHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Only this test grants POST_NOTIFICATIONS; the second test leaves it ungranted so that a
        // permission request is recorded there.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ModernOnboardingManager.init(app, base + "/config");
        // The config loads asynchronously; idleUntil keeps idling until the manager holds a value,
        // with 5000 as its limit.
        assertTrue(Screens.idleUntil(() -> ModernOnboardingManager.getInstance().getValue() != null, 5000));
        assertTrue(ModernOnboardingManager.getInstance().getValue().hasOnBoardingPagesToShow());

        ModernOnboardingActivity onboarding = Robolectric.buildActivity(ModernOnboardingActivity.class).setup().get();
        assertEquals("Welcome to Rockets", text(onboarding, R.id.modern_onboarding_title).getText().toString());
        // Each tap moves to the next page synchronously, so the new title can be checked right
        // after it.
        tap(onboarding, "Get started");
        assertEquals("Never miss a moment", text(onboarding, R.id.modern_onboarding_title).getText().toString());

        // the push page registers the device's token with the push server, then goes on
        tap(onboarding, "Turn on notifications");
        // No messaging service delivers a token in the test, so onNewToken is called by hand; the
        // next page and isRegistered are checked only after this call.
        BetterC2DMManager.onNewToken("token-first-start");
        assertTrue(Screens.idleUntil(() -> "At the arena?".equals(text(onboarding, R.id.modern_onboarding_title).getText().toString()), 5000));
        assertTrue(BetterC2DMManager.isRegistered());

        // Declining the last page ends onboarding: the activity finishes, the next started
        // activity is the home screen, and the manager then has no pages left to show.
        tap(onboarding, "Maybe later");
        assertTrue(onboarding.isFinishing());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(NBAHomeActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(ModernOnboardingManager.getInstance().getValue().hasOnBoardingPagesToShow());
    }

    @Test
    public void declinedPushThenAsksForLocation() throws Exception {
        ModernOnboardingManager.init(RuntimeEnvironment.getApplication(), base + "/config");
        assertTrue(Screens.idleUntil(() -> ModernOnboardingManager.getInstance().getValue() != null, 5000));
        ModernOnboardingActivity onboarding = Robolectric.buildActivity(ModernOnboardingActivity.class).setup().get();
        // a button whose actions are PUSH then LOCATION; the user declines the push prompt
        onboarding.handleActions("push", Arrays.asList(Collections.singletonMap("action", "PUSH"), Collections.singletonMap("action", "LOCATION")));
        ShadowActivity.PermissionsRequest push = shadowOf(onboarding).getLastRequestedPermission();
        // The denied result is sent back with the request's own code and permissions, as the
        // system would deliver it; a dialog must then be showing, opened by the location action.
        onboarding.onRequestPermissionsResult(push.requestCode, push.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNotNull("the location action asks next", ShadowDialog.getLatestDialog());
    }
}
