/*
 * Signs a member in with the token that SdkStandIn.auth() issues for an email and password, then
 * changes account data two ways. One way drives ChangePasswordViewModel through its events; the
 * other uses the account settings screen hosted by hostGraph. Both tests confirm the change
 * reached the server side by asking SdkStandIn again: for a token with the new password, or for
 * the profile loaded on a fresh sign-in. The main looper is idled after each event, so the view
 * model's state is settled before currentState is read.
 */
package com.belrelia.sdk.account

import android.content.Context
import android.os.Looper
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.SdkStandIn.Companion.await
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.hostGraph
import com.belrelia.sdk.tap
import com.belrelia.sdk.type
import com.belrelia.sdk.waitFor
import com.belrelia.sdk.waitForTexts
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract.Effect
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract.Event
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordContract.InputError
import com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordViewModel
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        // AXSAccount supplies the settings route and the dependencies the view model takes from
        // Koin.
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags(), AXSAccount(AXSAccount.Config())))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun aMismatchIsRefusedAndAGoodPasswordIsSavedToTheAccount() {
        // Must come first, because both the password change and the profile save act on the
        // signed-in account.
        runBlocking { AXSSdk.auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow() }
        val koin = AXSSdk.getKoin()
        // As the account module makes it for the change-password route (not the create one).
        val model = ChangePasswordViewModel(false, koin.get(), AsyncLoader(), koin.get())

        model.setEvent(Event.SetPassword("Rockets2026"))
        model.setEvent(Event.SetRepeatedPassword("Rockets2025"))
        // Events are handled on the main looper; idling applies both before the state is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(InputError.PasswordsDoNotMatch in model.currentState.inputErrors)
        assertFalse(model.currentState.saveEnabled)

        // Once the repeat matches, the error list is empty, so "Rockets2026" passes every other
        // password rule the view model applies.
        model.setEvent(Event.SetRepeatedPassword("Rockets2026"))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(model.currentState.inputErrors.isEmpty())
        assertTrue(model.currentState.saveEnabled)

        model.setEvent(Event.Save)
        // await collects the effect flow until the predicate matches; with { true } it returns the
        // first effect, which must be PasswordChanged.
        assertEquals(Effect.PasswordChanged, await(model.effect) { true })
        // The stand-in now signs the member in with the new password only.
        sdk.tokenFor("fan@example.com", "Rockets2026")
        // runCatching turns the refusal of the old password into a failure result instead of an
        // exception that would end the test.
        assertTrue(runCatching { sdk.tokenFor("fan@example.com", "rockets123") }.isFailure)
    }

    @Test
    fun aZipCodeChangedOnTheAccountSettingsScreenIsSavedToTheAccount() {
        runBlocking { AXSSdk.auth.auth.login(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow() }
        // As the account plugin's navigation opens it from the landing menu.
        val activity = hostGraph(AXSAccountUI.AccountSettings) { AXSSdk.account.ui(it) }
        // Waiting for the "Zip code" label makes sure the field exists before it is typed into.
        activity.waitForTexts("Account settings", "Zip code")

        // type and tap find their nodes by test tag, not by visible text.
        activity.type("ZipCode", "77002")
        activity.tap("SaveButton")
        val profiles = AXSSdk.getKoin().get<ProfileManager>()
        // The save is asynchronous, so the cached profile is polled until its postal code becomes
        // 77002; the label lambda reports what was there if the wait times out.
        waitFor({ "saved: ${profiles.profile?.location}" }) { profiles.profile?.location?.postalCode == "77002" }
        // The stand-in keeps it: the profile it answers on the next sign-in holds the new code.
        val again = runBlocking { profiles.loadUserProfile(sdk.tokenFor("fan@example.com", "rockets123")).execute().getOrThrow() }
        // A profile fetched with a fresh token shows the code was stored by the server, not just
        // in ProfileManager's cache.
        assertEquals("77002", again.location?.postalCode)
    }
}
