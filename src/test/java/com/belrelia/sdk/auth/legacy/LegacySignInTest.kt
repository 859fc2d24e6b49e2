package com.belrelia.sdk.auth.legacy

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.api.auth.AXSSignInError
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.auth.legacy.api.AuthRepository
import com.belrelia.sdk.auth.legacy.api.auth.AuthApi
import com.belrelia.sdk.auth.legacy.api.plusid.PlusIdApi
import com.belrelia.sdk.auth.legacy.managers.AuthManager
import com.belrelia.sdk.auth.legacy.managers.PlusIDManager
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.AuthResultContract
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingManager
import com.belrelia.sdk.auth.state.AXSLoginType
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The legacy log-in and sign-up with e-mail and password against the sign-in stand-in, through the
 * legacy routing manager: the server's answer has no pending requirement, so the flow asks to
 * finish the sign-in, which signs the user in; a wrong password is refused as invalid credentials.
 */
@RunWith(RobolectricTestRunner::class)
class LegacySignInTest {
    private lateinit var sdk: SdkStandIn
    private lateinit var routing: AuthRoutingManager
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
        // The legacy classes as the legacy plugin's module wires them, over the AXSAuth container.
        val koin = AXSSdk.getKoin()
        val repository = AuthRepository(
            AuthApi(
                koin.get(), koin.get(), koin.get(), koin.get(),
                koin.get(named("Dotcom")), koin.get(named("UnifiedAccounts")), koin.get(), koin.get(),
            ),
            PlusIdApi(koin.get(), koin.get(), koin.get(named("UnifiedIdentity")), koin.get()),
        )
        val authManager = AuthManager(repository, koin.get(), koin.get(), koin.get(), koin.get())
        val state = AuthStateManager(authManager, koin.get(), koin.get(), koin.get())
        routing = AuthRoutingManager(state, koin.get(), PlusIDManager(repository, authManager), koin.get(), koin.get())
    }

    @After
    fun stop() {
        sdk.stop()
    }

    @Test
    fun logInWithEmailAndPasswordSignsIn() = runBlocking {
        assertFalse(AXSSdk.auth.isAuthorized())

        val response = routing.logIn("fan@example.com", "rockets123").execute().getOrThrow()
        val finish = withTimeout(10_000) {
            routing.messages.filterIsInstance<AuthResultContract.Message.FinishAuth>().first()
        }
        assertEquals(response, finish.authResponse)

        val auth = routing.finishAuth(finish.authResponse, analyticsEnabled = false).execute().getOrThrow()

        assertEquals("fan@example.com", auth.profile.email)
        assertTrue(AXSSdk.auth.isAuthorized())
        assertTrue(routing.state.isAuthorized())
    }

    @Test
    fun signUpCreatesTheAccountAndSignsIn() = runBlocking {
        routing.signUp("Bo", "New", "bo@example.com", "Rockets2024", true, null, saveBiometrics = false)
            .execute().getOrThrow()
        val finish = withTimeout(10_000) {
            routing.messages.filterIsInstance<AuthResultContract.Message.FinishAuth>().first()
        }

        val auth = routing.finishAuth(finish.authResponse, analyticsEnabled = false).execute().getOrThrow()

        assertEquals("bo@example.com", auth.profile.email)
        assertEquals(AXSLoginType.Register, auth.loginType)
        assertTrue(AXSSdk.auth.isAuthorized())
        // The stand-in keeps the new account: its password now logs in.
        assertEquals("bo@example.com", routing.logIn("bo@example.com", "Rockets2024").execute().getOrThrow().email)
    }

    @Test
    fun wrongPasswordIsRefused() = runBlocking {
        val error = routing.logIn("fan@example.com", "wrong-password").execute().exceptionOrNull()

        assertTrue((error as AXSSignInError).invalidCredentials)
        assertFalse(AXSSdk.auth.isAuthorized())
        assertFalse(routing.loginInProgress.value)
    }
}
