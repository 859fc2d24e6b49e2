package com.alletec.livenotifications

/**
 * Both values stay null when not supplied.
 */
class Tire {
    var Symbol: String? = null
    var Color: String? = null
}
