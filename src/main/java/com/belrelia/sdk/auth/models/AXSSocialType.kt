package com.belrelia.sdk.auth.models

/**
 * Social networks a profile can be connected to; [key] names the network in the profile API's
 * paths, headers and social lists.
 */
enum class AXSSocialType(val key: String) {
    Facebook("facebook"),
    Blizzard("blizzard"),
    Apple("apple"),
}
