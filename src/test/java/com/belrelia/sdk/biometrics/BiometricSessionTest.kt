/*
 * Runs the biometric encryption manager end to end under Robolectric. BiometricManager reports
 * support from the shadowed platform manager, CryptographyManagerImpl gets its keys from an
 * in-memory provider, and BiometricPromptManagerImpl shows the shadowed prompt. Each encrypt or
 * decrypt is an AXSPendingResult run on a worker thread, while the test thread turns the main
 * looper and answers every prompt it sees, counting them. Keys sit in a map shared by all tests,
 * and the provider is registered once per JVM, so a key made under an alias in one test remains
 * for later ones.
 */
package com.belrelia.sdk.biometrics

import android.hardware.biometrics.BiometricPrompt
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import androidx.fragment.app.FragmentActivity
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.biometrics.managers.crypthography.CryptographyManagerImpl
import com.belrelia.sdk.biometrics.managers.encryption.BiometricEncryptionManagerImpl
import com.belrelia.sdk.biometrics.managers.prompt.BiometricPromptManagerImpl
import com.belrelia.sdk.biometrics.models.BiometricPromptConfig
import com.belrelia.sdk.biometrics.models.DecryptionData
import com.belrelia.sdk.biometrics.models.EncryptionData
import com.belrelia.sdk.managers.AXSPendingResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.CompletableFuture
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Biometrics job: when biometrics are enabled, a saved session is encrypted with a key that only
 * the biometric prompt unlocks, stored as text, and restored through the prompt again.
 * The platform prompt is Robolectric's shadow (the user authenticates or cancels), and the device
 * key store is an in-memory stand-in registered under the platform's provider name.
 */
@RunWith(RobolectricTestRunner::class)
class BiometricSessionTest {

    private lateinit var activity: FragmentActivity
    /**
     * The number of prompts run has answered, counted across all of a test's calls.
     */
    private var prompts = 0
    /**
     * run reads this each time a prompt shows: true answers it with a user cancel, false with
     * success.
     */
    private var cancelPrompt = false
    private val config = BiometricPromptConfig(title = "Sign in", subTitle = "Use your fingerprint")

    @Before
    fun setUp() {
        // Security providers are process-wide, so the in-memory store is added only once. A
        // provider already registered under that name is left in place.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(TestKeyStoreProvider())
        prompts = 0
        cancelPrompt = false
        // A FragmentActivity, because the prompt manager is built on this activity and shows its
        // prompt there.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun savedSessionIsEncryptedAndRestoredThroughThePrompt() {
        val support = BiometricManager(activity)
        enableBiometrics(false)
        // With authentication turned off on the platform manager, support reads Unsupported.
        // Turning it on with a strong authenticator makes it read Supported.
        assertEquals(BiometricManager.BiometricSupportStatus.Unsupported, support.biometricEncryptionSupport())
        enableBiometrics()
        assertEquals(BiometricManager.BiometricSupportStatus.Supported, support.biometricEncryptionSupport())

        val manager = BiometricEncryptionManagerImpl(CryptographyManagerImpl(), BiometricPromptManagerImpl(activity))
        val session = """{"email":"fan@example.com","password":"Secret123!"}"""

        // Encrypting needs the prompt as well. It shows once here and once more for decrypting,
        // which gives the count of 2 checked at the end.
        val encrypted = run(manager.encryptData(activity, EncryptionData(config, "bio_key", session))).getOrThrow()
        // Ciphertext and IV are encoded to text as a caller would store them, then decoded before
        // decrypting, so the round trip covers encode and decode too.
        val storedData = manager.encode(encrypted.data)
        val storedIv = manager.encode(encrypted.initializationVector)
        // The plain email must not appear in the stored text.
        assertFalse(storedData.contains("fan@example.com"))

        val restored = run(
            manager.decryptData(activity, DecryptionData(config, "bio_key", manager.decode(storedIv), manager.decode(storedData)))
        ).getOrThrow()
        assertEquals(session, restored)
        assertEquals(2, prompts)
    }

