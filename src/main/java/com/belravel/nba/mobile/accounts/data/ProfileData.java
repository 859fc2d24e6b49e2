package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.thirdparty.data.AuthenticationType;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The signed-in user's profile as the SSO server answers it: its entries, key to value, in the
 * server's order. An empty profile stands for a signed-out user.
 */
public class ProfileData implements SSOResource {

    private final Map<String, String> entries = new LinkedHashMap<>();

    public ProfileData() {
    }

    /** Reads the Entry children (Key, Value) of a Profile answer. */
    public ProfileData(Node profileNode) {
        for (Node entry : profileNode.getChildrenWithName("Entry")) {
            entries.put(entry.getTextForChild("Key"), entry.getTextForChild("Value"));
        }
    }

    public Map<String, String> getEntries() {
        return entries;
    }

    /** The entry of the key, or null when the profile has none. */
    public ProfileValue get(String key) {
        String value = entries.get(key);
        return value == null ? null : new ProfileValue(key, value);
    }

    public String getValue(String key) {
        String value = entries.get(key);
        return value == null ? "" : value;
    }

    /** The profile segment of an account type, e.g. TICKETMASTER_ARCHTICS gives "ticketmaster_archtics". */
    public static String getSegmentFromAuthType(AuthenticationType type) {
        return type == null ? "" : type.name().toLowerCase(Locale.US);
    }
}
