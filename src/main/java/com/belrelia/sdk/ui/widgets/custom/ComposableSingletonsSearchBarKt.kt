/*
 * Keeps fixed composable lambdas, each created once in this object, that render SearchBar in
 * several states: with a filled search term, with an empty term and a custom palette, and with
 * fromStub set. Each SearchBar lambda reads its leadingIcon from a sibling property, so a
 * SearchBar lambda and its icon property must be renamed or removed together. The SearchBar bodies
 * read those properties only when they run, so the order of declarations here does not affect
 * initialization.
 */
package com.belrelia.sdk.ui.widgets.custom

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowLeft
import androidx.compose.runtime.Composable
import com.belrelia.sdk.ui.theme.AxsColors

@Suppress("ktlint")
internal object ComposableSingletonsSearchBarKt {
    internal val lambda_1: @Composable () -> Unit = ComposableSingletonsSearchBarKt1

    internal val lambda_2: @Composable () -> Unit =
        @Composable {
            LeadingIcon(Icons.AutoMirrored.Filled.ArrowLeft)
        }

    internal val lambda_3: @Composable () -> Unit =
        @Composable {
            SearchBar(
                searchTerm = "Coldplay",
                leadingIcon = lambda_2
            )
        }

    internal val lambda_4: @Composable () -> Unit =
        @Composable {
            LeadingIcon(Icons.AutoMirrored.Filled.ArrowLeft)
        }

    internal val lambda_5: @Composable () -> Unit =
        @Composable {
            SearchBar(
                searchTerm = "Coldplay",
                leadingIcon = lambda_4
            )
        }

    internal val lambda_6: @Composable () -> Unit = ComposableSingletonsSearchBarKt10

    internal val lambda_7: @Composable () -> Unit = ComposableSingletonsSearchBarKt11

    internal val lambda_8: @Composable () -> Unit = ComposableSingletonsSearchBarKt12

    /**
     * Empty search term with a "Search" placeholder and an explicit palette. fillColor is grey800
     * at 0.2 alpha, so the fill is translucent rather than solid.
     */
    internal val lambda_9: @Composable () -> Unit =
        @Composable {
            SearchBar(
                searchTerm = "",
                placeholderText = "Search",
                colors =
                    SearchBarDefaults.searchBarColors(
                        iconColor = AxsColors.white,
                        fillColor = AxsColors.grey800.copy(alpha = 0.2f),
                        searchTextColor = AxsColors.grey800,
                        enableButtonColor = AxsColors.indigo100,
                        placeholderColor = AxsColors.grey600
                    ),
                leadingIcon = lambda_8
            )
        }

    internal val lambda_10: @Composable () -> Unit =
        @Composable {
            LeadingIcon(Icons.AutoMirrored.Filled.ArrowLeft)
        }

    /**
     * Empty search term with fromStub set to true. lambda_13 builds the same bar with its own icon
     * lambda, lambda_12.
     */
    internal val lambda_11: @Composable () -> Unit =
        @Composable {
            SearchBar(
                searchTerm = "",
                fromStub = true,
                leadingIcon = lambda_10
            )
        }

    internal val lambda_12: @Composable () -> Unit =
        @Composable {
            LeadingIcon(Icons.AutoMirrored.Filled.ArrowLeft)
        }

    internal val lambda_13: @Composable () -> Unit =
        @Composable {
            SearchBar(
                searchTerm = "",
                fromStub = true,
                leadingIcon = lambda_12
            )
        }
}
