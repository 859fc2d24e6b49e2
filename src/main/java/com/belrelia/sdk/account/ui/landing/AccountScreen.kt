package com.belrelia.sdk.account.ui.landing

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.account.getAccount
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.location.state.rememberLocationPermissionState
import com.belrelia.sdk.ui.managers.CookieConsentProvider
import com.belrelia.sdk.ui.navigation.AxsNavHostController
import com.belrelia.sdk.ui.navigation.AxsScreen
import com.belrelia.sdk.ui.navigation.LocalNavigator
import com.belrelia.sdk.ui.providers.LocalAppInfo
import com.belrelia.sdk.ui.utils.collect
import com.belrelia.sdk.ui.utils.launchInBrowser
import com.belrelia.sdk.utils.tryOrNull
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

internal object AccountScreen : AxsScreen<AccountViewModel> {

    @Composable
    override fun Show(model: AccountViewModel) {
        val context = LocalContext.current
        val state = model.state.collectAsStateWithLifecycle()
        val cookies = koinInject<CookieConsentProvider>()
        val permissionsState = rememberLocationPermissionState()
        // Null when the context is not a FragmentActivity; consent is then unavailable and sign-in
        // throws.
        val activity = LocalContext.current as? FragmentActivity
        val biometricLoginManager = koinInject<BiometricLoginManager>()
        val scope = rememberCoroutineScope()
        val navigator = LocalNavigator.current
        val isAxsApp = LocalAppInfo.current.isAxsApp
        val directions = AccountDirections(isAxsApp)
        // Callers pass a builder such as { orderHistory() }; it runs against directions and the
        // resulting block goes to the navigator.
        val direct = remember(navigator, directions) {
            { d: AccountDirections.() -> AxsNavHostController.() -> Unit -> navigator.invoke(directions.d()) }
        }
        // onConsent is null without a FragmentActivity or when cookie consent is disabled; a
        // failure to open a URL is swallowed by tryOrNull.
        UI(
            state = state.value,
            account = AXSSdk.getAccount().config,
            onViewModel = remember(model) { model::setEvent },
            onNavigate = direct,
            isAxsApp = LocalAppInfo.current.isAxsApp,
            permissionsState = permissionsState,
            onConsent = activity?.let { remember(cookies, it) {
                { cookies.showConsentPreferences(it) } }
            }?.takeIf { cookies.isEnabled },
            onUrl = remember(context) { { url: String -> tryOrNull { context.launchInBrowser(Uri.parse(url)) } } },
            onSignIn = remember(activity, scope, biometricLoginManager, model) { {
                // Throws IllegalArgumentException outside a FragmentActivity, since biometric
                // login needs the activity.
                requireNotNull(activity)
                // Launched in the composition scope, so the login is cancelled if the screen
                // leaves composition.
                scope.launch { biometricLoginManager.biometricLogin(activity, model) }
            } }
        )
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // Location permission can change in system settings while the screen is paused, so the
        // state is refreshed on every resume.
        lifecycle.collect(Lifecycle.Event.ON_RESUME, remember(model) { { _: Lifecycle.Event -> model.setEvent(AccountContract.Event.UpdateLocationState) } })
    }
}
