/*
 * Draws a full-width primary button labelled with the safety-agree string, which calls accept when
 * tapped.
 */
package com.belrelia.sdk.events.ui.event

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.events.R
import com.belrelia.sdk.ui.widgets.AxsPrimaryButton

internal class SafetyAgreeButton(
    private val accept: () -> Unit
) {
    @Composable
    fun Content() {
            // The IAcknowledge test tag is how UI tests find this button, so renaming it breaks
            // those lookups. The 16dp padding applies on all sides after the width is filled.
            AxsPrimaryButton(
                text = stringResource(R.string.event_details_modal_safety_agree),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .testTag("IAcknowledge"),
                onClick = accept
            )
    }

}
