/*
 * Carries, in one public final field set once by the constructor, the authentication type a
 * registration used.
 */
package com.belravel.nba.mobile.analytics.events;

import com.belravel.common.android.thirdparty.data.AuthenticationType;

public class AnalyticsEventSSORegister {

    public final AuthenticationType type;

    public AnalyticsEventSSORegister(final AuthenticationType type) {
        this.type = type;
    }

}
