/*
 * Builds the legacy log-in, sign-up and forgot-password view models by hand from the SDK's Koin
 * container and drives them with events. It waits on the main looper for their state changes. The
 * builders chain repository, auth manager, state manager, routing manager and routing handler, so
 * each view model routes its result through a full chain. Success shows as AXSSdk.auth becoming
 * authorized with the expected profile e-mail. Each test gets a fresh SDK from setup, and each
 * builder call makes new instances.
 */
package com.belrelia.sdk.auth.legacy

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.SdkStandIn
import com.belrelia.sdk.auth.AXSAuth
import com.belrelia.sdk.auth.auth
import com.belrelia.sdk.auth.legacy.api.AuthRepository
import com.belrelia.sdk.auth.legacy.api.auth.AuthApi
import com.belrelia.sdk.auth.legacy.api.plusid.PlusIdApi
import com.belrelia.sdk.auth.legacy.managers.AuthManager
import com.belrelia.sdk.auth.legacy.managers.PlusIDManager
import com.belrelia.sdk.auth.legacy.providers.EmailDomainProvider
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingHandler
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingManager
import com.belrelia.sdk.auth.legacy.ui.login.LogInContract
import com.belrelia.sdk.auth.legacy.ui.login.LogInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordContract
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordViewModel
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpContract
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpViewModel
import com.belrelia.sdk.auth.ui.base.PasswordRequirement
import com.belrelia.sdk.features.AXSFeatureFlags
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The legacy log-in and sign-up screens' view models against the sign-in stand-in: the server's
 * answer has no pending requirement, so the flow finishes the sign-in and the user is signed in; a
 * wrong password is refused; a reset e-mail is sent; the sign-up form holds its password
 * requirements and e-mail checks.
 */
