package com.belrelia.sdk.login

import com.belrelia.sdk.AxsSdkPlugin
import org.koin.ksp.generated.module

/** The sign-in service plugin: service tokens for the SDK's other services. */
class AXSLogin : AxsSdkPlugin(Login().module)
