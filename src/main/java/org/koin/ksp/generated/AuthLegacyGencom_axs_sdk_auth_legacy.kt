/*
 * Builds the Koin module for the legacy sign-in flow, which wires HTTP APIs, the repository,
 * managers, shared auth state and the screen view models together. Data moves from AuthApi and
 * PlusIdApi through AuthRepository into the legacy managers, then into AuthStateManager and the
 * routing manager and handler, which the view models use. Single definitions keep one shared
 * instance of the managers, the auth state, SocialData and the OTP pieces, while factories give a
 * fresh instance on every lookup. Koin resolves each get when an instance is first created, so a
 * type this module does not define must be registered elsewhere in the same Koin application, or
 * that lookup throws.
 */
package org.koin.ksp.generated

import android.content.Context

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.LoginTokensProvider
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.LegacyFlowProvider
import com.belrelia.sdk.auth.analytics.AuthAnalytics
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.legacy.AuthLegacy
import com.belrelia.sdk.auth.legacy.api.AuthRepository
import com.belrelia.sdk.auth.legacy.api.auth.AuthApi
import com.belrelia.sdk.auth.legacy.api.plusid.PlusIdApi
import com.belrelia.sdk.auth.legacy.managers.AuthManager
import com.belrelia.sdk.auth.legacy.managers.MfaManager
import com.belrelia.sdk.auth.legacy.managers.PlusIDManager
import com.belrelia.sdk.auth.legacy.providers.EmailDomainProvider
import com.belrelia.sdk.auth.legacy.state.AuthStateManager
import com.belrelia.sdk.auth.legacy.ui.AuthEntryViewModel
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingHandler
import com.belrelia.sdk.auth.legacy.ui.AuthRoutingManager
import com.belrelia.sdk.auth.legacy.ui.Target
import com.belrelia.sdk.auth.legacy.ui.gdpr.GDPRAgreementViewModel
import com.belrelia.sdk.auth.legacy.ui.login.LogInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.password.ForgotPasswordViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.SocialData
import com.belrelia.sdk.auth.legacy.ui.login.social.apple.AppleSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.blizzard.BlizzardSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.login.social.plusid.PlusIdSignInViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.email.UnverifiedEmailViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.email.entry.UnverifiedEmailEntryViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.OtpAuthStateManager
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.OtpAuthStateManagerImpl
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.OtpManagerLegacyProvider
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.auth.OtpAuthViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.otp.entry.OtpViewModel
import com.belrelia.sdk.auth.legacy.ui.mfa.password.NewPasswordViewModel
import com.belrelia.sdk.auth.legacy.ui.plusid.PlusIdDetailsViewModel
import com.belrelia.sdk.auth.legacy.ui.signup.SignUpViewModel
import com.belrelia.sdk.auth.legacy.ui.verify.VerifyAccountViewModel
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.managers.biometrics.BiometricLoginManager
import com.belrelia.sdk.auth.managers.otp.OtpInteractionManager
import com.belrelia.sdk.auth.managers.otp.OtpSessionInMemoryStorage
import com.belrelia.sdk.auth.managers.otp.OtpStateManager
import com.belrelia.sdk.auth.models.AXSPlusIdUser
import com.belrelia.sdk.auth.ui.mfa.otp.OtpManagerProvider
import com.belrelia.sdk.auth.utils.AppIdQueryVerifier
import com.belrelia.sdk.config.ClientConfigManager
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.managers.GDPRManager
import com.belrelia.sdk.managers.UrlManager
import com.belrelia.sdk.regions.managers.RegionsManager
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import com.belrelia.sdk.utils.VersionProvider

import org.koin.core.module.Module
import org.koin.core.qualifier.qualifier
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * The custom getter runs module { } again on every read, so each access returns a new Module with
 * its own AuthLegacy. With createdAtStart = false, the singles below are built on first lookup and
 * not when Koin starts.
 */
