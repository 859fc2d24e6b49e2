/*
 * Registers the authentication SDK's object graph with Koin, building a new Module and a new Auth
 * instance each time the module property is read. Singles are created once per container on first
 * lookup and are shared by every type they are bound to. Factories build a new object on every
 * lookup, and view models take runtime values from the caller. Constructor arguments are resolved
 * by their declared type, while named qualifiers pick one definition among several of the same
 * type, such as the JSON parsers and the OTP interaction managers. The extension property on Auth
 * only exposes this same module.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.api.ApiResponseMapper
import com.belrelia.sdk.api.BaseRepository
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.auth.Auth
import com.belrelia.sdk.auth.AxsAuthProvider
import com.belrelia.sdk.auth.LegacyFlowProvider
import com.belrelia.sdk.auth.analytics.AuthAnalytics
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.api.AuthLegacyRepository
import com.belrelia.sdk.auth.api.AuthRepository
import com.belrelia.sdk.auth.api.ProfileRepository
import com.belrelia.sdk.auth.api.ProtectedActionHandler
import com.belrelia.sdk.auth.api.ProtectedActionIdentityHandler
import com.belrelia.sdk.auth.api.ProtectedActionLegacyHandler
import com.belrelia.sdk.auth.api.ProtectedActionProvider
import com.belrelia.sdk.auth.api.RefreshTokenHandler
import com.belrelia.sdk.auth.api.TokenRepository
import com.belrelia.sdk.auth.api.accounts.AccountsApi
import com.belrelia.sdk.auth.api.accounts.AccountsApiParser
import com.belrelia.sdk.auth.api.auth.AuthApi
import com.belrelia.sdk.auth.api.auth.AuthApiParser
import com.belrelia.sdk.auth.api.authentication.TokenAuthenticator
import com.belrelia.sdk.auth.api.device.ChangeMfaDeviceApi
import com.belrelia.sdk.auth.api.device.ChangeMfaDeviceRepository
import com.belrelia.sdk.auth.api.identity.IdentityApi
import com.belrelia.sdk.auth.api.profile.ProfileApi
import com.belrelia.sdk.auth.api.profile.mappers.LocationMapper
import com.belrelia.sdk.auth.api.profile.mappers.ProfileMapper
import com.belrelia.sdk.auth.api.profile.mappers.SocialListMapper
import com.belrelia.sdk.auth.api.profile.mappers.SocialResponseMapper
import com.belrelia.sdk.auth.api.token.jwt.GetTokenApi
import com.belrelia.sdk.auth.api.token.jwt.GetTokenApiParser
import com.belrelia.sdk.auth.api.token.legacy.LegacyTokenApi
import com.belrelia.sdk.auth.api.token.legacy.LegacyTokenApiParser
import com.belrelia.sdk.auth.api.verification.VerificationApi
import com.belrelia.sdk.auth.api.verification.VerificationRepository
import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.auth.managers.AuthSecurityManager
import com.belrelia.sdk.auth.managers.FlashAccountsManager
import com.belrelia.sdk.auth.managers.JwtClaimsParser
import com.belrelia.sdk.auth.managers.MarketingNotificationsManager
import com.belrelia.sdk.auth.managers.MarketingNotificationsNotSupportedManager
import com.belrelia.sdk.auth.managers.MfaManager
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.ProfileStore
import com.belrelia.sdk.auth.managers.ProfileUpdateManager
import com.belrelia.sdk.auth.managers.WebLoginFeatureManager
import com.belrelia.sdk.auth.managers.WebLoginFeatureManagerImpl
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManagerImpl
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginPromptManager
import com.belrelia.sdk.auth.managers.device.ChangeMfaDeviceManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.managers.otp.OtpVerificationManager
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionIdentityStateManager
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionLegacyStateManager
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionOtpStateManager
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionStateManager
import com.belrelia.sdk.auth.managers.otp.actions.ProtectedActionStateProviderImpl
import com.belrelia.sdk.auth.managers.otp.phone.ConfirmCurrentPhoneNumberInteractionManager
import com.belrelia.sdk.auth.managers.otp.phone.ConfirmNewPhoneNumberInteractionManager
import com.belrelia.sdk.auth.migrations.EncryptedUserDataMigration
import com.belrelia.sdk.auth.migrations.WebLoginMigration
import com.belrelia.sdk.auth.models.AXSOtpType
import com.belrelia.sdk.auth.providers.NotificationOptInStateProvider
import com.belrelia.sdk.auth.providers.NotificationPermissionStateProvider
import com.belrelia.sdk.auth.providers.SignOutTracker
import com.belrelia.sdk.auth.providers.StubNotificationOptInStateProvider
import com.belrelia.sdk.auth.providers.StubNotificationPermissionStateProvider
import com.belrelia.sdk.auth.providers.WebLoginUrlProvider
import com.belrelia.sdk.auth.providers.cookies.CookieProvider
import com.belrelia.sdk.auth.providers.cookies.WebkitCookieProvider
import com.belrelia.sdk.auth.providers.facebook.FacebookLoginManager
import com.belrelia.sdk.auth.providers.facebook.FacebookSdkLoginManager
import com.belrelia.sdk.auth.state.AuthManager
import com.belrelia.sdk.auth.state.AuthTokensProvider
import com.belrelia.sdk.auth.state.WebLoginManagerImpl
import com.belrelia.sdk.auth.sync.LinkIdentityScheduler
import com.belrelia.sdk.auth.ui.AuthRoutingViewModel
import com.belrelia.sdk.auth.ui.Target
import com.belrelia.sdk.auth.ui.base.authorized.AxsAuthorizationEntryHandler
import com.belrelia.sdk.auth.ui.login.LogInViewModel
import com.belrelia.sdk.auth.ui.logout.LogOutViewModel
import com.belrelia.sdk.auth.ui.mfa.otp.OtpManagerAuthProvider
import com.belrelia.sdk.auth.ui.mfa.otp.OtpManagerProvider
import com.belrelia.sdk.auth.ui.mfa.otp.entry.OtpViewModel
import com.belrelia.sdk.auth.ui.mfa.otp.phone.PhoneNumberViewModel
import com.belrelia.sdk.auth.ui.mfa.otp.verification.VerificationCodeViewModel
import com.belrelia.sdk.auth.ui.notifications.AxsOptInTarget
import com.belrelia.sdk.auth.ui.notifications.NotificationsSetupViewModel
import com.belrelia.sdk.auth.ui.partner.PartnerLogInViewModel
import com.belrelia.sdk.auth.utils.AppIdQueryVerifier
import com.belrelia.sdk.identity.schedulers.BaseScheduler
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.shared.models.AXSSignOutMethod
import com.belrelia.sdk.ui.WebLoginManager

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Because this is a getter, each read calls module again and returns a new Module holding new
 * definition lambdas.
 */
