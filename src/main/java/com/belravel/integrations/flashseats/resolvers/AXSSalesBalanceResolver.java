/*
 * Turns a sales-balance feature URL into an intent for the launch activity, which opens the sales
 * balance list screen once the user is authorized.
 */
package com.belravel.integrations.flashseats.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.common.android.integrations.IntegrationYCUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.integrations.flashseats.sso.AXSExperienceLaunchActivity;

public class AXSSalesBalanceResolver extends IntegrationYCUrlResolver {
    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        // Null showTickets defers to the URL's showTickets query value when present.
        return AXSExperienceLaunchActivity.buildIntent(context, ycUrl, AXSExperienceLaunchActivity.AXSExperience.AXS_BALANCE_LIST, null);
    }

    @Override
    public String[] getFeatures() {
        return new String[] {"AXS_BALANCE_LIST"};
    }
}
