/*
 * Immutable payload holding one nullable mcid string, with no behavior.
 */
package com.belravel.common.android.bus.events

class AdobeMCIDAvailable(val mcid: String?)
