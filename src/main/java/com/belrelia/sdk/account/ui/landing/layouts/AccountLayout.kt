/*
 * Builds the account landing screen as Compose UI: a pinned gradient toolbar above a scrolling
 * column. The column holds a gradient header, three caller-supplied content slots and, for a
 * signed-in profile, a sign-out button followed by extra content. One scroll state, created in
 * AxsAccountScreen, is read to decide when the toolbar fades in the user's name, which has by then
 * scrolled away with the header. A null profile switches the header to a welcome message with a
 * log-in button and removes sign-out; a non-null profile shows avatar, name and email. Toolbar and
 * header take their gradient from the optional background config, falling back to the Orchid
 * colors.
 */
package com.belrelia.sdk.account.ui.landing.layouts

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.belrelia.sdk.account.AXSAccount
import com.belrelia.sdk.account.R
import com.belrelia.sdk.auth.models.AXSUserProfile
import com.belrelia.sdk.auth.ui.shared.AxsUserAvatar
import com.belrelia.sdk.ui.theme.AxsColors

// region AxsAccountScreen

@Composable
internal fun AxsAccountScreen(
    profile: AXSUserProfile?,
    close: () -> Unit,
    background: AXSAccount.Config.Background? = null,
    goToLogIn: () -> Unit = { /* No-op */ },
    content1: @Composable () -> Unit = { /* No-op */ },
    content2: @Composable () -> Unit = { },
    content3: @Composable () -> Unit = { },
    signOutContent: @Composable ColumnScope.() -> Unit = { },
    signOut: (AXSUserProfile) -> Unit,
) {
    // Remembered so the scroll position survives recomposition; the same instance is passed to
    // verticalScroll below and read on the next line.
    val scrollState = rememberScrollState()
    // ScrollState.value is in pixels, and reading it here recomposes the screen as it scrolls. At
    // an offset of 100 the title stays hidden, at exactly 160 it is still hidden, and at 161 it
    // fades in.
    val isTitleVisible = scrollState.value > 160

    // The toolbar is outside the scrolling column, so it stays in place while the header and
    // content move beneath it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.surface)
            .testTag("Account"),
    ) {
        Toolbar(profile, isTitleVisible, background, close)

        // Only this inner column scrolls; the outer column's fillMaxSize bounds it so it has a
        // finite viewport.
        Column(modifier = Modifier.verticalScroll(scrollState)) {
            Header(
                profile,
                Modifier.testTag("Header"),
                background,
                goToLogIn,
            )

            // The three slots render in this fixed order whether or not a profile is present.
            Column {
                content1()
                content2()
                content3()

                // Inside this branch profile is smart-cast to non-null, so the click lambda hands
                // signOut that exact profile.
                if (profile != null) {
                    SignOut(
                        modifier = Modifier
                            .align(Alignment.CenterHorizontally)
                            .testTag("LogOutButton"),
                        onClick = { signOut(profile) },
                    )
                    // Called in the surrounding ColumnScope, so it lays out directly below the
                    // button and shows only when signed in.
                    signOutContent()
                }
            }
        }
    }

}

// endregion

// region Header

@Composable
private fun Header(
    profile: AXSUserProfile?,
    modifier: Modifier = Modifier,
    background: AXSAccount.Config.Background?,
    goToLogIn: () -> Unit = { /* No-op */ },
) {
    // With no background config both ends use the Orchid defaults; Toolbar repeats this rule so
    // the two gradients line up.
    val startColor = background?.startColor ?: AxsColors.Special.Orchid.start
    val endColor = background?.endColor ?: AxsColors.Special.Orchid.end
    // The caller's modifier is chained after fillMaxWidth and the gradient, so it adds to them
    // (here a test tag) rather than replacing them.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.horizontalGradient(
                    0f to startColor,
                    1f to endColor
                )
            )
            .then(modifier),
    ) {
        // Children that read LocalContentColor, such as the avatar initials, pick up this color;
        // texts given an explicit white color ignore it.
        CompositionLocalProvider(LocalContentColor provides AxsColors.Special.contentColor) {
            if (profile != null) {
                // The Box's own scope is passed along so the child can use BoxScope.align to
                // center itself.
                AuthorizedHeaderContent(this, profile)
            } else {
                UnauthorizedHeaderContent(this, goToLogIn)
            }
        }
    }
}

// region Toolbar

