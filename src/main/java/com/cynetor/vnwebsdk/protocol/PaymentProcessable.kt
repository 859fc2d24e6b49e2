package com.cynetor.vnwebsdk.protocol

import android.content.Context

/**
 * An external payment processor: it charges [data] and hands the result to [completion], which
 * passes it on to the page.
 */
interface PaymentProcessable {
    fun processPayment(context: Context, data: TransactionData, completion: (PaymentRepresentable) -> Unit)
}
