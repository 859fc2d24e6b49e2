/*
 * Draws country selection UI in Compose. A compact picker row shows a flag and "+phone code", or a
 * dropdown arrow when no country is known. A scrollable list shows countries and reports the
 * tapped one through onSelected. The list is built from a CountriesSource, with the preferable ISO
 * codes moved to the top. Flags are found by reflection over the drawable fields, using a name
 * built from the country's English display name. The picker row only calls onClick, so the caller
 * decides when to show the list.
 */
package com.belrelia.sdk.ui.widgets.country

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.models.Country
import com.belrelia.sdk.source.LocalCountriesSource
import com.belrelia.sdk.ui.scaffolds.ToolbarScreenLayout
import com.belrelia.sdk.ui.theme.AxsThemePreview
import com.belrelia.sdk.ui.theme.isLightTheme
import com.belrelia.sdk.utils.CountriesSource
import java.util.Locale

@Composable
fun AxsCountryPicker(
    modifier: Modifier = Modifier,
    country: Country?,
    enabled: Boolean = true,
    onClick: () -> Unit = { },
) {
    // The clickable comes before the caller's modifier, so any padding the caller adds lies inside
    // the tappable area.
    Row(
        modifier = Modifier
            .clickable(enabled = enabled, onClick = onClick)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (country != null) SelectedCountry(country) else NoSelectedCountry()
    }
}

@Composable
fun AxsCountryPicker(
    modifier: Modifier = Modifier,
    phoneCode: Int?,
    enabled: Boolean = true,
    source: CountriesSource = LocalCountriesSource(LocalContext.current),
    onClick: () -> Unit = { },
) {
    Row(
        modifier = Modifier
            .clickable(enabled = enabled, onClick = onClick)
            .then(modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null phone code skips the lookup and shows the arrow placeholder. The lookup is not
        // remembered, so it runs again each time this row recomposes.
        val country = phoneCode?.let { source.getByPhoneCode(it) }
        if (country != null) SelectedCountry(country) else NoSelectedCountry()
    }
}

/**
 * The flag drawable of a country given by its ISO code: the flag named after the country's English
 * name ("GB" is flag_united_kingdom, "US" flag_united_states_of_america).
 */
internal fun getFlagResource(countryCode: String): Int {
    // For "US" the display name "United States" becomes "united_states". There is no exact field
    // of that name, so the prefix match below finds flag_united_states_of_america.
    val name = Locale("", countryCode).getDisplayCountry(Locale.ENGLISH)
        .lowercase(Locale.ENGLISH).replace(Regex("[^a-z0-9]+"), "_").trim('_')
    // Every call scans all drawable fields. This happens during composition for each flag drawn,
    // including every visible list row.
    val flags = R.drawable::class.java.fields
    val flag = flags.firstOrNull { it.name == "flag_$name" }
        ?: flags.firstOrNull { it.name.startsWith("flag_$name") }
        ?: flags.first { it.name == "flag_united_states_of_america" }
    // The field is static, so it is read with a null receiver; its int value is the drawable
    // resource id.
    return flag.getInt(null)
}

@Composable
fun AxsCountryFlag(countryCode: String, modifier: Modifier = Modifier) {
    // The fixed 24dp width is applied before the caller's modifier, so the caller can add to it
    // but it stays the base size.
    Image(
        painter = painterResource(getFlagResource(countryCode)),
        contentDescription = "",
        modifier = Modifier.width(24.dp).then(modifier)
    )
}

@Composable
private fun SelectedCountry(country: Country) {
    AxsCountryFlag(country.abbr)

    Spacer(modifier = Modifier.width(8.dp))

    // For example, phoneCode 44 renders as "+44".
    Text("+${country.phoneCode}")
}

@Composable
private fun NoSelectedCountry() {
    Image(
        imageVector = Icons.Default.ArrowDropDown,
        contentDescription = "",
        modifier = Modifier.width(24.dp),
    )

    // The spacer keeps the same 8dp gap that the selected layout has after its flag.
    Spacer(modifier = Modifier.width(8.dp))
}

@Composable
fun AxsCountryPickerDialog(
    modifier: Modifier = Modifier,
    country: Country? = null,
    title: String? = null,
    source: CountriesSource = LocalCountriesSource(LocalContext.current),
    preferableCountries: List<String> = emptyList(),
    onSelected: (Country) -> Unit = { },
    onBack: () -> Unit = { },
) {
    // A null title becomes an empty toolbar title. The title is not passed down to the content, so
    // no sticky header appears here.
    ToolbarScreenLayout(
        modifier = modifier,
        title = title ?: "",
        onClose = onBack,
    ) {
        AxsCountryPickerContent(
            country = country,
            source = source,
            preferableCountries = preferableCountries,
            onSelected = onSelected,
        )
    }
}

@Composable
fun AxsCountryPickerContent(
    modifier: Modifier = Modifier,
    title: String? = null,
    country: Country? = null,
    source: CountriesSource = LocalCountriesSource(LocalContext.current),
    preferableCountries: List<String> = emptyList(),
    onSelected: (Country) -> Unit = { },
) {
    // remember has no keys, so the ordered list is built once while this content stays in
    // composition. Later changes to source or preferableCountries are not picked up.
    val countries = remember { rearrangeCountries(source.getCountries(), preferableCountries) }
    LazyColumn(modifier = modifier) {
        if (title != null) {
            stickyHeader {
                Text(
                    text = title,
                    style = MaterialTheme.typography.headlineSmall,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = MaterialTheme.colorScheme.surface)
                        .padding(16.dp),
                )
            }
        }
        items(countries.size) {
            val item = countries[it]
            CountryRow(
                country = item,
                selected = item == country,
                onClick = remember(onSelected, item) { { onSelected(item) } },
            )
        }
    }
}

