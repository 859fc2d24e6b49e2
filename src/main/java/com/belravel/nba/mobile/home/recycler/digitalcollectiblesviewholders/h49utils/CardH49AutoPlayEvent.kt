package com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders.h49utils

/**
 * Posted on the RxBus when the H49 auto play setting changed, so the collectible cards showing
 * redraw with it.
 */
class CardH49AutoPlayEvent
