/*
 * Renders the account settings body inside a caller-supplied ColumnScope: a weighted, scrollable
 * column holding the account data form and the additional options, followed by a save bar that
 * animates in once the profile has changed. Every value shown is read from flows on State and
 * collected as Compose state. User input leaves through the constructor callbacks (sendEvent,
 * openModal, navigate, deleteAccount) instead of being handled here. invoke must run inside a
 * Column, because weight(1f) needs a Column parent; it lets the scroll area take the leftover
 * height and keeps room for the bar below it.
 */
package com.belrelia.sdk.account.ui.settings.account

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.belrelia.sdk.ui.navigation.AxsNavHostController

/**
 * navigate takes a function that maps a direction to an optional controller action, and it is
 * passed to AdditionalOptions unchanged.
 */
internal class AccountSettingsContent(
    private val state: AccountSettingsContract.State,
    private val focusRequester: FocusRequester,
    private val sendEvent: (event: AccountSettingsContract.Event) -> Unit,
    private val openModal: (modal: Modal?) -> Unit,
    private val navigate: ((AccountSettingsDirections) -> ((AxsNavHostController) -> Unit)?) -> Unit,
    private val deleteAccount: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        with(scope) {
            val scrollState = rememberScrollState()
            // This is collected outside the scrolling Column because only the save bar uses it;
            // its initial value of false keeps saving disabled until the flow emits.
            val isUserInputValid = state.canSaveChanges.collectAsState(false)

            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // A default ProfileInfo is shown until the profile flow first emits.
                val profile =
                    state.profile.collectAsState(AccountSettingsContract.ProfileInfo())
                val validationErrors =
                    state.validationErrors.collectAsState(emptyList())
                // While loading, the zip field is made read-only so the user cannot edit it during
                // a request.
                val isLoading = state.isLoading.collectAsState(false)
                val phoneNumberEnabled = state.phoneNumberEnabled.collectAsState(false)

                AccountData(
                    info = profile.value,
                    phoneEditingEnabled = phoneNumberEnabled.value,
                    requester = focusRequester,
                    list = validationErrors.value,
                    zipReadOnly = isLoading.value,
                    modifier = Modifier
                        .background(MaterialTheme.colorScheme.surface)
                        .padding(bottom = 8.dp),
                    onZipcodeChange = { text -> sendEvent(AccountSettingsContract.Event.SetZipCode(text)) },
                    onPhoneChange = { text ->
                        sendEvent(
                            AccountSettingsContract.Event.SetPhoneNumber(
                                text
                            )
                        )
                    },
                    openCountriesDialog = { openModal(Modal.Countries) },
                    openPhoneChangeDialog = { openModal(Modal.PhoneNumberChange) },
                )

                AdditionalOptions(
                    modifier = Modifier.padding(top = 16.dp),
                    showSocialAccounts = state.socialAccountsSupported,
                    navigate = navigate,
                    onDeleteAccount = deleteAccount,
                )
            }

            // profileChanged alone controls whether the bar is visible; its initial value of false
            // keeps the bar hidden before the first emission.
            val isSaveButtonVisible =
                state.profileChanged.collectAsState(false)
            // This is collected again here because the isLoading inside the Column lambda is out
            // of scope at this point.
            val isLoading = state.isLoading.collectAsState(initial = false)
            // Because the effect is keyed on visibility, it restarts only when visibility flips,
            // and hiding the bar triggers no scroll.
            LaunchedEffect(isSaveButtonVisible.value) {
                // Scroll to the end when the save bar appears
                if (isSaveButtonVisible.value) {
                    scrollState.animateScrollTo(scrollState.maxValue)
                }
            }

            AnimatedVisibility(visible = isSaveButtonVisible.value,
                content = {
                    Surface(modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = with(LocalDensity.current) {
                            // Keep the bar above the keyboard, without the navigation bar inset
                            val bottomPadding =
                                WindowInsets.ime.getBottom(this) - WindowInsets.navigationBars.getBottom(
                                    this
                                )
                            // For example, with an IME bottom of 900px and a navigation bar of
                            // 126px, the padding is 774px converted to dp. With the keyboard
                            // closed, 0 minus 126 gives -126, which is clamped to 0.
                            bottomPadding.coerceAtLeast(0).toDp()
                        })) {
                        // The State holders are passed rather than their values, so surfaceContent
                        // reads the current values itself.
                        surfaceContent(sendEvent, isUserInputValid, isLoading)
                    }
                })
        }
    }
}
