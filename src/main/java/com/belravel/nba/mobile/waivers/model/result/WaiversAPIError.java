package com.belravel.nba.mobile.waivers.model.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A failed waivers API call: mError parsed from the body ({"error":{"title","message"}}), its
 * title and message copied out, and the HTTP status in mCode.
 */
public class WaiversAPIError implements Serializable {
    @SerializedName("error")
    public WaiversErrorBody mError;

    public transient int mCode;

    public transient String mTitle;

    public transient String mMessage;
}
