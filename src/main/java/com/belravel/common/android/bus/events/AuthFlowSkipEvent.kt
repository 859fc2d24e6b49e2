/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.belravel.common.android.bus.events

class AuthFlowSkipEvent
