/*
 * Event carrying a third-party SDK user record, a YCUrl and an embedded-mode flag, all set once in
 * the constructor. The provider type, token and user id getters read through to the user record on
 * each call instead of storing their own copies.
 */
package com.belravel.common.android.bus.events;

import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType;
import com.belravel.common.android.thirdparty.data.ThirdPartySDKUserData;
import com.belravel.common.android.util.YCUrl;

public class ThirdPartySDKLoginEvent {
    private ThirdPartySDKUserData thirdPartySDKUserData;
    private YCUrl ycUrl;
    private boolean isEmbedded;

    public ThirdPartySDKLoginEvent(ThirdPartySDKUserData thirdPartySDKUserData, YCUrl ycUrl, boolean isEmbedded) {
        this.thirdPartySDKUserData = thirdPartySDKUserData;
        this.ycUrl = ycUrl;
        this.isEmbedded = isEmbedded;
    }

    public ThirdPartySDKUserData getThirdPartySDKUserData() {
        return this.thirdPartySDKUserData;
    }

    /**
     * If the event was built with null user data, this throws NullPointerException, as do getToken
     * and getUserId.
     */
    public ThirdPartySDKProviderType getThirdPartySDKProviderType() {
        return this.thirdPartySDKUserData.getProviderType();
    }

    public String getToken() {
        return this.thirdPartySDKUserData.getAccessToken();
    }

    public YCUrl getYCUrl() {
        return this.ycUrl;
    }

    public boolean isEmbeddedMode() {
        return this.isEmbedded;
    }

    public String getUserId() {
        return this.thirdPartySDKUserData.getUserId();
    }
}
