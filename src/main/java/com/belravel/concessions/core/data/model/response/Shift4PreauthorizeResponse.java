/*
 * Holds the two strings from shift4/preauthorization, a URL and an access block, each exposed
 * through two getters spelled getmX and getMX that return the same field.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import com.belravel.concessions.core.data.model.*;

@SuppressWarnings("unused")
public class Shift4PreauthorizeResponse implements Serializable {

    @SerializedName("URL")
    private String mUrl;

    public String getmUrl() {
        return mUrl;
    }

    public String getmAccessBlock() {
        return mAccessBlock;
    }

    @SerializedName("AccessBlock")
    private String mAccessBlock;

    public String getMUrl() {
        return mUrl;
    }

    public String getMAccessBlock() {
        return mAccessBlock;
    }
}
