/*
 * Callback given the result of a finished action; it may be null.
 */
package com.belravel.wallet.ui.util;

public interface OnActionCompleteListener<T> {
    void onActionComplete(T data);
}