@Composable
private fun Toolbar(
    profile: AXSUserProfile?,
    isTitleVisible: Boolean,
    background: AXSAccount.Config.Background?,
    close: () -> Unit,
) {
    val startColor = background?.startColor ?: AxsColors.Special.Orchid.start
    val endColor = background?.endColor ?: AxsColors.Special.Orchid.end
    // The background comes before statusBarsPadding, so the gradient is drawn under the status bar
    // while the icon and title are pushed below it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Brush.horizontalGradient(
                    0f to startColor,
                    1f to endColor
                )
            )
            .statusBarsPadding(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(
            onClick = close,
            modifier = Modifier
                .padding(vertical = 12.dp)
                .testTag("Close"),
        ) {
            Icon(
                ImageBitmap.imageResource(id = com.belrelia.sdk.ui.R.drawable.ic_axs_account_back),
                contentDescription = "Back",
                tint = AxsColors.Special.contentColor
            )
        }

        // When no profile is set the animated block is empty, so a signed-out toolbar shows only
        // the back button even after scrolling.
        AnimatedVisibility(
            visible = isTitleVisible,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            if (profile != null) {
                Text(
                    text = "${profile.firstName} ${profile.lastName}",
                    modifier = Modifier.testTag("UsernameAtTop"),
                    color = AxsColors.Special.contentColor,
                    style = MaterialTheme.typography.headlineMedium
                )
            }
        }
    }
}

// endregion

// region Authorized Header

@Composable
private fun AuthorizedHeaderContent(
    scope: BoxScope,
    profile: AXSUserProfile,
) {
    // with(scope) exposes align, which exists only inside BoxScope, and centers the column within
    // the header box; 16 dp vertical padding then spaces it from the box edges.
    Column(
        modifier = with(scope) {
            Modifier.align(Alignment.Center)
        }.padding(vertical = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Initials color comes from LocalContentColor.current, which is the value provided by
        // Header.
        AxsUserAvatar(
            profile = profile,
            modifier = Modifier.testTag("UserAvatar"),
            defaultInitialsSize = 20.dp,
            defaultInitialsPadding = 4.dp,
            defaultInitialsColor = LocalContentColor.current,
            defaultInitialsTextStyle = MaterialTheme.typography.displayMedium.copy(fontSize = 26.sp),
        )

        // First and last name joined by one space, the same format the toolbar title uses.
        Text(
            text = "${profile.firstName} ${profile.lastName}",
            modifier = Modifier
                .padding(top = 12.dp)
                .testTag("UserName"),
            color = AxsColors.white,
            style = MaterialTheme.typography.headlineMedium,
        )

        Text(
            text = profile.email,
            modifier = Modifier
                .padding(top = 4.dp)
                .testTag("Email"),
            color = AxsColors.white,
            style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp),
        )
    }
}

// endregion

// region Unauthorized Header

@Composable
private fun UnauthorizedHeaderContent(
    scope: BoxScope,
    goToLogIn: () -> Unit = {},
) {
    // Unlike the signed-in column there is no column padding; spacing comes from the children: 32
    // dp above the welcome text and 16 dp around the button.
    Column(
        modifier = with(scope) {
            Modifier.align(Alignment.Center)
        },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(id = R.string.axs_account_header_unauthorized_header),
            modifier = Modifier
                .padding(top = 32.dp)
                .testTag("WelcomeText"),
            color = AxsColors.white,
            style = MaterialTheme.typography.displaySmall,
        )

        Text(
            text = stringResource(id = R.string.axs_account_header_unauthorized_message),
            modifier = Modifier
                .padding(
                    start = 16.dp,
                    top = 4.dp,
                    end = 16.dp
                )
                .testTag("WelcomeSubText"),
            color = AxsColors.white,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )

        // defaultMinSize keeps the button at least 248 dp wide, matching the sign-out width, while
        // still letting a longer label widen it.
        HeaderButton(
            text = stringResource(id = R.string.axs_account_header_unauthorized_log_in_or_sign_up),
            modifier = Modifier
                .padding(
                    horizontal = 16.dp,
                    vertical = 16.dp,
                )
                .defaultMinSize(minWidth = 248.dp)
                .testTag("LoginOrSignUpBtn"),
            onClick = goToLogIn,
        )
    }
}

/**
 * Shape percent 50 gives fully rounded ends. The colors invert the header's scheme: the header
 * content color fills the button and primaryContainer colors the label.
 */
@Composable
private fun HeaderButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            containerColor = AxsColors.Special.contentColor,
            contentColor = MaterialTheme.colorScheme.primaryContainer,
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

// endregion

// region SignOut

@Composable
private fun SignOut(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // Width is fixed at 248 dp; the vertical padding sits outside the border and spaces the button
    // from the slots above and the content below. The caller's alignment and tag are appended
    // last.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier
            .width(248.dp)
            .padding(vertical = 24.dp)
            .then(modifier),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = MaterialTheme.colorScheme.primaryContainer,
        ),
        border = BorderStroke(2.dp, MaterialTheme.colorScheme.primaryContainer)
    ) {
        // The label is read from the shared UI module's resources, not this module's R.
        Text(
            text = stringResource(id = com.belrelia.sdk.ui.R.string.axs_account_log_out_btn),
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

// endregion

// endregion
