package com.belravel.nba.mobile.media

import com.belravel.common.android.model.MediaItem

/** Posted on the VIDEO_Q_BUS bus when a queued video is tapped, with its adapter position. */
class VideoClickedEvent(val mediaItem: MediaItem, val position: Int)
