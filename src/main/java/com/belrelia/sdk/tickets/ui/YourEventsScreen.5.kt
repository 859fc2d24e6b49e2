package com.belrelia.sdk.tickets.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.widgets.LinkText

/**
 * Shows the explanation text with a "learn more" link beside it. Only the link calls onClick.
 */
@Composable
internal fun TicketsExplanation(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.background)
            .padding(16.dp)
            .testTag("LearnMoreRow"),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val annotatedString = stringResource(id = R.string.axs_tickets_your_events_dont_see_tickets)
        Text(
            text = annotatedString,
            color = MaterialTheme.colorScheme.onBackground,
            style = MaterialTheme.typography.bodyMedium,
        )
        LinkText(
            text = stringResource(R.string.axs_tickets_your_events_dont_see_tickets_learn_more),
            modifier = Modifier
                .padding(start = 4.dp)
                .clearAndSetSemantics {
                    // Replaces the link's own semantics, so screen readers announce it as a "Learn
                    // more" button whatever the displayed link text is.
                    contentDescription = "Learn more"
                    role = Role.Button
                    // The tag is set inside the replaced semantics so tests can still find the
                    // link node.
                    testTag = "LearnMoreLink"
                },
            style = MaterialTheme.typography.labelLarge.copy(fontSize = 14.sp),
            onClick = onClick
        )
    }
}

@Composable
private fun LoadingPage(loadingOrderCount: Int = 3) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each card pads itself by 16dp on all sides, so neighbouring cards sit 32dp apart. A
        // count of zero or less leaves the column empty.
        for (i in 0 until loadingOrderCount) {
            LoadingOrderCard(
                modifier = Modifier.padding(16.dp)
            )
        }
    }
}
