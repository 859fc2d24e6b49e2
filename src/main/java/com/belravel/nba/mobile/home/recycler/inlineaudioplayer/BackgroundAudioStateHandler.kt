package com.belravel.nba.mobile.home.recycler.inlineaudioplayer

/**
 * The side of the shared inline audio player that a card list holds while it is in the
 * background (CardListFragment keeps InlineAudioPlayer under this type).
 */
interface BackgroundAudioStateHandler
