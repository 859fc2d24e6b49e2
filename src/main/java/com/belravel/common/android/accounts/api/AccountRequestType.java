package com.belravel.common.android.accounts.api;

/** Which account request an answer belongs to. */
public enum AccountRequestType {
    AUTHENTICATE, REGISTER, LINK_ACCOUNT, UNLINK_ACCOUNT, PROFILE, UPDATE_PROFILE, SEGMENTATION,
    PW_RESET_BEGIN, PW_RESET_VALIDATE, PW_RESET_END, GET_SEAT_INFO, GET_COMBINED_PROFILE, LINK_ACCOUNT_FACEBOOK, LINK_ACCOUNT_TWITTER
}
