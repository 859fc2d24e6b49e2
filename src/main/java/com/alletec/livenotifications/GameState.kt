package com.alletec.livenotifications

/** Where a game stands: before it starts, while it is played, after it ends. */
enum class GameState {
    PRE,
    LIVE,
    POST
}
