package com.belravel.common.android.accounts.api;

/** Which account request an answer belongs to. */
public enum AccountRequestType {
    AUTHENTICATE, REGISTER, LINK_ACCOUNT, UNLINK_ACCOUNT, PROFILE, UPDATE_PROFILE, SEGMENTATION
}
