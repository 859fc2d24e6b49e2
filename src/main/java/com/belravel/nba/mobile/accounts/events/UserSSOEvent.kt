package com.belravel.nba.mobile.accounts.events

/**
 * Posted on the bus when the user signs in or out.
 */
class UserSSOEvent(val loggedIn: Boolean)
