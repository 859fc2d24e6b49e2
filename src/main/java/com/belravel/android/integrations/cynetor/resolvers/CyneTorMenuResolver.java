/*
 * Resolves CYNETOR_MENU links to an intent for CyneTorActivity with the MENU experience. The
 * activity turns that experience into the SDK's /rvc/menu deep link.
 */
package com.belravel.android.integrations.cynetor.resolvers;

import android.content.Context;
import android.content.Intent;

import com.belravel.android.integrations.cynetor.CyneTorActivity;
import com.belravel.android.integrations.cynetor.CyneTorIntegration;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Routes CYNETOR_MENU links (feature or action) to the web ordering screen.
 */
public class CyneTorMenuResolver extends AbstractYcUrlResolver {
    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        return CyneTorActivity.buildIntent(context, CyneTorIntegration.CyneTorExperienceType.MENU, ycUrl);
    }

    @Override
    public String[] getFeatures() {
        // The activity adds pt=all when the link carries no "pt", so the menu then shows all
        // products.
        return new String[] {"CYNETOR_MENU"};
    }
}
