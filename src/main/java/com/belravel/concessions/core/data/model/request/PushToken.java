/*
 * Wraps one token string under the JSON key PushToken as a request body, set only through the
 * constructor.
 */
package com.belravel.concessions.core.data.model.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class PushToken implements Serializable {

    @SerializedName("PushToken")
    private String pushToken;

    public String getPushToken() {
        return pushToken;
    }

    public PushToken(String pushToken) {

        this.pushToken = pushToken;

    }
}
