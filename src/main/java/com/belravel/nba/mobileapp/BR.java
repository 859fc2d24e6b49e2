package com.belravel.nba.mobileapp;

/**
 * Binding resource ids of the app module. Its layouts declare no variables, so only the id that
 * stands for every property is defined.
 */
public class BR {
  public static final int _all = 0;
}
