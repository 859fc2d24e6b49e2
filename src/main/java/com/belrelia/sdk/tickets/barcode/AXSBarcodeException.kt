/*
 * Base barcode error carrying only a message; it extends Throwable directly and is open for
 * subclasses.
 */
package com.belrelia.sdk.tickets.barcode

open class AXSBarcodeException(message : String) : Throwable(message)
