/*
 * Gathers five strings from ucom/tokeninformation: an API key, a base URL, a customer ID, an OAuth
 * token and a public key.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class UComTokenInformationResponse implements Serializable {

    /**
     * Each field is an independent string that Gson leaves null when its key is missing, so
     * callers check each one they use.
     */
    @SerializedName("ApiKey")
    private String apiKey;

    @SerializedName("BaseUrl")
    private String baseUrl;

    @SerializedName("CustomerId")
    private String customerId;

    @SerializedName("OauthToken")
    private String oauthToken;

    @SerializedName("PublicKey")
    private String publicKey;

    public String getApiKey() {
        return apiKey;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getOauthToken() {
        return oauthToken;
    }

    public String getPublicKey() {
        return publicKey;
    }
}
