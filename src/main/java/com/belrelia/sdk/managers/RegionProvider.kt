package com.belrelia.sdk.managers

import android.content.Context
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.utils.CountriesSource
import java.util.Locale
import org.koin.core.annotation.Single

/** The country of the device's region, as the phone-number picker lists it. */
@Single
class RegionProvider(private val context: Context, private val countriesSource: CountriesSource) {
    val currentCountry: Country
        get() = countriesSource.getByAbbreviation(Locale.getDefault().country)
}
