package com.belravel.nba.mobile.rewards;

import java.io.Serializable;

/**
 * The texts the legacy loyalty config gives a sign-in screen: its title and description.
 */
public class LegacyLoyaltyConfigData implements Serializable {
    public String title;
    public String description;
}
