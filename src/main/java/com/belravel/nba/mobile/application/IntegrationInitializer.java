package com.belravel.nba.mobile.application;

import android.app.Activity;

import com.belravel.android.integrations.cynetor.resolvers.CyneTorLoginResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorMenuResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorOrdersResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorProductResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorVersionResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorWalletResolver;
import com.belravel.integrations.flashseats.resolvers.AXSAccountResolver;
import com.belravel.integrations.flashseats.resolvers.AXSActiveListingsResolver;
import com.belravel.integrations.flashseats.resolvers.AXSMyEventsResolver;
import com.belravel.integrations.flashseats.resolvers.AXSSalesBalanceResolver;
import com.belravel.integrations.flashseats.resolvers.AXSUpcomingEventResolver;
import com.belravel.integrations.flashseats.resolvers.FlashSeatsUrlResolver;
import com.belravel.integrations.flashseats.resolvers.fanAccount.FanAccountResolver;
import com.belravel.nba.mobile.media.NBAIntegrationInitializer;
import com.belravel.nba.mobile.resolvers.UnityResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

public class IntegrationInitializer extends NBAIntegrationInitializer {

    @Override
    public void init(Activity activity) {
        // Base registrations run first, so the add-or-override calls below act on a registry that
        // already holds them.
        super.init(activity);

        activity.getApplication();
        // Separate UnityResolver instances go into the feature and action registries, so neither
        // registration shares state with the other.
        YCUrlResolver.get().addFeatureResolver(new UnityResolver());
        YCUrlResolver.get().addActionResolver(new UnityResolver());

        // Add AXS resolvers
        YCUrlResolver.get().addIntegrationResolver(new AXSAccountResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSActiveListingsResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSMyEventsResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSSalesBalanceResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSUpcomingEventResolver());
        YCUrlResolver.get().addIntegrationResolver(new FlashSeatsUrlResolver());
        YCUrlResolver.get().addIntegrationResolver(new FanAccountResolver());

        // Add CyneTor resolvers
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorProductResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorWalletResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorOrdersResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorMenuResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorLoginResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorVersionResolver());

        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorProductResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorWalletResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorOrdersResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorMenuResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorLoginResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorVersionResolver());

    }

}
