/*
 * Fetches a profile with a GET to the SSO server's profile path, optionally narrowed to one
 * segment. The whole response node is handed to ProfileData.
 */
package com.belravel.nba.mobile.accounts.api;

import com.belravel.common.android.accounts.api.AccountRequestType;
import com.belravel.common.android.accounts.api.base.SSOResponse;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.api.base.AbstractSSORestMethod;
import com.belravel.nba.mobile.accounts.api.base.Request;
import com.belravel.nba.mobile.accounts.data.ProfileData;

import java.util.HashMap;

/**
 * Gets the signed-in user's profile for a segment (a profile card's source path) from the SSO
 * server.
 */
public class CombinedProfileGETMethod extends AbstractSSORestMethod<ProfileData> {

    private static final String PROFILE_ENDPOINT = "/profile";

    private final String segment;

    public CombinedProfileGETMethod(String segment) {
        this.segment = segment;
        mRequestType = AccountRequestType.GET_COMBINED_PROFILE;
    }

    @Override
    protected Request buildRequest() {
        // Works on a copy of the default parameters, so adding the segment leaves the shared map
        // unchanged; a null or empty segment sends no segment parameter.
        HashMap<String, String> parameters = new HashMap<>(ConnectionFactory.DEFAULT_PARAMETERS);
        if (segment != null && !segment.isEmpty()) {
            parameters.put("segment", segment);
        }
        // Here the parameters travel in the Request's parameter map rather than on the URL, and
        // there is no body.
        return new Request(ConnectionFactory.RequestMethod.GET, BelravelAccountManager.YC_AUTH_BASE_URL + PROFILE_ENDPOINT,
                getDefaultHeaders(), parameters, null);
    }

    @Override
    protected ProfileData handleSuccessfulResponse(SSOResponse response) {
        return new ProfileData(response.getResponseNode());
    }
}
