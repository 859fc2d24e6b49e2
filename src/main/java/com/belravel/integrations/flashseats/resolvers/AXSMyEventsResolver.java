/*
 * Turns a my-events feature URL into an intent for the launch activity, which signs the user in if
 * needed and then opens the events screen.
 */
package com.belravel.integrations.flashseats.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity;

public class AXSMyEventsResolver extends IntegrationYCUrlResolver {
    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // A null showTickets leaves the flag to the URL's showTickets query value.
        return AXSExperienceLaunchActivity.buildIntent(context, ycUrl, AXSExperienceLaunchActivity.AXSExperience.AXS_MY_EVENTS, null);
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"AXS_MY_EVENTS"};
    }
}
