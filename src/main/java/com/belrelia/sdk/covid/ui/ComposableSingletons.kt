/*
 * Supplies sample content for the covid UI components as composable lambdas that call
 * AxsCovidAlert, AxsSafetyBadgesInfo or AxsSafetyBadge with fixed arguments. Each lambda is a val
 * on a nested object, so it is built once on first access and then shared.
 */
package com.belrelia.sdk.covid.ui

import androidx.compose.runtime.Composable
import com.belrelia.sdk.shared.models.AXSSafetyIcon
import com.belrelia.sdk.shared.models.PreviewData

/**
 * Holds composable lambdas that capture nothing, so each one is created once and reused.
 */
object ComposableSingletons {

    /**
     * singleton class for covid alert component
     */
    object AxsCovidAlertKt {

        /**
         * Composable for a preview of the covid alert component
         */
        internal val lambda_1: @Composable () -> Unit = {
            AxsCovidAlert(null)
        }
    }

    /**
     * The badge-info lambdas all read PreviewData.venue and differ only in the icon list they
     * pass.
     */
    object AxsSafetyBadgesInfoKt {
        /**
         * One icon, with text.
         */
        internal val lambda_1: @Composable () -> Unit = {
            val venue = PreviewData.venue
            AxsSafetyBadgesInfo(listOf(AXSSafetyIcon("1", null, "Text")), venue)
        }

        /**
         * Two icons with ids "1" and "3", both with text.
         */
        internal val lambda_2: @Composable () -> Unit = {
            val venue = PreviewData.venue
            AxsSafetyBadgesInfo(listOf(AXSSafetyIcon("1", null, "Text"), AXSSafetyIcon("3", null, "Another")), venue)
        }
        /**
         * Six icons whose third argument is null, so no text is passed for any icon.
         */
        internal val lambda_3: @Composable () -> Unit = {
            val venue = PreviewData.venue
            AxsSafetyBadgesInfo(
                listOf(
                    AXSSafetyIcon("1", null, null),
                    AXSSafetyIcon("2", null, null),
                    AXSSafetyIcon("3", null, null),
                    AXSSafetyIcon("4", null, null),
                    AXSSafetyIcon("5", null, null),
                    AXSSafetyIcon("6", null, null)
                ),
                venue
            )
        }
        /**
         * Passes the same arguments as lambda_1.
         */
        internal val lambda_4: @Composable () -> Unit = {
            val venue = PreviewData.venue
            AxsSafetyBadgesInfo(listOf(AXSSafetyIcon("1", null, "Text")), venue)
        }

        /**
         * Renders a single AxsSafetyBadge on its own, with no venue argument.
         */
        internal val lambda_5: @Composable () -> Unit = {
            AxsSafetyBadge(AXSSafetyIcon("1", null, "Text"))
        }
    }
}
