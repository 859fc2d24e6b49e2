/*
 * An empty Throwable with no message or cause, recognised only by its type.
 */
package com.belrelia.sdk.tickets.managers

internal class TicketConversionDelayedException : Throwable()
