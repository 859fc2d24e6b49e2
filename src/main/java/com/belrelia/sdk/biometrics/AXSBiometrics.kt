package com.belrelia.sdk.biometrics

import com.belrelia.sdk.AxsSdkPlugin
import org.koin.ksp.generated.getModule

/**
 * Plugin that brings the biometrics managers into the SDK.
 */
class AXSBiometrics : AxsSdkPlugin(Biometrics().getModule())
