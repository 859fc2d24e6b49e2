/*
 * Holds the answer from freedompay/sessiontoken: the token, its type and a base URL for a separate
 * token service, all strings that stay null when their keys are absent.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class FreedomPaySessionTokenResponse implements Serializable {

    @SerializedName("AccessToken")
    private String accessToken;

    @SerializedName("TokenType")
    private String tokenType;

    @SerializedName("TokenServiceBaseUrl")
    private String tokenServiceBaseUrl;

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public String getTokenServiceBaseUrl() {
        return tokenServiceBaseUrl;
    }
}
