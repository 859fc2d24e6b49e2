/*
 * Registers Koin definitions that build a LoginManager on demand. Resolving LoginManager pulls a
 * LoginRepository, which the Login instance creates from an AppInfoManager and a
 * LoginApiRepository. That repository wraps a LoginApi configured with the HostResolver qualified
 * as "Login". Every entry is a factory, so each lookup builds a fresh object chain.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.LoginTokensProvider
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.login.Login
import com.belrelia.sdk.login.api.LoginApi
import com.belrelia.sdk.login.api.LoginApiRepository
import com.belrelia.sdk.login.api.LoginRepository
import com.belrelia.sdk.login.managers.LoginManager
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.managers.BaseManager
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public val Login.module: Module get() = com_belrelia_sdk_login_Login

/**
 * Because this is a getter, every read builds a new Module with its own Login instance, which the
 * LoginRepository factory captures.
 */
public val com_belrelia_sdk_login_Login: Module get() = module {
	val login = Login()
	
	factory<LoginRepository> {
		login.repository(
			appInfoManager = get<AppInfoManager>(),
			loginApiRepository = get<LoginApiRepository>())
	} bind LoginRepository::class
	
	factory<LoginApi> {
		LoginApi(
			loginTokensProvider = get<LoginTokensProvider>(),
			requestCommonSettingsManager = get<RequestCommonSettingsManager>(),
			hostResolver = get<HostResolver>(qualifier=named("Login")),
			jsonParser = get<JsonParser>())
	}
	
	factory<LoginApiRepository> {
		LoginApiRepository(
			api = get<LoginApi>())
	} bind LoginRepository::class
	
	factory<LoginManager> {
		LoginManager(
			repository = get<LoginRepository>())
	} bind BaseManager::class
}
