/*
 * Shows a loading placeholder while turning the view model's effects into navigation.
 * LaunchedEffect keyed on Unit starts collecting when the composable enters composition and does
 * not restart on recomposition. Each effect maps to exactly one ChangePhoneNumberDirections call,
 * which is passed to the local navigator.
 */
package com.belrelia.sdk.account.ui.settings.account.phone

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.localNavigator
import com.belrelia.sdk.ui.scaffolds.AxsLoadingScreen

internal object ChangePhoneNumberScreen: AxsScreen<ChangePhoneNumberViewModel> {
    @Composable
    override fun Show(model: ChangePhoneNumberViewModel) {
        AxsLoadingScreen()
        val navigate = localNavigator.current
        // A new directions object is built on every recomposition, but the effect lambda keeps
        // using the one it captured when it launched.
        val directions = ChangePhoneNumberDirections()
        LaunchedEffect(Unit) {
            model.effect.collect { effect ->
                when(effect) {
                    ChangePhoneNumberContract.Effect.GoBack -> navigate(directions.close())
                    ChangePhoneNumberContract.Effect.GoToCurrentPhoneOtpRequest -> navigate(directions.requestOtpForCurrentPhoneNumber())
                    ChangePhoneNumberContract.Effect.GoToDeviceVerificationMethod -> navigate(directions.deviceVerificationMethod())
                    ChangePhoneNumberContract.Effect.GoToEmailVerification -> navigate(directions.emailVerification())
                    ChangePhoneNumberContract.Effect.GoToNewPhoneOtpRequest -> navigate(directions.requestOtpForNewPhoneNumber())
                    ChangePhoneNumberContract.Effect.GoToPhoneCodeVerification -> navigate(directions.verifyOtp())
                }
            }
        }
    }
}
