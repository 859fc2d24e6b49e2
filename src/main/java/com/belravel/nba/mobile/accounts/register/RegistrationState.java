package com.belravel.nba.mobile.accounts.register;

/**
 * The steps of a registration; a step's form reports which one it completed.
 */
public enum RegistrationState {
    EMAIL
}
