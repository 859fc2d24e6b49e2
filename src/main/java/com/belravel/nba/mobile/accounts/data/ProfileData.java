package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.thirdparty.data.AuthenticationType;

import java.util.Locale;

/**
 * The user's profile as the integrations see it: data kept per segment, one segment for the
 * app's own account and one for each third-party account type.
 */
public class ProfileData {

    /** The profile segment of an account type, e.g. TICKETMASTER_ARCHTICS gives "ticketmaster_archtics". */
    public static String getSegmentFromAuthType(AuthenticationType type) {
        return type == null ? "" : type.name().toLowerCase(Locale.US);
    }
}
