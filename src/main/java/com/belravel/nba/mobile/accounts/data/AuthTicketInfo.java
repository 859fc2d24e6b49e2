package com.belravel.nba.mobile.accounts.data;

import com.belravel.nba.mobile.accounts.api.base.SSOResource;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;

/**
 * A sign-in ticket from the SSO server with the span it stays valid for, and when that span ends.
 */
public class AuthTicketInfo implements Serializable, SSOResource {

    public final String ticket;
    /** The valid span as the server gave it, in seconds. */
    public final String expiration_rel_string;
    public final long expiration_abs_millis;
    public final String expiration_abs_string;
    public final boolean authenticated;
    public final boolean refreshable;
    /** Whether this sign-in created the account. */
    public final boolean accountCreated;

    public AuthTicketInfo(String ticket, String validSpanSeconds, boolean authenticated, boolean refreshable,
                          boolean accountCreated) {
        this.ticket = ticket;
        this.expiration_rel_string = validSpanSeconds;
        long span;
        try {
            span = Long.parseLong(validSpanSeconds.trim());
        } catch (RuntimeException e) {
            span = 0;
        }
        this.expiration_abs_millis = System.currentTimeMillis() + span * 1000L;
        this.expiration_abs_string = DateFormat.getDateTimeInstance().format(new Date(expiration_abs_millis));
        this.authenticated = authenticated;
        this.refreshable = refreshable;
        this.accountCreated = accountCreated;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiration_abs_millis;
    }
}
