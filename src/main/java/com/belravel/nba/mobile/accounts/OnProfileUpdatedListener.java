package com.belravel.nba.mobile.accounts;

/**
 * A screen that waits for the user's profile to be updated, and hears whether the update worked.
 */
public interface OnProfileUpdatedListener {
    void onProfileUpdated(boolean success);
}