@RunWith(RobolectricTestRunner::class)
class LegacySignInTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        sdk = SdkStandIn.auth()
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /** The legacy classes as the legacy plugin's module wires them, over the AXSAuth container. */
    private fun repository(): AuthRepository = AXSSdk.getKoin().let { koin ->
        AuthRepository(
            AuthApi(
                koin.get(), koin.get(), koin.get(), koin.get(),
                koin.get(named("Dotcom")), koin.get(named("UnifiedAccounts")), koin.get(), koin.get(),
            ),
            PlusIdApi(koin.get(), koin.get(), koin.get(named("UnifiedIdentity")), koin.get()),
        )
    }

    /**
     * Defaults to a new repository; routingHandler passes in its own so the auth manager and the
     * PlusIDManager share one.
     */
    private fun authManager(repository: AuthRepository = repository()) = AXSSdk.getKoin().let { koin ->
        AuthManager(repository, koin.get(), koin.get(), koin.get(), koin.get())
    }

    /**
     * Steps follow the dependencies. The state manager needs the auth manager, and the routing
     * manager needs that state plus a PlusIDManager over the same repository. The handler then
     * wraps the routing manager.
     */
    private fun routingHandler(): AuthRoutingHandler {
        val koin = AXSSdk.getKoin()
        val repository = repository()
        val authManager = authManager(repository)
        val state = AuthStateManager(authManager, koin.get(), koin.get(), koin.get())
        val routing = AuthRoutingManager(state, koin.get(), PlusIDManager(repository, authManager), koin.get(), koin.get())
        return AuthRoutingHandler(routing, koin.get(), koin.get())
    }

    /**
     * Each model gets its own routing chain from a new routingHandler call.
     */
    private fun logInModel() = AXSSdk.getKoin().let { koin ->
        LogInViewModel(koin.get(), koin.get(), koin.get(), koin.get(), koin.get(), routingHandler())
    }

    private fun signUpModel() = AXSSdk.getKoin().let { koin ->
        SignUpViewModel(EmailDomainProvider(context), koin.get(), koin.get(), koin.get(), koin.get(), routingHandler())
    }

    /**
     * Polls the condition, idling the Robolectric main looper and pausing 20 ms between checks, so
     * work queued on that looper gets to run. After 20 seconds withTimeout throws and fails the
     * test.
     */
    private suspend fun awaitMain(condition: () -> Boolean) = withTimeout(20_000) {
        while (!condition()) {
            ShadowLooper.idleMainLooper()
            delay(20)
        }
    }

    @Test
    fun logInWithEmailAndPasswordSignsIn() = runBlocking {
        val model = logInModel()
        model.state // starts the screen state, which carries the sign-in through
        assertFalse(AXSSdk.auth.isAuthorized())

        // The e-mail carries surrounding spaces, yet the sign-in succeeds and the profile holds
        // the plain address.
        model.setEvent(LogInContract.Event.ChangeEmail(" fan@example.com "))
        model.setEvent(LogInContract.Event.ChangePassword("rockets123"))
        // LogIn is sent only once the state reports ready, after both inputs have reached the
        // state.
        awaitMain { model.state.value.isReady }
        model.setEvent(LogInContract.Event.LogIn)

        awaitMain { AXSSdk.auth.isAuthorized() }
        assertEquals("fan@example.com", AXSSdk.auth.profile.profileFlow.value?.email)
    }

    @Test
    fun wrongPasswordShowsTheInvalidCredentials() = runBlocking {
        val model = logInModel()
        model.state
        model.setEvent(LogInContract.Event.ChangeEmail("fan@example.com"))
        model.setEvent(LogInContract.Event.ChangePassword("wrong-password"))
        awaitMain { model.state.value.isReady }
        model.setEvent(LogInContract.Event.LogIn)

        // The refused password shows up as the state's invalidCredentials flag, and the account
        // stays signed out.
        awaitMain { model.state.value.invalidCredentials }
        assertFalse(AXSSdk.auth.isAuthorized())
    }

    @Test
    fun withNoSavedSessionTheLogInStartsNoBiometricSignIn() = runBlocking {
        val model = logInModel()
        val effects = mutableListOf<LogInContract.Effect>()
        // Collects effects in a child coroutine while the looper is idled 50 times, about one
        // second, then cancels the collector so runBlocking can return.
        val screen = launch { model.effect.collect { effects += it } }
        repeat(50) { ShadowLooper.idleMainLooper(); delay(20) }
        screen.cancel()
        // The collected effects serve as the failure message, so a failing run shows what was
        // emitted.
        assertFalse(effects.toString(), LogInContract.Effect.SignInWithSavedSession in effects)
    }

    @Test
    fun signUpCreatesTheAccountAndSignsIn() = runBlocking {
        val model = signUpModel()
        model.state
        listOf(
            SignUpContract.Event.ChangeFirstName("Bo"),
            SignUpContract.Event.ChangeLastName("New"),
            SignUpContract.Event.ChangeEmail("bo@example.com"),
            SignUpContract.Event.ChangeConfirmEmail("bo@example.com"),
            SignUpContract.Event.ChangePassword("Rockets2024"),
            SignUpContract.Event.ChangePersonalDataConsent(true),
        ).forEach(model::setEvent)
        // Waits until the six events have made the form ready before sending SignUp.
        awaitMain { model.state.value.ready }
        model.setEvent(SignUpContract.Event.SignUp)

        awaitMain { AXSSdk.auth.isAuthorized() }
        assertEquals("bo@example.com", AXSSdk.auth.profile.profileFlow.value?.email)
    }

    @Test
    fun resetPasswordSendsTheEmailAndTellsTheLogIn() = runBlocking {
        val queue = AXSSdk.getKoin().get<MessageQueue>()
        val model = ForgotPasswordViewModel(authManager(), queue, AXSSdk.getKoin().get())
        model.setEvent(ForgotPasswordContract.Event.ChangeEmail("not-an-email"))
        model.setEvent(ForgotPasswordContract.Event.ResetPassword)
        // A malformed address sets the InvalidEmailFormat validation error.
        awaitMain { model.state.value.validationError == ForgotPasswordContract.ValidationError.InvalidEmailFormat }

        model.setEvent(ForgotPasswordContract.Event.ChangeEmail("fan@example.com"))
        awaitMain { model.state.value.isReady }
        model.setEvent(ForgotPasswordContract.Event.ResetPassword)

        // Polls the shared message queue until an EmailSent message can be dequeued; dequeue gives
        // null while none is queued.
        awaitMain { queue.dequeue(ForgotPasswordContract.Message.EmailSent::class.java) != null }
    }

    @Test
    fun signUpFormHoldsItsPasswordRequirementsAndEmailChecks() = runBlocking {
        val model = signUpModel()
        model.state
        model.setEvent(SignUpContract.Event.ChangeFirstName("Bo"))
        model.setEvent(SignUpContract.Event.ChangeLastName("New"))
        model.setEvent(SignUpContract.Event.ChangeConfirmEmail("bo@gmial.com"))
        // A misspelt provider (an anagram of gmail) and a password with no upper case or digit.
        model.setEvent(SignUpContract.Event.ChangeEmail("bo@gmial.com"))
        model.setEvent(SignUpContract.Event.ChangePassword("rockets"))
        // Waits for the last password to reach the input state before the derived checks are read.
        awaitMain { model.state.value.inputState.password == "rockets" }
        awaitMain { SignUpContract.ValidationError.InvalidEmailDomain in model.state.value.errors }
        // The list holds the requirements the password meets: "rockets" meets only Lowercase,
        // while "Rockets2024" below meets four.
        assertEquals(listOf(PasswordRequirement.Lowercase), model.state.value.passwordRequirements)
        // With a domain error and unmet requirements, the form is not ready.
        assertFalse(model.state.value.ready)

        model.setEvent(SignUpContract.Event.ChangeEmail("bo@example.com"))
        model.setEvent(SignUpContract.Event.ChangeConfirmEmail("bo@example.org"))
        model.setEvent(SignUpContract.Event.ChangePassword("Rockets2024"))
        awaitMain { model.state.value.passwordRequirements.size == 4 }
        // With a valid password and domain, the only remaining error is the mismatch between the
        // two addresses.
        assertEquals(listOf(SignUpContract.ValidationError.EmailsDoNotMatch), model.state.value.errors)
    }
}
