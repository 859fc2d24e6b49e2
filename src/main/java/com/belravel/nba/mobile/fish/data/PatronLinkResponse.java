/*
 * Gson-mapped envelope for a patron link message, holding a raw type string, a version number and
 * a PatronUserData payload. Callers read the type as an enum through getResponseType, which maps
 * the stored string again on every call.
 */
package com.belravel.nba.mobile.fish.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PatronLinkResponse implements Serializable {

    public enum PatronResponseType {
        attendeeAuthenticated,
        activationComplete,
        deviceLinkingComplete,
        activationRestarted,
        deviceLinkingRestarted,
        unknown;
    }

    @SerializedName("type")
    private String type;
    private PatronResponseType responseType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Derived afresh from the type string on each call, so a later setType changes the result.
     */
    public PatronResponseType getResponseType() {
        return getResponseTypeFromString(type);
    }

    @SerializedName("version")
    private int version;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @SerializedName("data")
    private PatronUserData data;

    public PatronUserData getData() {
        return data;
    }

    public void setData(PatronUserData data) {
        this.data = data;
    }

    /**
     * Exact, case-sensitive match: "activationComplete" gives activationComplete, while
     * "ActivationComplete" or any unlisted string gives unknown. A null type makes the string
     * switch throw NullPointerException, so the type must be set before this runs.
     */
    private PatronResponseType getResponseTypeFromString(String type) {
        switch (type) {
            case "attendeeAuthenticated":
                return PatronResponseType.attendeeAuthenticated;
            case "activationComplete":
                return PatronResponseType.activationComplete;
            case "deviceLinkingComplete":
                return PatronResponseType.deviceLinkingComplete;
            case "activationRestarted":
                return PatronResponseType.activationRestarted;
            case "deviceLinkingRestarted":
                return PatronResponseType.deviceLinkingRestarted;
            default:
                return PatronResponseType.unknown;
        }
    }
}
