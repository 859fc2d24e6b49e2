package com.belrelia.sdk.account.ui.settings.account

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.belrelia.sdk.account.R
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.ui.widgets.custom.AxsBannerDefaults
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState
import org.koin.compose.koinInject

object AccountSettingsScreen : AxsScreen<AccountSettingsViewModel> {
    @Composable
    override fun Show(model: AccountSettingsViewModel) {
        val state = model.state
        val bannerState = rememberBannerState()
        val context = LocalContext.current
        val headerFocusRequester = remember { FocusRequester() }
        val navigator = LocalNavigator.current
        val directions = koinInject<AccountSettingsDirections>()
        var modalSheet by remember { mutableStateOf<Modal?>(null) }

        UI(
            state = state,
            bannerState = bannerState,
            headerFocusRequester = headerFocusRequester,
            setEvent = model::setEvent,
            setDirections = { navigator(it(directions)) },
            openBrowser = {
                launchInBrowser(context, Uri.parse(it))
                model.setEvent(AccountSettingsContract.Event.SignOut)
                navigator(directions.close())
            }
        ) { modalSheet = it }

        // Built in composition because stringResource is composable. The header uses the banner
        // header style and is joined to the body by one space.
        val phoneNumberMessage = buildAnnotatedString {
            withStyle(AxsBannerDefaults.textHeaderStyle) {
                append(stringResource(R.string.axs_account_account_settings_phone_number_message_header))
            }
            append(" ")
            append(stringResource(R.string.axs_account_account_settings_phone_number_message_body))
        }

        // Keyed on Unit, so side effects are collected once for this composable's lifetime and
        // recomposition does not restart collection.
        LaunchedEffect(Unit) {
            model.collectSideEffect { it.handle(model, context, phoneNumberMessage, bannerState, navigator, directions) }
        }

        // closeModal resets modalSheet to null. The trailing lambda goes to the change phone
        // number screen.
        Modal(modalSheet = modalSheet, accountState = state, closeModal = { modalSheet = null }, onClick = model::setEvent) { navigator(directions.changePhoneNumber()) }
    }
}
