/*
 * Defines a Koin module that wires the biometric managers. Each one is registered as a singleton
 * that is built lazily, the first time something asks for it. All but BiometricManager are also
 * bound to their interface type, so other code can request the interface.
 * BiometricConfirmationManagerImpl and BiometricEncryptionManagerImpl both get the same
 * BiometricPromptManager singleton, so they share one prompt manager inside a Koin application.
 * Context is not defined here, so another loaded module must supply it.
 */
package org.koin.ksp.generated

import android.content.Context
import com.belrelia.sdk.biometrics.Biometrics
import com.belrelia.sdk.biometrics.managers.BiometricManager
import com.belrelia.sdk.biometrics.managers.confirmation.BiometricConfirmationManager
import com.belrelia.sdk.biometrics.managers.confirmation.BiometricConfirmationManagerImpl
import com.belrelia.sdk.biometrics.managers.crypthography.CryptographyManager
import com.belrelia.sdk.biometrics.managers.crypthography.CryptographyManagerImpl
import com.belrelia.sdk.biometrics.managers.encryption.BiometricEncryptionManager
import com.belrelia.sdk.biometrics.managers.encryption.BiometricEncryptionManagerImpl
import com.belrelia.sdk.biometrics.managers.prompt.BiometricPromptManager
import com.belrelia.sdk.biometrics.managers.prompt.BiometricPromptManagerImpl
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The Biometrics receiver is not used; the call delegates to the top-level getter, so each call
 * returns a newly built Module.
 */
public fun Biometrics.getModule(): Module = getCom_axs_sdk_biometrics_Biometrics()

// A new module is built on every access.
private val com_belrelia_sdk_biometrics_BiometricsModule: Module get() = module(createdAtStart=false) {
	// This is registered only under its concrete type, so asking for an interface will not find
	// it.
	single(qualifier=null, definition = {BiometricManager(get<Context>())})
	single(qualifier=null, definition = {BiometricConfirmationManagerImpl(get<BiometricPromptManager>())}).bind(BiometricConfirmationManager::class)
	single(qualifier=null, definition = {CryptographyManagerImpl()}).bind(CryptographyManager::class)
	// The prompt manager is declared below this line, which is fine because Koin resolves `get`
	// only when the singleton is first created.
	single(qualifier=null, definition = {BiometricEncryptionManagerImpl(get<CryptographyManager>(), get<BiometricPromptManager>())}).bind(BiometricEncryptionManager::class)
	single(qualifier=null, definition = {BiometricPromptManagerImpl(get<Context>())}).bind(BiometricPromptManager::class)
	
}

/**
 * A plain function entry point that returns the same kind of fresh module as the extension above.
 */
fun getCom_axs_sdk_biometrics_Biometrics(): Module = com_belrelia_sdk_biometrics_BiometricsModule
