package com.belravel.common.android.bus.events

/** A card changed its height; the list re-lays out. */
class CardResizeEvent
