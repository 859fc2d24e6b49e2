package com.belravel.nba.mobile.fish.data;

import java.io.Serializable;

/**
 * Where the patron's check-in came from, under "source" in the patron response.
 */
public class PatronSource implements Serializable {
}
