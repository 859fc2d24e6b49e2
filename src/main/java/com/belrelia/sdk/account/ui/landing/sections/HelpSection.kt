package com.belrelia.sdk.account.ui.landing.sections

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription

import com.belrelia.sdk.account.R
import com.belrelia.sdk.account.ui.landing.components.NavigatableMenuItem

@Composable
internal fun AxsHelpSection(content: @Composable () -> Unit) {
    Section(titleRes = R.string.axs_account_menu_section_help) { content() }
}

@Composable
internal fun HelpSectionContent(helpRoute: String?, goToAbout: () -> Unit, goToHelp: (String) -> Unit) {
    NavigatableMenuItem(
        resId = R.string.axs_account_menu_item_about,
        modifier = Modifier.testTag("About"),
        iconRes = R.drawable.ic_menu_more_about,
        onClick = goToAbout
    )
    // The Help item appears only when helpRoute is non-null; the About item is always shown.
    helpRoute?.let {
        // Keyed on the route and callback, so the click lambda stays the same object until either
        // changes.
        val onHelp = remember(it, goToHelp) { { goToHelp(it) } }
        NavigatableMenuItem(
            resId = R.string.axs_account_menu_item_help,
            modifier = Modifier
                .testTag("Help&Support")
                .clearAndSetSemantics {
                    // Replaces the item's child semantics, so screen readers announce only this
                    // fixed English text.
                    contentDescription = "Help & Support, Link, In list"
                },
            iconRes = R.drawable.ic_menu_more_help,
            onClick = onHelp
        )
    }
}
