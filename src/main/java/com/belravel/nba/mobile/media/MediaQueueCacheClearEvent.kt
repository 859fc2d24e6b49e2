package com.belravel.nba.mobile.media

/** Posted on the MEDIA_PLAYER_QUEUE_CLEAR bus when the queue header's "Clear" is tapped. */
class MediaQueueCacheClearEvent
