/*
 * Holds, in three public final fields set once by the constructor, whether an authentication
 * attempt of the given type succeeded and whether it created an account.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.common.android.thirdparty.data.AuthenticationType;

public class AnalyticsEventSSOAuthComplete {

    public final boolean success;
    public final AuthenticationType type;
    public final boolean accountCreated;

    public AnalyticsEventSSOAuthComplete(final boolean success, final AuthenticationType type, final boolean accountCreated) {
        this.success = success;
        this.type = type;
        this.accountCreated = accountCreated;
    }

}