public val com_belrelia_sdk_auth_Auth: Module
	get() = module {
	// The definitions below that call its provider methods capture this one Auth instance, so
	// lookups through this Module share it.
	val module = Auth()
	// This is a single, so the provider is built once, on its first request, from Auth's
	// legacyFlowProvider method.
	single<LegacyFlowProvider>() {
		module.legacyFlowProvider()
	}bind LegacyFlowProvider::class
	// This is a factory, so every request calls authProvider again with two dependencies resolved
	// by their parameter types, and callers never share an instance.
	factory<AxsAuthProvider>() {
		module.authProvider(get(),get())
	}bind AxsAuthProvider::class
	factory<BiometricLoginManager>() {
		// The first argument is looked up under the "BioAuthEnabled" qualifier, which no
		// definition in this module declares, so another loaded module has to supply it or the
		// lookup throws when this factory first runs.
		module.biometricProvider(get(named("BioAuthEnabled")),get())
	}bind BiometricLoginManager::class
	// CacheManager is also registered as SignOutTracker, and because it is a single, resolving
	// either type yields the same object.
	single<CacheManager>() {
		CacheManager(get(),get())
	}bind SignOutTracker::class
	// Several singles here add BaseManager as a secondary type without a qualifier. Koin's getAll
	// of BaseManager collects each of them, while a plain get of BaseManager returns only one.
	single<FlashAccountsManager>() {
		FlashAccountsManager(get())
	}bind BaseManager::class
	single<MarketingNotificationsNotSupportedManager>() {
		MarketingNotificationsNotSupportedManager()
	}bind MarketingNotificationsManager::class
	single<MfaManager>() {
		MfaManager(get())
	}bind BaseManager::class
	// Bound to both BaseManager and SignOutTracker. Whichever type is requested first creates the
	// instance, and later lookups of the other type return that same object.
	single<ProfileManager>() {
		ProfileManager(get(),get(),get(),get(),get(),get())
	}binds(
		arrayOf(
			BaseManager::class,
			SignOutTracker::class
		)
	)
	single<ProfileStore>() {
		ProfileStore(get(),get(),get(),get())
	}
	single<ProfileUpdateManager>() {
		ProfileUpdateManager(get(),get(),get())
	}
	single<WebLoginFeatureManagerImpl>() {
		WebLoginFeatureManagerImpl(get(),get(),get())
	}bind WebLoginFeatureManager::class
	single<BiometricLoginManagerImpl>() {
		BiometricLoginManagerImpl(get(),get(),get(),get(),get(),get())
	}bind BiometricLoginManager::class
	single<ChangeMfaDeviceManager>() {
		ChangeMfaDeviceManager(get(),get(),get(),get())
	}bind BaseManager::class
	// As a single, the in-memory OTP session storage is the same object for every dependent
	// component for the container's lifetime.
	single<OtpSessionInMemoryStorage>() {
		OtpSessionInMemoryStorage()
	}
	single<OtpStateManager>() {
		OtpStateManager(get())
	}
	single<OtpVerificationManager>() {
		OtpVerificationManager(get(),get(),get(),get())
	}bind BaseManager::class
	// The qualifier is also part of the lookup key for the bound ProtectedActionStateManager type.
	// That type can therefore be requested under identity, legacy or ProtectedAction, and each
	// name gives a different object.
	single<ProtectedActionIdentityStateManager>(qualifier=named("identity")) {
		ProtectedActionIdentityStateManager(get(),get())
	}bind ProtectedActionStateManager::class
	single<ProtectedActionLegacyStateManager>(qualifier=named("legacy")) {
		ProtectedActionLegacyStateManager(get(),get(),get())
	}binds(
		arrayOf(
			ProtectedActionOtpStateManager::class,
			ProtectedActionStateManager::class
		)
	)
	// The legacy and identity arguments are fetched by name, so each gets that specific definition
	// rather than whichever one an unqualified lookup would find.
	single<ProtectedActionStateProviderImpl>(qualifier=named("ProtectedAction")) {
		ProtectedActionStateProviderImpl(get(named("legacy")),get(named("identity")),get())
	}binds(
		arrayOf(
			ProtectedActionStateManager::class,
			OtpInteractionManager::class
		)
	)
	// These interaction managers share the bound type OtpInteractionManager with the
	// ProtectedAction definition and differ only by qualifier. OtpManagerAuthProvider selects each
	// one by its name.
	single<ConfirmCurrentPhoneNumberInteractionManager>(qualifier=named("ConfirmExistingPhoneNumber")) {
		ConfirmCurrentPhoneNumberInteractionManager(get(),get())
	}bind OtpInteractionManager::class
	single<ConfirmNewPhoneNumberInteractionManager>(qualifier=named("ConfirmNewPhoneNumber")) {
		ConfirmNewPhoneNumberInteractionManager(get(),get())
	}bind OtpInteractionManager::class
	single<AuthManager>() {
		// Twelve arguments are resolved by type at runtime. A type that no loaded module defines
		// is reported only when AuthManager is first requested, not when the module loads.
		AuthManager(get(),get(),get(),get(),get(),get(),get(),get(),get(),get(),get(),get())
	}bind BaseManager::class
	single<AuthTokensProvider>() {
		AuthTokensProvider(get(),get(),get())
	}
	// Bound to BaseManager and WebLoginManager, so requests for the WebLoginManager interface and
	// a collection of BaseManager share one instance.
	single<WebLoginManagerImpl>() {
		WebLoginManagerImpl(get(),get(),get(),get(),get(),get(),get(),get())
	}binds(
		arrayOf(
			BaseManager::class,
			WebLoginManager::class
		)
	)
	// From here on most definitions are factories, so any state kept inside an instance lasts only
	// as long as whoever requested it holds it.
	factory<AuthAnalytics>() {
		AuthAnalytics(get())
	}
	factory<ApiAuthenticator>() {
		ApiAuthenticator(get(),get(),get(),get(),get())
	}
	factory<AuthLegacyRepository>() {
		AuthLegacyRepository(get())
	}
	// Bound to BaseRepository without a qualifier, like ProfileRepository below, so both appear
	// when every BaseRepository definition is collected.
	factory<AuthRepository>() {
		AuthRepository(get(),get(),get(),get(),get())
	}bind BaseRepository::class
	factory<ProfileRepository>() {
		ProfileRepository(get(),get(),get())
	}bind BaseRepository::class
	// Both handlers are bound to ProtectedActionProvider with no qualifier. An unqualified get of
	// that type returns only one of them, so code that needs a particular handler has to ask for
	// its concrete type.
	factory<ProtectedActionLegacyHandler>() {
		ProtectedActionLegacyHandler()
	} bind ProtectedActionProvider::class
	factory<ProtectedActionIdentityHandler>() {
		ProtectedActionIdentityHandler()
	} bind ProtectedActionProvider::class
	factory<ProtectedActionHandler>() {
		ProtectedActionHandler(get(),get(),get())
	}
	factory<RefreshTokenHandler>() {
		RefreshTokenHandler(get(),get(),get(),get())
	}
	factory<TokenRepository>() {
		TokenRepository(get())
	}
	factory<AccountsApi>() {
		// The first and last arguments are chosen by name. "UnifiedAccounts" is not declared in
		// this module, while "Accounts" matches the AccountsApiParser defined next.
		AccountsApi(get(named("UnifiedAccounts")),get(),get(),get(named("Accounts")))
	}
	// Each parser is registered as JsonParser under its own qualifier, so several parsers coexist
	// for that one type and a named lookup picks exactly one.
	factory<AccountsApiParser>(qualifier=named("Accounts")) {
		AccountsApiParser()
	}bind JsonParser::class
	factory<AuthApi>() {
		// This definition has nine arguments. Dotcom, UnifiedAccounts and UnifiedIdentity name
		// definitions not declared here, and the final argument, named Auth, resolves to the
		// AuthApiParser registered just below.
		AuthApi(get(),get(),get(),get(),get(named("Dotcom")),get(named("UnifiedAccounts")),get(named("UnifiedIdentity")),get(),get(named("Auth")))
	}
	factory<AuthApiParser>(qualifier=named("Auth")) {
		AuthApiParser()
	}bind JsonParser::class
	factory<TokenAuthenticator>() {
		TokenAuthenticator(get())
	}
	factory<ChangeMfaDeviceApi>() {
		ChangeMfaDeviceApi(get(named("UnifiedIdentity")),get(),get(),get(),get())
	}
	factory<ChangeMfaDeviceRepository>() {
		ChangeMfaDeviceRepository(get())
	}
	factory<IdentityApi>() {
		IdentityApi(get(),get(named("UnifiedIdentity")),get(),get(),get())
	}
	factory<ProfileApi>() {
		ProfileApi(get(named("UnifiedAccounts")),get(),get(),get())
	}
	// All four mappers are factories bound to ApiResponseMapper without qualifiers, so collecting
	// that type yields new instances on every call.
	factory<LocationMapper>() {
		LocationMapper()
	} bind ApiResponseMapper::class
	factory<ProfileMapper>() {
		ProfileMapper(get(),get())
	} bind ApiResponseMapper::class
	factory<SocialListMapper>() {
		SocialListMapper()
	} bind ApiResponseMapper::class
	factory<SocialResponseMapper>() {
		SocialResponseMapper(get())
	} bind ApiResponseMapper::class
	factory<GetTokenApi>() {
		// "Login" is not declared in this module, while "Token" selects GetTokenApiParser.
		// WebLoginUrlProvider below asks for the same Login name.
		GetTokenApi(get(named("Login")),get(),get(named("Token")),get())
	}
	factory<GetTokenApiParser>(qualifier=named("Token")) {
		GetTokenApiParser(get())
	}bind JsonParser::class
	factory<LegacyTokenApi>() {
		LegacyTokenApi(get(),get(),get(named("Dotcom")),get(),get(named("LegacyToken")))
	}
	factory<LegacyTokenApiParser>(qualifier=named("LegacyToken")) {
		LegacyTokenApiParser()
	}bind JsonParser::class
	factory<VerificationApi>() {
		VerificationApi(get(named("UnifiedIdentity")),get(),get(),get(),get())
	}
	factory<VerificationRepository>() {
		VerificationRepository(get())
	}
	factory<AuthSecurityManager>() {
		AuthSecurityManager()
	}
	factory<JwtClaimsParser>() {
		JwtClaimsParser(get())
	}
	factory<BiometricLoginPromptManager>() {
		BiometricLoginPromptManager(get())
	}
	// Both migrations are bound to Migration, so gathering all Migration definitions produces a
	// fresh instance of each.
	factory<EncryptedUserDataMigration>() {
		EncryptedUserDataMigration(get())
	} bind Migration::class
	factory<WebLoginMigration>() {
		WebLoginMigration(get(),get(),get(),get(),get())
	} bind Migration::class
	// These stubs are what any request for the notification opt-in or permission provider
	// interfaces receives from this module.
	factory<StubNotificationOptInStateProvider>() {
		StubNotificationOptInStateProvider()
	} bind NotificationOptInStateProvider::class
	factory<StubNotificationPermissionStateProvider>() {
		StubNotificationPermissionStateProvider()
	} bind NotificationPermissionStateProvider::class
	factory<WebLoginUrlProvider>() {
		WebLoginUrlProvider(get(),get(),get(),get(),get(named("Login")),get(),get())
	}
	factory<WebkitCookieProvider>() {
		WebkitCookieProvider()
	} bind CookieProvider::class
	// Unlike the single CacheManager and ProfileManager, this SignOutTracker binding is a factory,
	// so each collection of sign-out trackers gets a new FacebookSdkLoginManager.
	factory<FacebookSdkLoginManager>() {
		FacebookSdkLoginManager()
	} binds(
		arrayOf(
			FacebookLoginManager::class,
			SignOutTracker::class
		)
	)
	factory<LinkIdentityScheduler>() {
		LinkIdentityScheduler(get(),get(),get())
	}bind BaseScheduler::class
	factory<AxsAuthorizationEntryHandler>() {
		AxsAuthorizationEntryHandler(get())
	}
	factory<OtpManagerAuthProvider>() {
		// Each argument is selected by qualifier, which gives this provider the three different
		// OtpInteractionManager-bound objects registered above.
		OtpManagerAuthProvider(get(named("ProtectedAction")),get(named("ConfirmExistingPhoneNumber")),get(named("ConfirmNewPhoneNumber")))
	} bind OtpManagerProvider::class
	factory<AppIdQueryVerifier>() {
		AppIdQueryVerifier(get())
	}
	// View model definitions read runtime values from the caller's parameters in declared order.
	// Here the caller must supply a Target, or creating the view model fails.
	viewModel<AuthRoutingViewModel>() { (target: Target) ->
		AuthRoutingViewModel(target,get())
	}
	viewModel<LogInViewModel>() { (flag: Boolean) ->
		LogInViewModel(flag,get(),get(),get(),get(),get(),get())
	}
	// The two parameters are taken by position. For example, parametersOf(method, text) gives
	// method as the AXSSignOutMethod and text as the String, and swapping them makes the typed
	// read fail.
	viewModel<LogOutViewModel>() { (method: AXSSignOutMethod, text: String) ->
		LogOutViewModel(method,text,get(),get())
	}
	// Besides the AXSOtpType parameter, its fifth argument is resolved under ProtectedAction,
	// which is the name of the ProtectedActionStateProviderImpl definition.
	viewModel<OtpViewModel>() { (type: AXSOtpType) ->
		OtpViewModel(type,get(),get(),get(),get(named("ProtectedAction")),get())
	}
	// No parameters are declared, so this view model and VerificationCodeViewModel are built only
	// from container lookups.
	viewModel<PhoneNumberViewModel>() {
		PhoneNumberViewModel(get(),get(),get(),get(),get())
	}
	viewModel<VerificationCodeViewModel>() {
		VerificationCodeViewModel(get(),get(),get(),get(),get())
	}
	viewModel<NotificationsSetupViewModel>() { (target: AxsOptInTarget) ->
		NotificationsSetupViewModel(target,get(),get(),get(),get(),get())
	}
	viewModel<PartnerLogInViewModel>() {
		PartnerLogInViewModel(get())
	}
}

/**
 * The Auth receiver is never used. The returned module creates its own Auth instance, so
 * someAuth.module gives definitions backed by that new object rather than by someAuth.
 */
public val Auth.module: Module
	get() = com_belrelia_sdk_auth_Auth
