/*
 * Supplies the default colors for a search bar and packs them into a SearchBarColors value. It is
 * composable because the defaults read MaterialTheme.colorScheme and AxsColors.themeColor during
 * composition; the foreground default comes from AxsColors.themeColor choosing between black and
 * white.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.belrelia.sdk.ui.theme.AxsColors

/**
 * Any argument left out falls back to the theme value resolved at the call site.
 */
object SearchBarDefaults{
    @Composable
    fun searchBarColors(
        containerColor: Color = Color.Transparent,
        foregroundColor: Color = AxsColors.themeColor({ Color.Black }, { Color.White }),
        contentColor: Color = MaterialTheme.colorScheme.onBackground,
        trailingColor: Color = MaterialTheme.colorScheme.onBackground,
        leadingColor: Color = MaterialTheme.colorScheme.onBackground
    ) = SearchBarColors(
        containerColor = containerColor,
        foregroundColor = foregroundColor,
        contentColor = contentColor,
        leadingColor = leadingColor,
        trailingColor = trailingColor,
    )
}
