/*
 * Tags which third-party SDK a ticketing login or logout came from.
 */
package com.belravel.common.android.thirdparty;

public enum ThirdPartySDKProviderType {
    TICKETMASTER,
    SEATGEEK,
    AXS,
    GIGYA,
    UNKNOWN
}
