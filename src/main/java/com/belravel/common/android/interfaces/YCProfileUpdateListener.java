/*
 * Callback contract for receiving linked-profile account details and for being told of a
 * single-sign-on logout by authentication type.
 */
package com.belravel.common.android.interfaces;

import com.belravel.common.android.thirdparty.data.AuthenticationType;

import java.util.HashMap;

public interface YCProfileUpdateListener
{
    void linkedProfileAvailable(boolean hasLinkedAccount, boolean loggedIn, String userId, HashMap<String, String> userData);
    void ycSSOLogout(AuthenticationType type);
}
