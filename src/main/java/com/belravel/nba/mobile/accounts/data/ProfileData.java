package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * The signed-in user's profile as the SSO server answers it: its entries, key to ProfileValue, in
 * the server's order. An empty profile stands for a signed-out user.
 */
public class ProfileData extends LinkedHashMap<String, ProfileValue> implements SSOResource {

    public static final String KEY_FIRST_NAME = "first_name";
    public static final String KEY_LAST_NAME = "last_name";
    public static final String KEY_IMAGE_URL = "image_url";

    public ProfileData() {
    }

    /** Reads the Entry children (Key, Value) of a Profile answer. */
    public ProfileData(Node profileNode) {
        for (Node entry : profileNode.getChildrenWithName("Entry")) {
            String key = entry.getTextForChild("Key");
            put(key, new ProfileValue(key, entry.getTextForChild("Value")));
        }
    }

    /** The value of the key, "" when the profile has none. */
    public String getValue(String key) {
        ProfileValue value = get(key);
        return value == null ? "" : value.value;
    }

    public String getFirst() {
        return getValue(KEY_FIRST_NAME);
    }

    public String getLast() {
        return getValue(KEY_LAST_NAME);
    }

    /** The URL of the user's profile photo, "" when none is set. */
    public String getProfileImage() {
        return getValue(KEY_IMAGE_URL);
    }

    /** The profile segment of an account type, e.g. TICKETMASTER_ARCHTICS gives "ticketmaster_archtics". */
    public static String getSegmentFromAuthType(AuthenticationType type) {
        return type == null ? "" : type.name().toLowerCase(Locale.US);
    }
}
