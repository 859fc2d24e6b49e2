/*
 * Gson-mapped payload carried in the data field of PatronLinkResponse, holding a QR code, attendee
 * id, auth token and its expiry, completion and restart times, module results, an attendee record
 * and a source. Each field stays null when its JSON key is absent, so readers check for null
 * before use.
 */
package com.belravel.nba.mobile.fish.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PatronUserData implements Serializable {

    @SerializedName("qrCode")
    private String qrCode;

    @SerializedName("attendeeId")
    private String attendeeId;

    @SerializedName("authToken")
    private String authToken;

    /**
     * Timestamps here and in completedOn and restartedOn are kept as raw strings; nothing in this
     * class parses them.
     */
    @SerializedName("authTokenExpiresOn")
    private String authTokenExpiresOn;

    @SerializedName("attendee")
    private PatronAttendee attendee;

    @SerializedName("completedOn")
    private String completedOn;

    /**
     * Module name lists are taken as Gson builds them; a missing key leaves null, not an empty
     * list.
     */
    @SerializedName("failedModules")
    private List<String> failedModules;

    @SerializedName("successfulModules")
    private List<String> successfulModules;

    /**
     * A Boolean wrapper rather than boolean, so an absent key stays null and can be told apart
     * from false.
     */
    @SerializedName("attendeeHasAuthenticated")
    private Boolean attendeeHasAuthenticated;

    @SerializedName("restartedOn")
    private String restartedOn;

    @SerializedName("source")
    private PatronSource source;

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getAttendeeId() {
        return attendeeId;
    }

    public void setAttendeeId(String attendeeId) {
        this.attendeeId = attendeeId;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthTokenExpiresOn() {
        return authTokenExpiresOn;
    }

    public void setAuthTokenExpiresOn(String authTokenExpiresOn) {
        this.authTokenExpiresOn = authTokenExpiresOn;
    }

    public PatronAttendee getAttendee() {
        return attendee;
    }

    public void setAttendee(PatronAttendee attendee) {
        this.attendee = attendee;
    }

    public String getCompletedOn() {
        return completedOn;
    }

    public void setCompletedOn(String completedOn) {
        this.completedOn = completedOn;
    }

    public List<String> getFailedModules() {
        return failedModules;
    }

    public void setFailedModules(List<String> failedModules) {
        this.failedModules = failedModules;
    }

    public List<String> getSuccessfulModules() {
        return successfulModules;
    }

    public void setSuccessfulModules(List<String> successfulModules) {
        this.successfulModules = successfulModules;
    }

    /**
     * May return null; unboxing it straight into a boolean would throw NullPointerException.
     */
    public Boolean getAttendeeHasAuthenticated() {
        return attendeeHasAuthenticated;
    }

    public String getRestartedOn() {
        return restartedOn;
    }

    public void setRestartedOn(String restartedOn) {
        this.restartedOn = restartedOn;
    }

    public PatronSource getSource() {
        return source;
    }

    public void setSource(PatronSource source) {
        this.source = source;
    }
}
