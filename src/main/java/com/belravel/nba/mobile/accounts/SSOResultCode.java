package com.belravel.nba.mobile.accounts;

/**
 * How a sign-in or account-link screen ended, handed back to the screen that opened it by name.
 */
public enum SSOResultCode {
    THIRD_PARTY_LOGIN_SUCCESS,
    THIRD_PARTY_LOGIN_NEED_YC_REGISTRATION,
    LINK_ACCOUNT_SUCCESS,
    THIRD_PARTY_YC_REGISTRATION_SUCCESS,
    LINK_ACCOUNT_FAILURE
}
