/*
 * Declares a Koin dependency module that registers each service in one of two ways: as a single,
 * created once per container on first request and then reused, or as a factory, built anew on
 * every request. Constructor arguments come from the same container through get(), so the graph is
 * wired lazily, and a missing definition only fails when something asks for a type that needs it.
 * Sixteen host resolvers share the HostResolver type and are told apart by string qualifiers. An
 * extension property on AxsSdkModule exposes the same Module.
 */
package org.koin.ksp.generated

import com.belrelia.sdk.AxsSdkModule
import com.belrelia.sdk.TokensCollection
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.ApiDelegateImpl
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.IpBlockedInterceptor
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.JsonParserImpl
import com.belrelia.sdk.api.LoginTokensProvider
import com.belrelia.sdk.api.LoginTokensProviderImpl
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.api.impl.BatchHostResolver
import com.belrelia.sdk.api.impl.FanAccountHostResolver
import com.belrelia.sdk.api.impl.IdentityHostResolver
import com.belrelia.sdk.api.impl.LoginHostResolver
import com.belrelia.sdk.api.impl.MessageCenterHostResolver
import com.belrelia.sdk.api.impl.NotificationsHostResolver
import com.belrelia.sdk.api.impl.PaylutionHostResolver
import com.belrelia.sdk.api.impl.UnifiedAccountsHostResolver
import com.belrelia.sdk.api.impl.UnifiedDiscoveryHostResolver
import com.belrelia.sdk.api.impl.UnifiedHostResolver
import com.belrelia.sdk.api.impl.UnifiedIdentityHostResolver
import com.belrelia.sdk.api.impl.UnifiedNotificationsHostResolver
import com.belrelia.sdk.api.impl.UnifiedSearchHostResolver
import com.belrelia.sdk.api.impl.UnifiedSocketsHostResolver
import com.belrelia.sdk.api.impl.UsersHostResolver
import com.belrelia.sdk.api.impl.WebHostResolver
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.migrations.MigrationManager
import com.belrelia.sdk.migrations.version.VersionParser
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.WebLoginManager
import com.belrelia.sdk.ui.WebLoginManagerStub
import com.belrelia.sdk.ui.managers.MessagingTokenProvider
import com.belrelia.sdk.utils.DefaultLogRocketManager
import com.belrelia.sdk.utils.LogRocketManager
import com.belrelia.sdk.utils.VersionProvider

import okhttp3.Interceptor

import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Because this is a getter, every read runs module { } again and returns a fresh Module and a
 * fresh AxsSdkModule, so reading the property twice gives two distinct module objects.
 */
