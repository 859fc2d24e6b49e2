/*
 * Event holding a third-party SDK provider type and the isSSOLogout flag, both set in the
 * constructor and only read afterwards.
 */
package com.belravel.common.android.bus.events;

import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType;

public class ThirdPartySDKLogoutEvent {
    private ThirdPartySDKProviderType thirdPartySDKProviderType;
    private boolean isSSOLogout;

    public ThirdPartySDKLogoutEvent(ThirdPartySDKProviderType thirdPartySDKProviderType, boolean isSSOLogout) {
        this.thirdPartySDKProviderType = thirdPartySDKProviderType;
        this.isSSOLogout = isSSOLogout;
    }

    /**
     * Returns the provider type given to the constructor.
     */
    public ThirdPartySDKProviderType getTicketingProviderType() {
        return thirdPartySDKProviderType;
    }

    public boolean isSSOLogout() {
        return isSSOLogout;
    }
}
