/*
 * A named ArrayList of DayOfEventData, so it keeps insertion order and allows duplicate entries.
 */
package com.belrelia.sdk.tickets.cache

class DayOfEventOverlaysData : ArrayList<DayOfEventData>()
