/*
 * Drives YCConsentManager through a consent update. UserChoices is a fake platform that answers
 * feature and category ids from a map, and it is installed as the manager's listener.
 * onConsentUpdate is then expected to store the statuses in YCConsentCache, expose them through
 * per-feature getters and category lists, post a YCConsentUpdate on RxBus, and log a privacy
 * action in the current analytics session. The bus listener and the analytics session are set up
 * before the update so both can see what it produces.
 */
package com.belravel.common.android.consents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.consents.cache.YCConsentCache;
import com.belravel.common.android.consents.events.YCConsentUpdate;
import com.belravel.common.android.consents.listeners.YCThirdPartyConsentIntegrationInterface;
import com.belravel.common.android.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Consents: the manager reads the platform's choices, stores them, reports them and tells its listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YCConsentManagerTest {

    /** The consent platform's answers, as a user set them. */
    private static class UserChoices implements YCThirdPartyConsentIntegrationInterface {
        /**
         * Set by the test. Ids absent from the map answer NOT_COLLECTED through getOrDefault.
         */
        final Map<String, YCConsentManager.CollectionStatus> status = new HashMap<>();

        @Override public boolean isInitialized() { return true; }
        @Override public YCConsentManager.CollectionStatus getFeatureConsentStatus(String id) { return status.getOrDefault(id, YCConsentManager.CollectionStatus.NOT_COLLECTED); }
        @Override public YCConsentManager.CollectionStatus getCategoryConsentStatus(String id) { return status.getOrDefault(id, YCConsentManager.CollectionStatus.NOT_COLLECTED); }
        /**
         * Only "C-TARGETING" maps to TARGETING. Every other id, "C-PERFORMANCE" included, maps to
         * PERFORMANCE_AND_LOGGING.
         */
        @Override public YCConsentManager.ConsentCategory getConsentCategoryType(String id) { return "C-TARGETING".equals(id) ? YCConsentManager.ConsentCategory.TARGETING : YCConsentManager.ConsentCategory.PERFORMANCE_AND_LOGGING; }
        @Override public String getConsentPlatformAnalyticsName() { return "platform"; }
        @Override public String getConsentJSPayload() { return ""; }
        @Override public void showConsentBanner(Activity activity) { }
        @Override public void showConsentPreferenceCenter(Activity activity) { }
    }

    @Test
    public void consentUpdateStoresReportsAndNotifies() {
        Application app = RuntimeEnvironment.getApplication();
        YCConsentManager manager = YCConsentManager.getInstance(app);
        // without a platform every feature counts as allowed
        assertTrue(manager.getRoverConsentStatus());

        UserChoices choices = new UserChoices();
        choices.status.put("F-ROVER", YCConsentManager.CollectionStatus.DENIED);
        choices.status.put("F-FACEBOOK", YCConsentManager.CollectionStatus.ALLOWED);
        choices.status.put("C-TARGETING", YCConsentManager.CollectionStatus.DENIED);
        choices.status.put("C-PERFORMANCE", YCConsentManager.CollectionStatus.ALLOWED);
        // The fake is installed before any update, so the update reads these answers.
        manager.setConsentListener(choices);

        AtomicReference<YCConsentUpdate> told = new AtomicReference<>();
        // Keeps the last YCConsentUpdate posted on the bus, for the null check after the update.
        RxBus.getInstance().register(YCConsentUpdate.class, told::set);
        // Starts a session so currentSession exists when its actions are scanned below.
        AnalyticsManager.startSession(app, true);

        manager.onConsentUpdate(app, true);
        // Runs work the update posted to the main looper before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(manager.getRoverConsentStatus());
        assertTrue(manager.getFacebookConsentStatus());
        // a feature the config does not name counts as denied
        assertFalse(manager.getUnityConsentStatus());
        // The cache holds the raw status per id, here DENIED for F-ROVER.
        assertEquals(YCConsentManager.CollectionStatus.DENIED, YCConsentCache.getInstance(app).getConsentStatus("F-ROVER"));
        assertTrue(manager.getDisallowedConsentCategories().contains(YCConsentManager.ConsentCategory.TARGETING));
        assertTrue(manager.getAllowedConsentCategories().contains(YCConsentManager.ConsentCategory.PERFORMANCE_AND_LOGGING));
        assertNotNull("consent listeners are told", told.get());
        boolean reported = false;
        // Looks for at least one action whose major type is PRIVACY_FEATURE_DENIED and whose minor
        // type is "rover", matching the denied F-ROVER.
        for (AnalyticsAction action : AnalyticsManager.currentSession.getActions()) {
            if (AnalyticsAction.ActionType.PRIVACY_FEATURE_DENIED.toString().equals(action.typeMajor) && "rover".equals(action.typeMinor)) reported = true;
        }
        assertTrue("the change is reported to analytics", reported);

        // the user allows rover again: the change is stored
        choices.status.put("F-ROVER", YCConsentManager.CollectionStatus.ALLOWED);
        // No looper idle follows this update: the getter is expected to reflect the new ALLOWED
        // status straight away.
        manager.onConsentUpdate(app, true);
        assertTrue(manager.getRoverConsentStatus());
    }
}
