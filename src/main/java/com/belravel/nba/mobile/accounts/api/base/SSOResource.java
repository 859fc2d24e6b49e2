package com.belravel.nba.mobile.accounts.api.base;

/**
 * What an SSO method makes of a successful response (a ticket, a token, a profile ...).
 */
public interface SSOResource {
}
