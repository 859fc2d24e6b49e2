package com.belravel.nba.mobile.accounts.api;

import android.text.TextUtils;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.KeyValuePair;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.HashMap;
import java.util.List;

/**
 * Writes values into one segment of a profile on the SSO server: the signed-in user's profile, or,
 * given a device id, the device's own profile (which needs no sign-in). The server answers with
 * the segment as it now stands.
 */
public class ProfileSegmentUpdateMethod extends AbstractSSORestMethod<ProfileData> {

    private static final String PROFILE_ENDPOINT = "/profile";
    private static final String DEVICE_PROFILE_ENDPOINT = "/device/profile";

    private final String segment;
    private final String deviceId;
    private final String body;

    public ProfileSegmentUpdateMethod(String segment, List<KeyValuePair<String>> values, String deviceId) {
        this.segment = segment;
        this.deviceId = deviceId;
        mRequestType = AccountRequestType.UPDATE_PROFILE;
        // Written by hand: each Entry's Key must come before its Value.
        StringBuilder update = new StringBuilder("<?xml version=\"1.0\"?><ProfileUpdate>");
        for (KeyValuePair<String> value : values) {
            update.append("<Entry><Key>").append(TextUtils.htmlEncode(value.getKey())).append("</Key><Value>")
                    .append(value.getValue() == null ? "" : TextUtils.htmlEncode(value.getValue())).append("</Value></Entry>");
        }
        body = update.append("</ProfileUpdate>").toString();
    }

    @Override
    protected Request buildRequest() {
        HashMap<String, String> parameters = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        if (segment != null && !segment.isEmpty()) {
            parameters.put("segment", segment);
        }
        String endpoint = PROFILE_ENDPOINT;
        if (deviceId != null) {
            parameters.put("deviceId", deviceId);
            endpoint = DEVICE_PROFILE_ENDPOINT;
        }
        return new Request(ConnectionFactory.RequestMethod.POST, BelravelAccountManager.YC_AUTH_BASE_URL + endpoint,
                getDefaultHeaders(), parameters, body);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response) {
        return new ProfileData(response.getResponseNode());
    }
}