public val com_belrelia_sdk_AxsSdkModule: Module get() = module {
	// One AxsSdkModule serves both provider methods below, because the single and factory lambdas
	// capture it. TokensCollection and every VersionProvider therefore come from the same instance
	// within one Module.
	val moduleInstance = AxsSdkModule()
	single<TokensCollection> {
		moduleInstance.tokenCollection(context = get())
	}.bind()
	factory<VersionProvider> {
		moduleInstance.versionProvider(context = get())
	}.bind()
	// Registered under its concrete class and, through bind, under ApiDelegate, so either type
	// resolves to the one shared instance. Its five arguments are matched by constructor parameter
	// type.
	single<ApiDelegateImpl> {
		ApiDelegateImpl(get(), get(), get(), get(), get())
	}.bind<ApiDelegate>()
	// Also bound as an OkHttp Interceptor, so a request for Interceptor yields this same single
	// instance.
	single<IpBlockedInterceptor> {
		IpBlockedInterceptor(messageQueue = get())
	}.bind<Interceptor>()
	// As a single, it resolves its seven dependencies once, the first time it is requested, and
	// keeps them for the container's lifetime, even where those types are declared as factories
	// below.
	single<RequestCommonSettingsManager> {
		RequestCommonSettingsManager(config = get(), loginTokensProvider = get(), appIdProvider = get(), logRocketManager = get(), context = get(), ipBlockedInterceptor = get(), appInfoManager = get())
	}
	single<CacheManager> {
		CacheManager(cacheStorageProvider = get())
	}
	single<MigrationManager> {
		MigrationManager(versionParser = get(), versionProvider = get(), cache = get(), errorTracker = get())
	}
	single<MessageQueue> {
		MessageQueue()
	}
	single<WebLoginManagerStub> {
		WebLoginManagerStub()
	}.bind<WebLoginManager>()
	single<MessagingTokenProvider> {
		MessagingTokenProvider()
	}
	// getProperty looks up a Koin property named "gson" and falls back to JsonParserImpl.gson when
	// none is set. As a factory, each request builds a new parser around whichever instance that
	// yields.
	factory<JsonParserImpl> {
		JsonParserImpl(gson = getProperty("gson", JsonParserImpl.gson))
	}.bind<JsonParser>()
	factory<LoginTokensProviderImpl> {
		LoginTokensProviderImpl(tokenStore = get())
	}.bind<LoginTokensProvider>()
	// The qualifier is part of the lookup key, so callers choose among these sixteen HostResolver
	// bindings by passing the matching StringQualifier, for example "Batch". This resolver also
	// receives the single TokensCollection.
	factory<BatchHostResolver>(qualifier = StringQualifier("Batch")) {
		BatchHostResolver(context = get(), delegate = get(), tokensCollection = get())
	}.bind<HostResolver>()
	factory<FanAccountHostResolver>(qualifier = StringQualifier("FanAccount")) {
		FanAccountHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<IdentityHostResolver>(qualifier = StringQualifier("Identity")) {
		IdentityHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<LoginHostResolver>(qualifier = StringQualifier("Login")) {
		LoginHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<MessageCenterHostResolver>(qualifier = StringQualifier("MessageCenter")) {
		MessageCenterHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<NotificationsHostResolver>(qualifier = StringQualifier("Notifications")) {
		NotificationsHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<PaylutionHostResolver>(qualifier = StringQualifier("Paylution")) {
		PaylutionHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<UnifiedAccountsHostResolver>(qualifier = StringQualifier("UnifiedAccounts")) {
		UnifiedAccountsHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<UnifiedDiscoveryHostResolver>(qualifier = StringQualifier("UnifiedDiscovery")) {
		UnifiedDiscoveryHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	// The qualifier here is "Dotcom" rather than the class name, so this resolver is looked up
	// with StringQualifier("Dotcom").
	factory<UnifiedHostResolver>(qualifier = StringQualifier("Dotcom")) {
		UnifiedHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<UnifiedIdentityHostResolver>(qualifier = StringQualifier("UnifiedIdentity")) {
		UnifiedIdentityHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<UnifiedNotificationsHostResolver>(qualifier = StringQualifier("UnifiedNotifications")) {
		UnifiedNotificationsHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<UnifiedSearchHostResolver>(qualifier = StringQualifier("UnifiedSearch")) {
		UnifiedSearchHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<UnifiedSocketsHostResolver>(qualifier = StringQualifier("UnifiedSockets")) {
		UnifiedSocketsHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<UsersHostResolver>(qualifier = StringQualifier("Users")) {
		UsersHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	factory<WebHostResolver>(qualifier = StringQualifier("Web")) {
		WebHostResolver(context = get(), delegate = get())
	}.bind<HostResolver>()
	// Built fresh on each request, but any single that takes one keeps the copy it received when
	// it was created.
	factory<VersionParser> {
		VersionParser()
	}
	// Also resolvable through its bound interface. A new default instance is created per request,
	// while singles keep the one they got first.
	factory<DefaultLogRocketManager> {
		DefaultLogRocketManager()
	}.bind<LogRocketManager>()
}

/**
 * Returns the property above, so each read here also builds a new Module.
 */
public val AxsSdkModule.module: Module get() = com_belrelia_sdk_AxsSdkModule
