/*
 * One dashboard entry with a title, an optional icon and a URL.
 */
package com.belrelia.sdk.fa.dashboard

data class AXSDashboardOption(
    val title: String,
    val icon: AXSDashboardOptionIcon = AXSDashboardOptionIcon.None,
    val url: String
)
