package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * What the password recovery steps collect: the account's email, the recovery PIN the user was
 * sent, and the new password.
 */
public class ForgotPasswordData implements Serializable {
    private String email = "";
    private String userPinEntry = "";
    private String newPassword = "";

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email == null ? "" : email;
    }

    public String getUserPinEntry() {
        return userPinEntry;
    }

    public void setUserPinEntry(String userPinEntry) {
        this.userPinEntry = userPinEntry == null ? "" : userPinEntry;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword == null ? "" : newPassword;
    }
}
