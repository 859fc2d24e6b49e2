/*
 * A plain mutable holder for a third-party SDK user, with a getter and setter for each field. The
 * three-argument constructor fills only provider, signed-in flag and token, and the profile fields
 * stay null until they are set one by one. The no-argument constructor leaves every field at its
 * default, null or false.
 */
package com.belravel.common.android.thirdparty.data;

import com.belravel.common.android.thirdparty.ThirdPartySDKProviderType;

/**
 * The user a third-party SDK (ticketing ...) signed in or out: the provider, whether signed in,
 * its access token, and the profile the SDK knows.
 */
public class ThirdPartySDKUserData {
    private ThirdPartySDKProviderType providerType;
    /**
     * True for a sign-in and false for a sign-out, with the same class used for both.
     */
    private boolean login;
    /**
     * Kept exactly as given; nothing here clears it when login is set to false, so a caller
     * reporting a sign-out decides whether a token travels along.
     */
    private String accessToken;
    private String userId;
    private String altUserId;
    private String mobileId;
    private String email;
    private String firstName;
    private String lastName;
    private String phoneNumber;

    public ThirdPartySDKUserData() {
    }

    /**
     * Covers the usual case of reporting a sign-in or sign-out; callers fill the profile fields
     * with the setters afterwards.
     */
    public ThirdPartySDKUserData(ThirdPartySDKProviderType providerType, boolean login, String accessToken) {
        this.providerType = providerType;
        this.login = login;
        this.accessToken = accessToken;
    }

    public ThirdPartySDKProviderType getProviderType() { return providerType; }
    public void setProviderType(ThirdPartySDKProviderType providerType) { this.providerType = providerType; }
    public boolean isLogin() { return login; }
    public void setLogin(boolean login) { this.login = login; }
    public String getAccessToken() { return accessToken; }
    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getAltUserId() { return altUserId; }
    public void setAltUserId(String altUserId) { this.altUserId = altUserId; }
    public String getMobileId() { return mobileId; }
    public void setMobileId(String mobileId) { this.mobileId = mobileId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getFirstName() { return firstName; }
    public void setFirstName(String firstName) { this.firstName = firstName; }
    public String getLastName() { return lastName; }
    public void setLastName(String lastName) { this.lastName = lastName; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
}