public val com_belrelia_sdk_auth_legacy_AuthLegacy: Module get() = module(createdAtStart = false) {
    // Created once per module build and captured by the LegacyFlowProvider lambda, so that single
    // always uses this instance.
    val legacy = AuthLegacy()
    // The bind also registers the result under LegacyFlowProvider, so get<LegacyFlowProvider>()
    // returns this same single.
    single {
        legacy.legacyFlowProvider(get<AppInfoManager>())
    } bind LegacyFlowProvider::class
    // This is the legacy AuthManager. The fully qualified com.belrelia.sdk.auth.state.AuthManager is a
    // separate type with its own definition. Binding to BaseManager, as MfaManager and
    // PlusIDManager also do, lets all three be collected with getAll<BaseManager>().
    single {
        AuthManager(
            get<AuthRepository>(),
            get<ClientConfigManager>(),
            get<ProfileManager>(),
            get<ErrorTracker>(),
            get<com.belrelia.sdk.auth.state.AuthManager>()
        )
    } bind BaseManager::class
    // In this file the bare name MfaManager is the imported legacy class, while the non-legacy
    // manager it wraps is written fully qualified.
    single {
        MfaManager(
            get<AuthRepository>(),
            get<com.belrelia.sdk.auth.managers.MfaManager>()
        )
    } bind BaseManager::class
    // get<AuthManager>() resolves to the legacy AuthManager single, so PlusIDManager shares that
    // exact instance.
    single {
        PlusIDManager(
            get<AuthRepository>(),
            get<AuthManager>()
        )
    } bind BaseManager::class
    // As a single, it keeps one auth state that is shared by every routing manager and view model
    // that requests it, and it reads from both the legacy and the non-legacy AuthManager.
    single {
        AuthStateManager(
            get<AuthManager>(),
            get<com.belrelia.sdk.auth.state.AuthManager>(),
            get<MessageQueue>(),
            get<ProfileManager>()
        )
    }
    // This single is shared by the Apple, Blizzard and PlusId sign-in view models.
    single {
        SocialData(
            get<Context>(),
            get<AXSSdk.Config>()
        )
    }
    // The secondary types are registered under the same "Auth" qualifier, so
    // get<OtpAuthStateManager>() or get<OtpInteractionManager>() finds this instance only when
    // qualifier("Auth") is passed.
    single(qualifier = qualifier("Auth")) {
        OtpAuthStateManagerImpl(
            get<MfaManager>(),
            get<OtpStateManager>()
        )
    } binds (arrayOf(OtpInteractionManager::class,OtpAuthStateManager::class))
    // Of the four qualifiers, only "Auth" is declared in this module, and Koin matches each
    // argument by its qualifier string.
    single {
        OtpManagerLegacyProvider(
            get<OtpInteractionManager>(qualifier("Auth")),
            get<OtpInteractionManager>(qualifier("ProtectedAction")),
            get<OtpInteractionManager>(qualifier("ConfirmExistingPhoneNumber")),
            get<OtpInteractionManager>(qualifier("ConfirmNewPhoneNumber"))
        )
    } bind OtpManagerProvider::class
    // Because this is a factory, each single that asks for AuthRepository, such as AuthManager,
    // MfaManager and PlusIDManager, holds its own repository with its own AuthApi and PlusIdApi.
    factory {
        AuthRepository(
            get<AuthApi>(),
            get<PlusIdApi>()
        )
    }
    // The two HostResolvers are told apart only by their qualifier strings, so swapping "Dotcom"
    // and "UnifiedAccounts" would hand each parameter the other resolver.
    factory {
        AuthApi(
            get<AXSSdk.Config>(),
            get<RequestCommonSettingsManager>(),
            get<LoginTokensProvider>(),
            get<ApiAuthenticator>(),
            get<HostResolver>(qualifier("Dotcom")),
            get<HostResolver>(qualifier("UnifiedAccounts")),
            get<AppIdQueryVerifier>(),
            get<JsonParser>()
        )
    }
    factory {
        PlusIdApi(
            get<AXSSdk.Config>(),
            get<RequestCommonSettingsManager>(),
            get<HostResolver>(qualifier("UnifiedIdentity")),
            get<JsonParser>()
        )
    }
    factory {
        EmailDomainProvider(get<Context>())
    }
    // Every handler gets a new AuthRoutingManager from the factory below, but that manager's
    // AuthStateManager and PlusIDManager are singles, so routing state is shared.
    factory {
        AuthRoutingHandler(
            get<AuthRoutingManager>(),
            get<MessageQueue>(),
            get<AsyncLoader>()
        )
    }
    factory {
        AuthRoutingManager(
            get<AuthStateManager>(),
            get<ProfileManager>(),
            get<PlusIDManager>(),
            get<AuthAnalytics>(),
            get<BiometricLoginManager>()
        )
    }
    // The parameters are taken by position, so callers must pass them in this order, for example
    // parametersOf(target, true). A missing value or a wrong order fails when the view model is
    // created.
    factory { (p1:Target, p2:Boolean) ->
        AuthEntryViewModel(
            p1,
            p2,
            get<AXSSdk.Config>(),
            get<AuthRoutingHandler>(),
            get<BiometricLoginManager>(),
            get<MessageQueue>()
        )
    }
    // Unlike the other view models, this one receives the non-legacy AuthManager through its fully
    // qualified name.
    factory {
        GDPRAgreementViewModel(
            get<RegionsManager>(),
            get<com.belrelia.sdk.auth.state.AuthManager>(),
            get<AuthStateManager>(),
            get<AsyncLoader>(),
            get<MessageQueue>(),
            get<GDPRManager>()
        )
    }
    factory {
        LogInViewModel(
            get<AXSSdk.Config>(),
            get<VersionProvider>(),
            get<MessageQueue>(),
            get<AppInfoManager>(),
            get<BiometricLoginManager>(),
            get<AuthRoutingHandler>()
        )
    }
    factory {
        // This receives the legacy AuthManager single, the same instance that PlusIDManager and
        // AuthStateManager hold.
        ForgotPasswordViewModel(
            get<AuthManager>(),
            get<MessageQueue>(),
            get<AsyncLoader>()
        )
    }
    factory {
        AppleSignInViewModel(
            get<SocialData>(),
            get<UrlManager>(),
            get<MessageQueue>()
        )
    }
    factory {
        BlizzardSignInViewModel(
            get<SocialData>(),
            get<UrlManager>(),
            get<MessageQueue>()
        )
    }
    factory {
        PlusIdSignInViewModel(
            get<SocialData>(),
            get<UrlManager>(),
            get<MessageQueue>()
        )
    }
    // get<MfaManager>() here resolves to the legacy MfaManager single that is also bound to
    // BaseManager.
    factory {
        UnverifiedEmailViewModel(
            get<AuthStateManager>(),
            get<RegionsManager>(),
            get<MessageQueue>(),
            get<MfaManager>(),
            get<AsyncLoader>(),
            get<ErrorTracker>()
        )
    }
    factory {
        UnverifiedEmailEntryViewModel(get<MessageQueue>())
    }
    // OtpAuthViewModel and OtpViewModel both request OtpSessionInMemoryStorage, and they share one
    // instance only if that type is registered as a single.
    factory {
        OtpAuthViewModel(
            get<MessageQueue>(),
            get<AuthStateManager>(),
            get<OtpSessionInMemoryStorage>(),
            get<ErrorTracker>()
        )
    }
    // The "Auth" qualifier routes this lookup to the OtpAuthStateManagerImpl single through its
    // secondary binding. Without the qualifier, no matching definition exists in this module.
    factory {
        OtpViewModel(
            get<OtpSessionInMemoryStorage>(),
            get<MessageQueue>(),
            get<OtpAuthStateManager>(qualifier("Auth"))
        )
    }
    factory {
        NewPasswordViewModel(
            get<AuthStateManager>(),
            get<AuthManager>(),
            get<MessageQueue>(),
            get<AsyncLoader>(),
            get<ErrorTracker>()
        )
    }
    // The caller must supply the AXSPlusIdUser, for example parametersOf(user). Without it,
    // creation fails.
    factory { (p1: AXSPlusIdUser) ->
        PlusIdDetailsViewModel(
            p1,
            get<PlusIDManager>(),
            get<MessageQueue>(),
            get<AsyncLoader>()
        )
    }
    factory {
        SignUpViewModel(
            get<EmailDomainProvider>(),
            get<MessageQueue>(),
            get<RegionsManager>(),
            get<GDPRManager>(),
            get<BiometricLoginManager>(),
            get<AuthRoutingHandler>()
        )
    }
    factory {
        VerifyAccountViewModel(
            get<AuthStateManager>(),
            get<AuthManager>(),
            get<AsyncLoader>(),
            get<MessageQueue>(),
            get<ErrorTracker>()
        )
    }
}

/**
 * The receiver is not passed into the module, which creates its own AuthLegacy. Each read goes
 * through the getter above, so it yields a new Module.
 */
public val AuthLegacy.module: Module get() = com_belrelia_sdk_auth_legacy_AuthLegacy