@Composable
private fun CountryRow(country: Country, selected: Boolean = false, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Image(
            painter = painterResource(getFlagResource(country.abbr)),
            contentDescription = "",
            modifier = Modifier.width(24.dp),
        )

        Text(
            text = country.name,
            modifier = Modifier
                .weight(1f)
                .padding(start = 16.dp),
            style = MaterialTheme.typography.bodyLarge.run {
                if (selected) copy(fontWeight = FontWeight.SemiBold) else this
            },
        )

        Text(
            text = "+${country.phoneCode}",
            style = MaterialTheme.typography.bodyLarge,
            color = MaterialTheme.colorScheme.onBackground,
        )

        // This 24dp box is present even when unselected, so the phone codes line up across all
        // rows.
        Box(Modifier.width(24.dp)) {
            if (selected) {
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .background(
                            color = MaterialTheme.colorScheme.run {
                                // The dot uses primaryContainer in light theme and onSurface
                                // otherwise.
                                if (isLightTheme()) primaryContainer else onSurface
                            },
                            shape = CircleShape,
                        )
                        .size(8.dp),
                )
            }
        }
    }
}

// Preferable countries first, in the given order, then the rest sorted by name.
private fun rearrangeCountries(
    countries: List<Country>,
    preferableCountries: List<String>,
): List<Country> {
    // Each preferable code must match some country case-insensitively, or first throws. A code
    // listed twice puts that country in the result twice.
    val preferable = preferableCountries.map { s -> countries.first { it.abbr.equals(s, true) } }
    val others = countries
        .filter { c -> preferableCountries.none { c.abbr.equals(it, true) } }
        .sortedBy { it.name }
    return preferable + others
}

@Composable
@Preview
private fun DialogPreview() = AxsThemePreview {
    AxsCountryPickerDialog(
        country = null,
        title = "My dialog",
    )
}

@Composable
@Preview
private fun PickerPreview() = AxsThemePreview {
    // Uses the default LocalCountriesSource built from the preview's context.
    AxsCountryPickerContent()
}
