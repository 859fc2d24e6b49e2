/*
 * Checks that the Facebook SDK stays off while the consent manager reports the user's Facebook
 * choice as denied, and that it starts once the choice becomes allowed and consent is updated
 * again. Choice plays the consent platform: it answers only the F-FACEBOOK feature with the choice
 * the test sets, and the test flips that choice between two consent updates.
 */
package com.belravel.facebook

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.belravel.common.android.consents.YCConsentManager
import com.belravel.common.android.consents.listeners.YCThirdPartyConsentIntegrationInterface
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager
import com.facebook.FacebookSdk
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YCFacebookIntegrationTest {

    /** The consent platform, answering with the user's Facebook choice. */
    private class Choice(var facebook: YCConsentManager.CollectionStatus) : YCThirdPartyConsentIntegrationInterface {
        override fun isInitialized() = true
        /**
         * Only the F-FACEBOOK feature follows the test's choice; every other feature and category
         * reads as not collected.
         */
        override fun getFeatureConsentStatus(id: String) =
            if (id == "F-FACEBOOK") facebook else YCConsentManager.CollectionStatus.NOT_COLLECTED
        override fun getCategoryConsentStatus(id: String) = YCConsentManager.CollectionStatus.NOT_COLLECTED
        override fun getConsentCategoryType(id: String) = YCConsentManager.ConsentCategory.PERFORMANCE_AND_LOGGING
        override fun getConsentPlatformAnalyticsName() = "platform"
        override fun getConsentJSPayload() = ""
        override fun showConsentBanner(activity: Activity) {}
        override fun showConsentPreferenceCenter(activity: Activity) {}
    }

    @Test
    fun theSdkStartsOnlyOnceTheUserConsents() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The third-party manager is set up first, then the listener, then a consent update, so
        // the denied choice is in place before the integration starts.
        YinzThirdPartyIntegrationManager.init()
        val choice = Choice(YCConsentManager.CollectionStatus.DENIED)
        val consents = YCConsentManager.getInstance(app)
        consents.setConsentListener(choice)
        consents.onConsentUpdate(app, true)

        // Starting the integration under a denied choice must leave auto-init off and the SDK
        // uninitialized.
        YCFacebookIntegration.init(app)
        assertFalse(FacebookSdk.getAutoInitEnabled())
        assertFalse(FacebookSdk.isInitialized())

        // The choice is a mutable property, so the same listener answers differently on the next
        // update.
        choice.facebook = YCConsentManager.CollectionStatus.ALLOWED
        consents.onConsentUpdate(app, true)
        // Idling the main looper runs anything queued on it before the SDK state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(FacebookSdk.getAutoInitEnabled())
        assertTrue(FacebookSdk.isInitialized())
    }
}
