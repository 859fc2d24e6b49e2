package com.belravel.nba.mobile.accounts.data;

import java.io.Serializable;

/**
 * The accounts the signed-in user has authenticated with on a landing page.
 */
public class AuthedUserAccounts implements Serializable {
}
