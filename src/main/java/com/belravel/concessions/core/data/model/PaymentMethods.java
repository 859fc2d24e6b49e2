package com.belravel.concessions.core.data.model;

/**
 * Payment processors and payment kinds, by the names the server uses.
 */
public enum PaymentMethods {
    BRAINTREE, FREEDOMPAY, AUTHORIZEDOTNET, BAMBORA, APPETIZE, SHIFT4, BYPASS, SKIDATA, UCOM, FORTRESS,
    LAVA, GOOGLEPAY, YNZWALLET, TAPPIT, SPLIT
}
