/*
 * Holds the three string settings that ConcessionsService.getAuthorizeNETClientInfo reads from the
 * authorizenet/clientinfo endpoint, filled by Gson from the key named in each annotation.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class AuthorizeNETClientInfoResponse implements Serializable {

    /**
     * Gson matches keys exactly, so "APILoginID" must keep this casing; a missing key leaves the
     * field null.
     */
    @SerializedName("APILoginID")
    private String APILoginID;

    @SerializedName("PublicClientKey")
    private String publicClientKey;

    @SerializedName("Environment")
    private String environment;

    public String getAPILoginID() {
        return APILoginID;
    }

    public String getPublicClientKey() {
        return publicClientKey;
    }

    public String getEnvironment() {
        return environment;
    }
}
