package com.belravel.common.android.consents.listeners;

import android.app.Activity;

import com.belravel.common.android.consents.YCConsentManager;

/**
 * The consent platform the app uses: it holds the user's choice for each feature and category id
 * and shows the banner and the preference center.
 */
public interface YCThirdPartyConsentIntegrationInterface {
    boolean isInitialized();

    YCConsentManager.CollectionStatus getFeatureConsentStatus(String featureId);

    YCConsentManager.CollectionStatus getCategoryConsentStatus(String categoryId);

    YCConsentManager.ConsentCategory getConsentCategoryType(String categoryId);

    String getConsentPlatformAnalyticsName();

    String getConsentJSPayload();

    void showConsentBanner(Activity activity);

    void showConsentPreferenceCenter(Activity activity);
}
