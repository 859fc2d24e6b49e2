package com.belrelia.sdk.login

import com.belrelia.sdk.login.api.LoginApiRepository
import com.belrelia.sdk.login.api.LoginRepository
import com.belrelia.sdk.managers.AppInfoManager
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module

@Module
@ComponentScan
class Login {
    /** Both the AXS app and hosting apps get their tokens from the sign-in service's API. */
    @Factory
    fun repository(appInfoManager: AppInfoManager, loginApiRepository: LoginApiRepository): LoginRepository =
        loginApiRepository
}
