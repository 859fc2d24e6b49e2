/*
 * Shows a ticket's mobile ID QR code in a fixed-size frame, with an optional refresh button beside
 * it, the account name and a brand row below. A null bitmap shows a placeholder image with no
 * spinner; a real bitmap gets a looping Lottie spinner drawn on top. Each tap on refresh starts a
 * rotation animation on a remembered Animatable and calls the caller's callback at once. After the
 * first composition, every change of the bitmap triggers a TalkBack announcement.
 */
package com.belrelia.sdk.tickets.ui.shared

import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.belrelia.sdk.tickets.R
import com.belrelia.sdk.ui.modifiers.sensitiveData
import com.belrelia.sdk.ui.theme.AxsColors
import com.belrelia.sdk.ui.utils.sendTalkBackAnnouncement
import kotlinx.coroutines.launch

@Composable
internal fun AxsMobileIdBarcode(
    barcode: Bitmap?,
    showControls: Boolean = true,
    onRefresh: (() -> Unit)? = null,
    name: String
) {
    val initialBarcode = remember { barcode } // first barcode shown, later ones are announced as updates
    val context = LocalContext.current
    // Keyed on the bitmap, so this reruns on every new barcode. Trace: first shown A, nothing
    // announced; then B, announced; then null, also announced, since null differs from A. If the
    // first value was null, the first real bitmap is announced.
    LaunchedEffect(barcode) {
        if (initialBarcode != barcode) {
            context.sendTalkBackAnnouncement("AXS Mobile ID QR Code Updated")
        }
    }

    val scope = rememberCoroutineScope()
    // Holds the refresh icon's rotation in degrees, starting at 0. It is read during composition,
    // so the button redraws on each animation frame.
    val animatable = remember { Animatable(0f) }

    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Add spacer to keep Barcode located on the center of the screen
            Spacer(Modifier.weight(1f))
            MobileIdOrderBarcode(barcode = barcode)
            // This weighted box matches the leading spacer's width even when no button is shown,
            // so the barcode stays centred either way.
            Box(Modifier.weight(1f)) {
                // The button needs both flags. With showControls true but a null callback, the
                // slot stays empty.
                if (showControls && onRefresh != null) {
                    IconButton(
                        onClick = {
                            scope.launch {
                                spinRefreshIcon(animatable)
                            }
                            onRefresh()
                        },
                        modifier = Modifier
                            .align(Alignment.Center)
                            .rotate(animatable.value),
                    ) {
                        RefreshIcon()
                    }
                }
            }
        }
        // An empty name adds no text and no top padding.
        if (name.isNotEmpty()) {
            Text(
                text = name,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .testTag("AccountName"),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
        // The brand row follows showControls alone, independent of whether a refresh callback was
        // given.
        if (showControls) {
            Row(
                modifier = Modifier
                    .padding(top = 16.dp)
                    // Merging the children into a single semantics node
                    .semantics(mergeDescendants = true) {
                        contentDescription = ""
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.axs_brand_logo),
                    contentDescription = "AXS",
                    colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.onSurface)
                )
                Text(
                    text = stringResource(R.string.axs_tickets_order_details_brand_mobile_id),
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .testTag("Title"),
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}

@Composable
private fun MobileIdOrderBarcode(barcode: Bitmap?, modifier: Modifier = Modifier) {
    val border = RoundedCornerShape(10.dp)
    // The 156dp size comes before the caller's modifier, so anything the caller chains is applied
    // after the fixed size.
    Box(Modifier.size(156.dp).then(modifier)) {
        // A 2dp inset leaves a gap between the white rounded card and the outer frame. The spinner
        // overlay uses that outer frame.
        Box(
            Modifier
                .fillMaxSize()
                .padding(2.dp)
                .background(AxsColors.white, border)
        ) {
            // The 8dp padding keeps the QR code clear of the card's rounded corners.
            if (barcode != null) {
                Image(
                    modifier = Modifier
                        .sensitiveData()
                        .padding(8.dp)
                        .matchParentSize(),
                    bitmap = barcode.asImageBitmap(),
                    contentDescription = "AXS Mobile ID QR Code",
                )
            } else {
                // The placeholder uses the same 8dp inset as the real code, so the layout does not
                // shift when a bitmap arrives.
                Image(
                    painter = painterResource(R.drawable.axs_fake_barcode),
                    contentDescription = "",
                    modifier = Modifier
                        .padding(8.dp)
                        .matchParentSize(),
                )
            }
        }
        // The spinner is composed only for a real barcode. Going back to null drops it along with
        // its animation state.
        if (barcode != null) {
            // Spinner Lottie Animation drawn over the barcode
            val mobileIDSpinnerLottie by rememberLottieComposition(
                LottieCompositionSpec.RawRes(
                    R.raw.lottie_mobile_id_spinner
                )
            )
            // Loops the composition forever. No frames are produced until the raw resource has
            // finished loading.
            val lottieAnimationState = animateLottieCompositionAsState(
                composition = mobileIDSpinnerLottie,
                iterations = LottieConstants.IterateForever,
            )
            // Drawn at the full 156dp of the outer frame, so it surrounds the white card.
            LottieAnimation(
                composition = mobileIDSpinnerLottie,
                progress = lottieAnimationState::value,
                modifier = Modifier.size(156.dp),
                alignment = Alignment.Center,
            )
        }
    }
}

/** The refresh icon, tinted with onBackground at 60% alpha and sized to 32dp. */
@Composable
private fun RefreshIcon() {
    Icon(
        painter = painterResource(R.drawable.axs_ic_barcode_refresh),
        contentDescription = "Refresh",
        tint = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.6f),
        modifier = Modifier.size(32.dp),
    )
}

/** Turns the refresh icon one full circle, then sets it back to 0 for the next tap. */
private suspend fun spinRefreshIcon(animatable: Animatable<Float, AnimationVector1D>) {
    animatable.animateTo(360f, animationSpec = tween(durationMillis = 500))
    // The icon at 360 degrees looks the same as at 0, so this snap shows no jump.
    animatable.snapTo(0f)
}
