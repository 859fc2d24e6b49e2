/*
 * Carries, in one public final field set once by the constructor, the authentication type a login
 * used.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.common.android.thirdparty.data.AuthenticationType;

public class AnalyticsEventSSOLogin {
    public final AuthenticationType type;

    public AnalyticsEventSSOLogin(final AuthenticationType type) {
        this.type = type;
    }
}