    @Test
    fun cancelledPromptRestoresNothing() {
        enableBiometrics()
        val manager = BiometricEncryptionManagerImpl(CryptographyManagerImpl(), BiometricPromptManagerImpl(activity))
        val encrypted = run(manager.encryptData(activity, EncryptionData(config, "bio_key", "secret"))).getOrThrow()

        cancelPrompt = true
        // The IV and ciphertext go in as raw bytes, without the text round trip, since only the
        // cancel path is under test here.
        val restored = run(manager.decryptData(activity, DecryptionData(config, "bio_key", encrypted.initializationVector, encrypted.data)))
        // A user cancel comes back as a BiometricAuthenticationException inside a failed Result.
        assertTrue(restored.exceptionOrNull() is BiometricPromptManagerImpl.BiometricAuthenticationException)
    }

    private fun enableBiometrics(enabled: Boolean = true) {
        // The shadow of the platform BiometricManager decides what it reports for authentication.
        // The authenticator type is set to BIOMETRIC_STRONG either way.
        val shadow = Shadow.extract<ShadowBiometricManager>(activity.getSystemService(android.hardware.biometrics.BiometricManager::class.java))
        shadow.setCanAuthenticate(enabled)
        shadow.setAuthenticatorType(android.hardware.biometrics.BiometricManager.Authenticators.BIOMETRIC_STRONG)
    }

    /**
     * Runs the pending result off the main thread while the main looper shows the prompt, which the
     * user answers (authenticates, or cancels when cancelPrompt is set).
     */
    private fun <T> run(pending: AXSPendingResult<T>): Result<T> {
        // execute waits for the prompt's answer, which only arrives while the main looper runs. So
        // it runs on a worker thread while this thread turns the looper.
        val future = CompletableFuture.supplyAsync { runBlocking { pending.execute() } }
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(5))
            // Each prompt is answered as soon as it shows. The looper is then idled so the
            // answer's callbacks run before the next check.
            if (ShadowBiometricPrompt.getCurrentPrompt() != null) {
                prompts++
                if (cancelPrompt) {
                    ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancelled")
                } else {
                    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
                }
                shadowOf(Looper.getMainLooper()).idle()
            }
            // A short sleep between polls gives the worker thread time to reach its next step.
            Thread.sleep(5)
        }
        return future.get()
    }

    /** In-memory stand-in for the device key store: AES keys by alias. */
    class TestKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "test key store") {
        init {
            // Java security looks up services by type and algorithm. These entries make KeyStore
            // AndroidKeyStore resolve to Store and KeyGenerator AES resolve to Generator, both by
            // class name.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }

        companion object {
            /**
             * Store and Generator share this one map, so a key generated under an alias is found
             * by the key store. The map lives as long as the JVM.
             */
            val keys = mutableMapOf<String, SecretKey>()
        }

        class Store : KeyStoreSpi() {
            override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
            override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
            override fun engineGetCertificate(alias: String?): Certificate? = null
            override fun engineGetCreationDate(alias: String?): Date? = null
            override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
                // Only secret keys are kept here; any other Key type fails the cast.
                keys[alias] = key as SecretKey
            }
            /**
             * Raw-key and certificate entries are dropped, so only the secret-key entry above
             * fills the store.
             */
            override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = Unit
            override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = Unit
            override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
            override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
            override fun engineContainsAlias(alias: String): Boolean = keys.containsKey(alias)
            override fun engineSize(): Int = keys.size
            override fun engineIsKeyEntry(alias: String): Boolean = keys.containsKey(alias)
            override fun engineIsCertificateEntry(alias: String?): Boolean = false
            override fun engineGetCertificateAlias(cert: Certificate?): String? = null
            override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) = Unit
            override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) = Unit
        }

        class Generator : javax.crypto.KeyGeneratorSpi() {
            private var spec: KeyGenParameterSpec? = null
            override fun engineInit(random: SecureRandom?) = Unit
            /**
             * Keeps the KeyGenParameterSpec for engineGenerateKey, which reads its key size and
             * alias. Any other parameter type fails the cast.
             */
            override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
                spec = params as KeyGenParameterSpec
            }
            override fun engineInit(keysize: Int, random: SecureRandom?) = Unit
            override fun engineGenerateKey(): SecretKey {
                // The key size in bits becomes a byte count: a 256-bit spec gives 32 random bytes.
                // The spec must first have been set by the parameter init.
                val bytes = ByteArray(spec!!.keySize / 8).also { SecureRandom().nextBytes(it) }
                // The key is stored under the spec's alias as soon as it is made, so the key store
                // can return it later.
                return SecretKeySpec(bytes, "AES").also { keys[spec!!.keystoreAlias] = it }
            }
        }
    }
}
