package com.alletec.livenotifications

/**
 * Every field is nullable and stays null unless set.
 */
class Driver {

    var ShortName: String? = null
    var Time: String? = null
    var GridPosition: Int? = null
    var TeamColor: String? = null
    var Tire: Tire? = null
    var TeamLogoURL: String? = null
}
