package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * One entry of the user's profile: its key and its value.
 */
public class ProfileValue implements Serializable {

    public final String key;
    public final String value;

    public ProfileValue(String key, String value) {
        this.key = key;
        this.value = value == null ? "" : value;
    }
}
