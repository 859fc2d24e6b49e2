package com.belrelia.sdk.ui.providers

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import java.util.Locale

/** How the device's language writes a person's name: given name first, or family name first. */
data class LocaleData(val nameOrder: NameOrder) {
    enum class NameOrder { Plain, FamilyFirst }

    companion object {
        // Languages that put the family name before the given name.
        private val FAMILY_NAME_FIRST = setOf("ja", "ko", "zh", "hu", "vi")

        fun of(locale: Locale): LocaleData =
            LocaleData(if (locale.language in FAMILY_NAME_FIRST) NameOrder.FamilyFirst else NameOrder.Plain)
    }
}

/** The name order of the device's language when the screen is first drawn. */
val LocalLocaleData: ProvidableCompositionLocal<LocaleData> = staticCompositionLocalOf { LocaleData.of(Locale.getDefault()) }
