/*
 * Opens the link's url in a Custom Tab tinted with the team primary color and returns null rather
 * than an Intent. Optional analytics is registered first. When Adobe ACP is enabled, the url goes
 * through Identity.appendVisitorInfoForURL, and its callback launches the tab asynchronously.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.AdobeCallbackWithError;
import com.adobe.marketing.mobile.AdobeError;
import com.adobe.marketing.mobile.Identity;
import com.belrelia.app.R;
import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsAction;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * This resolver can be used to launch a Chrome Custom Tab from a YCUrl. Arguments are mapped as follows:
 * ycurl.url -> full URL to open
 * ycurl.majorResource -> analytics major resource
 * ycurl.minorResource -> analytics minor resource
 */
public class InternalBrowserResolver extends AbstractYcUrlResolver {

    @Override
    public Intent resolve(YCUrl ycurl, final Context context) {

        parseYCUrl(ycurl);

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();

        // Show the page title in the toolbar
        builder.setShowTitle(true);

        // Set color of the toolbar
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.team_primary));
        builder.setSecondaryToolbarColor(ContextCompat.getColor(context, R.color.team_primary));

        final CustomTabsIntent customTabsIntent = builder.build();

        // An empty url launches nothing and records no analytics; the method returns null either
        // way.
        if (!TextUtils.isEmpty(url)) {
            // Analytics fires when at least one of majorResource or minorResource is non-empty,
            // passing both as they are.
            if (!TextUtils.isEmpty(majorResource) || !TextUtils.isEmpty(minorResource)) {
                AnalyticsManager.registerAction(AnalyticsAction.ActionType.EVENT.toString(), null, majorResource, minorResource);
            }

            if (AdobeManager.acpEnabled()) {
                // The launch moves into the callback: on success it opens the url returned with
                // visitor info appended, so the tab may open after resolve has already returned.
                Identity.appendVisitorInfoForURL(url, new AdobeCallbackWithError<String>() {
                    @Override
                    public void call(String s) {
                        customTabsIntent.launchUrl(context, Uri.parse(s));
                    }

                    @Override
                    public void fail(AdobeError adobeError) {
                        // On Adobe failure the original url is opened, so the user still reaches
                        // the page without the visitor info.
                        customTabsIntent.launchUrl(context, Uri.parse(url));
                    }
                });
            } else {
                customTabsIntent.launchUrl(context, Uri.parse(url));
            }
        }

        // Handled intent
        return null;
    }

    @Override
    public String[] getFeatures() {
        // Both keys route to this resolver and behave identically.
        return new String[]{"INTERNAL_BROWSER", "CHROME"};
    }

}
