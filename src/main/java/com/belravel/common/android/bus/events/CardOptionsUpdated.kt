package com.belravel.common.android.bus.events

/** The options of the card with this uuid were edited. */
class CardOptionsUpdated(val uuid: String?)
