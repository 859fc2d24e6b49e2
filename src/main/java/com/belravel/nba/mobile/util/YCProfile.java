package com.belravel.nba.mobile.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The profile attributes a web page asks to receive (third-party passing of type PROFILE): each
 * key of {@link #keys} names an attribute of the signed-in user's combined profile, its value the
 * parameter name it is sent under. When {@link #segment} is set the attributes come from that
 * profile segment instead.
 */
public class YCProfile {
    public Map<String, String> keys = new HashMap<>();
    public String segment;

    public YCProfile() {
    }

    public YCProfile(Map<String, String> keys, String segment) {
        if (keys != null) this.keys = keys;
        this.segment = segment;
    }
}
