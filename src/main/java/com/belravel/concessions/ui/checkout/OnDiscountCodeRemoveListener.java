/*
 * Reports that the user asked to remove a discount code.
 */
package com.belravel.concessions.ui.checkout;

public interface OnDiscountCodeRemoveListener {
    void onDiscountCodeRemove(String lineItemID, String discountCode);
}
