/* Stand-in for Braintree v3's BraintreeListener (see BraintreeFragment). */
package com.braintreepayments.api.interfaces;

public interface BraintreeListener {
}
