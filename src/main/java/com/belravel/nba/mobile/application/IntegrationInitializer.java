/*
 * Extends the base initializer so that each init call, after the base one, registers URL resolvers
 * with the instance returned by YCUrlResolver.get(): one resolver type as both feature and action
 * resolver, seven integration resolvers, and last six resolvers through the add-or-override
 * methods for both actions and features. It also wires a process-wide hand-off: sign-in events
 * posted on RxBus start ThirdPartySSOLoginActivity with the event's token, provider type and
 * launch URL. The two static fields tie that subscription to one Application, so repeated init
 * calls with the same application leave one subscription in place.
 */
package com.belravel.nba.mobile.application;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.belravel.android.integrations.cynetor.resolvers.CyneTorLoginResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorMenuResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorOrdersResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorProductResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorVersionResolver;
import com.belravel.android.integrations.cynetor.resolvers.CyneTorWalletResolver;
import com.belravel.common.android.bus.events.ThirdPartySDKLoginEvent;
import com.belravel.common.android.util.RxBus;
import com.belravel.integrations.flashseats.resolvers.AXSAccountResolver;
import com.belravel.integrations.flashseats.resolvers.AXSActiveListingsResolver;
import com.belravel.integrations.flashseats.resolvers.AXSMyEventsResolver;
import com.belravel.integrations.flashseats.resolvers.AXSSalesBalanceResolver;
import com.belravel.integrations.flashseats.resolvers.AXSUpcomingEventResolver;
import com.belravel.integrations.flashseats.resolvers.FlashSeatsUrlResolver;
import com.belravel.integrations.flashseats.resolvers.fanAccount.FanAccountResolver;
import com.belravel.nba.mobile.accounts.ThirdPartySSOLoginActivity;
import com.belravel.nba.mobile.media.NBAIntegrationInitializer;
import com.belravel.nba.mobile.resolvers.UnityResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;

import rx.Subscription;

public class IntegrationInitializer extends NBAIntegrationInitializer {

    /** The application that ticketing SDK sign-ins are handed on in, and its subscription: one a process. */
    private static Application ssoApplication;
    /**
     * Live bus subscription for the application held in ssoApplication; it is unsubscribed before
     * a new one replaces it, so at most one handler forwards each sign-in event.
     */
    private static Subscription ssoLogin;

    @Override
    public void init(Activity activity) {
        super.init(activity);

        activity.getApplication();
        YCUrlResolver.get().addFeatureResolver(new UnityResolver());
        // A second, separate UnityResolver instance serves the action side; the feature
        // registration above uses its own.
        YCUrlResolver.get().addActionResolver(new UnityResolver());

        // Add AXS resolvers
        YCUrlResolver.get().addIntegrationResolver(new AXSAccountResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSActiveListingsResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSMyEventsResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSSalesBalanceResolver());
        YCUrlResolver.get().addIntegrationResolver(new AXSUpcomingEventResolver());
        YCUrlResolver.get().addIntegrationResolver(new FlashSeatsUrlResolver());
        YCUrlResolver.get().addIntegrationResolver(new FanAccountResolver());

        // A ticketing SDK sign-in made to log in to the app's SSO goes on to ThirdPartySSOLoginActivity,
        // which signs the app's account in with the provider's token or links it to the signed-in one.
        Application application = activity.getApplication();
        // Reference comparison: the first call finds null and subscribes, later calls with the
        // same Application skip the block, and a different Application swaps the subscription
        // over.
        if (ssoApplication != application) {
            // Drops the old handler first so events are not also forwarded through the previous
            // application.
            if (ssoLogin != null) ssoLogin.unsubscribe();
            ssoApplication = application;
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // Application context rather than from an Activity; the lambda captures this call's
            // application, not the static field.
            ssoLogin = RxBus.getInstance().register(ThirdPartySDKLoginEvent.class, event -> application.startActivity(
                    new Intent(application, ThirdPartySSOLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra(ThirdPartySSOLoginActivity.EXTRA_TICKETING_TOKEN, event.getToken())
                            .putExtra(ThirdPartySSOLoginActivity.EXTRA_TICKETING_PROVIDER_TYPE, event.getThirdPartySDKProviderType())
                            .putExtra(ThirdPartySSOLoginActivity.EXTRA_FEATURE_LAUNCH_URL, event.getYCUrl())));
        }

        // Add CyneTor resolvers
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorProductResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorWalletResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorOrdersResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorMenuResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorLoginResolver());
        YCUrlResolver.get().addorOverrideActionResolver(new CyneTorVersionResolver());

        // The same six types are registered again, each as a new instance, through the
        // feature-side add-or-override method, mirroring the action-side list above.
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorProductResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorWalletResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorOrdersResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorMenuResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorLoginResolver());
        YCUrlResolver.get().addOrOverrideFeatureResolver(new CyneTorVersionResolver());

    }

}
