/*
 * Renders a clickable, elevated card telling the user that adding to a collection is a premium
 * feature and asking them to sign in, with the body text laid out inside an AccentedInfo block.
 * The same onClick callback goes to both the outer Card and AccentedInfo, so a tap on either
 * reaches the caller's handler. The two previews wrap the card in AxsThemePreview and use its
 * default empty callback.
 */
package com.belrelia.sdk.events.ui.shared

import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.theme.AxsThemePreview

/**
 * An information card directing the user to unlock additional features.
 * Rendered as a clickable [Card] exposed to accessibility services as a button.
 *
 * @param modifier Modifier applied to the outer card.
 * @param onClick Callback invoked when the card or action is clicked.
 */
@Composable
fun UnlockFeaturesCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The Card is given the Button role for accessibility, and mergeDescendants = false keeps its
    // children's semantics as separate nodes instead of folding them into this one.
    Card(
        onClick = onClick,
        modifier = modifier.semantics(mergeDescendants = false) {
            role = Role.Button
        },
        elevation = CardDefaults.cardElevation(
            defaultElevation = 4.dp,
        ),
    ) {
        // The text color is read from LocalContentColor inside the content lambda, so it follows
        // whatever content color is in effect where AccentedInfo places that content.
        AccentedInfo(
            onClick = onClick,
            content = {
                val contentColor = LocalContentColor.current
                Text(
                    text = "Adding to a collection is a premium feature. " +
                        "Our Premium team is developing additional features to " +
                        "provide personalization and better control over the events " +
                        "you want to remember. You will find the rest of premium features " +
                        "coming up in the app. Please sign in to unlock this content and more.",
                    style = MaterialTheme.typography.bodySmall,
                    color = contentColor,
                )
            },
        )
    }
}

/**
 * This preview renders at API level 31 on a background, with the card's default empty onClick.
 */
@Preview(
    name = "UnlockFeaturesCard - Light",
    apiLevel = 31,
    showBackground = true,
)
@Composable
private fun PreviewLight() {
    AxsThemePreview(
        content = {
            UnlockFeaturesCard()
        },
    )
}

@Preview(
    name = "UnlockFeaturesCard - Dark",
    apiLevel = 31,
    showBackground = true,
)
@Composable
private fun PreviewDark() {
    AxsThemePreview(
        content = {
            UnlockFeaturesCard()
        },
    )
}
