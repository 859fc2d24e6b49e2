/*
 * Shows the unlock features card at full width, with 16 dp start, end and bottom padding and 36 dp
 * top padding. A tap goes through navigate with the signUp direction. The click lambda is
 * remembered with navigate as its key, so the card receives the same handler across
 * recompositions.
 */
package com.belrelia.sdk.events.ui.artist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belrelia.sdk.events.ui.shared.UnlockFeaturesCard
import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * "Unlock features" card content; a tap navigates to sign-up.
 */
internal class UnlockFeaturesContent(
    private val navigate: (block: ArtistDetailsDirections.() -> (AxsNavHostController) -> Unit) -> Unit,
) {
    @Composable
    operator fun invoke() {
        UnlockFeaturesCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(PaddingValues(start = 16.dp, top = 36.dp, end = 16.dp, bottom = 16.dp)),
            onClick = remember(navigate) { { navigate { signUp() } } },
        )
    }
}
