package com.belrelia.sdk.auth

import com.belrelia.sdk.SdkStandIn
import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionStateManager
import com.belrelia.sdk.auth.models.AXSOtpMode
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.ui.mfa.otp.OtpBaseContract
import com.belrelia.sdk.features.AXSFeatureFlags
import com.belrelia.sdk.shared.models.AXSAccessToken
import com.google.gson.JsonParser
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.AuthModule

/**
 * The one-time code step-up of a protected action (a transfer, a sale ...) through AXSAuth's
 * protected actions: a session starts for the action, the account's verified phone is offered, a
 * code is sent to it, a wrong code is refused and the code the phone got is accepted.
 */
@RunWith(RobolectricTestRunner::class)
class ProtectedActionOtpTest {
    private lateinit var sdk: SdkStandIn
    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        val data = Files.createTempDirectory("auth").toFile()
        File(data, "auth").mkdirs()
        File(data, "auth/accounts.json").writeText(
            """[{"email":"fan@example.com","password":"rockets123","firstName":"Ada","lastName":"Fan","phone":{"mfa_id":"m-1","country_code":1,"phone_number":"7135550100"}}]"""
        )
        sdk = SdkStandIn("auth/") { AuthModule.register(it, data) }
        // The host adds the feature flags, which the web log-in migration waits for.
        sdk.start(context, listOf(AXSAuth(), AXSFeatureFlags()))
    }

    @After
    fun stop() {
        sdk.stop()
    }

    /** The sign-in service's token for an e-mail and password (what the log-in screen posts). */
    private fun tokenFor(email: String, password: String): AXSAccessToken {
        val connection = URL(sdk.base + "dotcom/v1/flash/migrate/authenticate").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write("""{"email":"$email","password":"$password"}""".toByteArray()) }
        val oauth = JsonParser.parseString(connection.inputStream.reader().readText()).asJsonObject.getAsJsonObject("oauth")
        return AXSAccessToken(oauth.get("access_token").asString, oauth.get("refresh_token").asString)
    }

    @Test
    fun aCodeIsSentToTheAccountsPhoneAndOnlyThatCodeIsAccepted() = runBlocking {
        val auth = AXSSdk.auth
        auth.auth.login(tokenFor("fan@example.com", "rockets123")).execute().getOrThrow()
        val actions = auth.getProtectedActions()

        val phone = actions.getSavedPhoneNumber().execute().getOrThrow()
        assertNotNull(phone)
        assertEquals(ProtectedActionStateManager.SessionState.NewSessionStarted,
            actions.startSession(AXSOtpType.ProtectedAction, phone != null).execute().getOrThrow())
        actions.requestOtp(OtpBaseContract.PhoneNumber(phone!!), AXSOtpMode.TextMessage).execute().getOrThrow()
        val sent = AuthModule.lastCode("7135550100")

        assertTrue(actions.submitVerificationCode(if (sent == "000000") "111111" else "000000").execute().isFailure)
        val verified = actions.submitVerificationCode(sent).execute().getOrThrow()
        assertTrue(verified.otpCookie.isNotEmpty())
        // The sent number is kept for a resend.
        assertEquals("7135550100", actions.getUsedPhoneNumber().execute().getOrThrow()?.phone?.number)
    }
}
