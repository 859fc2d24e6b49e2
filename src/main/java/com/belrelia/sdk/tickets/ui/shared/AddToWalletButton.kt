/*
 * Draws a full-width, black, pill-shaped button with a wallet image centered inside, plus previews
 * in several locales. The button has no click handler of its own. Callers attach clicking and any
 * other behavior through the modifier, which is chained after the built-in styling.
 */
package com.belrelia.sdk.tickets.ui.shared

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.tickets.R

@Composable
fun AddToWalletButton(
    modifier: Modifier = Modifier
) {
    // A 50 percent corner size makes fully rounded ends. Background, border and clip all reuse
    // this shape so their outlines match.
    val shape = RoundedCornerShape(50)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(53.dp)
            .background(color = Color.Black, shape = shape)
            .border(width = 1.dp, Color(0xFF747775), shape = shape)
            .clip(shape)
            .semantics(mergeDescendants = true) {
                // Merging descendants with the Button role lets accessibility services announce
                // the image's description as a single button.
                role = Role.Button
            }
            .then(modifier)
    ) {
        Image(
            painter = painterResource(id = R.drawable.axs_button_wallet_content),
            contentDescription = "Add to Google Wallet",
            modifier = Modifier
                .height(34.dp)
                .align(Alignment.Center)
        )
    }
}

@Preview
@Composable
private fun Preview() {
    AddToWalletButton()
}

/**
 * painterResource resolves the drawable in the preview's locale, so these previews show any
 * locale-specific variant of the artwork.
 */
@Preview(locale = "ja")
@Composable
private fun PreviewJaLocale() {
    AddToWalletButton()
}


@Preview(locale = "fr")
@Composable
private fun PreviewFrLocale() {
    AddToWalletButton()
}

@Preview(locale = "sv")
@Composable
private fun PreviewSvLocale() {
    AddToWalletButton()
}
