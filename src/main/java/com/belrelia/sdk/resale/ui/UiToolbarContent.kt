package com.belrelia.sdk.resale.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.shared.AxsUserAvatar
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * The end of the resale toolbar: inside the AXS app, where resale is a tab of its own, the
 * member's avatar with the unread count opens the account.
 */
@Composable
internal fun RowScope.UiToolbarContent(
    isAxsApp: Boolean,
    state: ResaleContract.State,
    navigate: (ResaleDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
    user: AXSUserProfile,
) {
    Spacer(modifier = Modifier.weight(1f))
    if (isAxsApp) {
        AxsUserAvatar(
            user,
            state.user.listedOfferCount,
            Modifier
                .clickable { navigate { account() } }
                .clearAndSetSemantics {
                    contentDescription = "Profile of ${user.firstName} ${user.lastName}"
                    role = Role.Button
                },
        )
    }
}
