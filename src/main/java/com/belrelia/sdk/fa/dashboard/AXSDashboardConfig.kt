/*
 * Holds the dashboard's option list and skin. Its Builder starts empty or copies a config through
 * edit(), changes fields and returns a new config from build().
 */
package com.belrelia.sdk.fa.dashboard

data class AXSDashboardConfig(
    val options: List<AXSDashboardOption>,
    val fanAccountSkin: String = DEFAULT_SKIN
) {
    companion object{
        const val DEFAULT_SKIN = "sdkdefault"
    }

    fun edit(): Builder = Builder(this)

    @Suppress("UNUSED")
    class Builder() {
        private var configOptions: List<AXSDashboardOption> = emptyList()
        private var configSkin: String = DEFAULT_SKIN

        constructor(config: AXSDashboardConfig) : this() {
            configOptions = config.options
            configSkin = config.fanAccountSkin
        }

        fun setDashboardOptions(options: List<AXSDashboardOption>) = apply { this.configOptions = options }
        // Using += on the read-only list makes a new list each call, so a list passed in or copied
        // from a config is not changed.
        fun addDashboardOption(title: String, icon: AXSDashboardOptionIcon = AXSDashboardOptionIcon.None, url: String) = apply { configOptions += AXSDashboardOption(title, icon, url) }

        @Deprecated("Use main SDK config instead")
        fun setFanAccountSkin(skin: String) = apply { this.configSkin = skin }

        fun build(): AXSDashboardConfig {
            return AXSDashboardConfig(configOptions, configSkin)
        }
    }
}
