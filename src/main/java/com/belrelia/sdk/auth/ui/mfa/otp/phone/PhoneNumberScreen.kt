package com.belrelia.sdk.auth.ui.mfa.otp.phone

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavController
import com.belrelia.sdk.ui.widgets.custom.rememberBannerState

/**
 * Screen object for the phone number step.
 */
@Suppress("CyclomaticComplexMethod")
public object PhoneNumberScreen : AxsScreen<PhoneNumberViewModel> {

    @Suppress("ViewModelForwarding")
    @Composable
    override fun Show(model: PhoneNumberViewModel) {
        val navController = localNavController.current
        val state by model.state.collectAsState()
        val bannerState = rememberBannerState()

        val ctx = LocalContext.current
        // Keyed on Unit, so this starts once when the screen enters composition and is cancelled
        // when it leaves; recompositions never restart it.
        LaunchedEffect(Unit) {
            model.showEffect(navController, bannerState, ctx)
        }

        // System back is consumed here and sent to the model as Cancel instead of popping the back
        // stack directly.
        BackHandler {
            model.setEvent(PhoneNumberContract.Event.Cancel)
        }

        UI(state, bannerState, model::setEvent)
    }
}
