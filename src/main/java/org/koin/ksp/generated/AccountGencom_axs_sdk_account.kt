/*
 * Registers the account feature's objects with Koin as one module. Long-lived services such as
 * analytics, caches, settings and the phone-number change flows are singles, while view models,
 * handlers and small helpers are factories that build a new object on every request. Every
 * constructor argument is resolved by type through get(null, null), meaning no qualifier and no
 * parameters. The exceptions are the host resolver, which is looked up by a named qualifier, and
 * three view models that take caller values from destructured parameters. Nothing is built until
 * the module is loaded into a Koin application and a type is requested, so a missing dependency
 * only fails when the object needing it is first created.
 */
package org.koin.ksp.generated

import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.binds

/**
 * Declared with a getter, so each read runs the module builder again and returns a new Module
 * object with fresh definitions. Singles are still one instance per Koin application that loads
 * the module, not one per read.
 */
public val com_belrelia_sdk_account_Account: org.koin.core.module.Module get() = org.koin.dsl.module {
        // A single is created on the first request for its type, and that same instance is
        // returned to every later request in the same Koin application.
        single<com.belrelia.sdk.account.analytics.AccountAnalytics> {
            com.belrelia.sdk.account.analytics.AccountAnalytics(
                analyticsProvider = get(null, null), profileManager = get(null, null),
                regionsManager = get(null, null), locationProvider = get(null, null),
                timeProvider = get(null, null)
            )
        }
        single<com.belrelia.sdk.account.cache.CacheManager> {
            com.belrelia.sdk.account.cache.CacheManager(
                cacheStorageProvider = get(null, null)
            )
        }
        // Being a single, this one OrdersCache object is the instance handed to every consumer
        // that resolves this type.
        single<com.belrelia.sdk.account.cache.OrdersCache> {
            com.belrelia.sdk.account.cache.OrdersCache(ordersManager = get(null, null))
        }
        single<com.belrelia.sdk.account.providers.UsStatesProvider> {
            com.belrelia.sdk.account.providers.UsStatesProvider(context = get(null, null))
        }
        // binds registers this single instance as the answer for its own type and for all three
        // provider interfaces. Appearance, distance-unit and location lookups therefore all
        // receive the same SettingsManager object.
        single<com.belrelia.sdk.account.settings.SettingsManager> {
            com.belrelia.sdk.account.settings.SettingsManager(cacheManager = get(null, null), locationManager = get(null, null))
        } binds (arrayOf(com.belrelia.sdk.ui.providers.AppearanceSettingProvider::class,
            com.belrelia.sdk.ui.providers.DistanceUnitSettingProvider::class,
            com.belrelia.sdk.ui.providers.LocationProvider::class)
        )
        // As a single, this provider is handed out unchanged to every consumer that resolves its
        // type, including view models that the factories below rebuild on each request.
        single<com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlowProvider> {
            com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlowProvider(
                webLoginManager = get(null, null),
                legacyChangePhoneNumberFlow = get(null, null),
                identityChangePhoneNumberFlow = get(null, null),
                legacyEmailVerificationProvider = get(null, null),
                identityEmailVerificationProvider = get(null, null)
            )
        }
        // bind adds ChangePhoneNumberFlow as a secondary type for this instance. The legacy flow
        // further down is bound to the same secondary type, just as both email verification
        // providers are bound to EmailVerificationProvider.
        single<com.belrelia.sdk.account.ui.settings.account.phone.flows.IdentityChangePhoneNumberFlow> {
            com.belrelia.sdk.account.ui.settings.account.phone.flows.IdentityChangePhoneNumberFlow(changeMfaDeviceManager = get(null, null))
        } bind com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlow::class
        single<com.belrelia.sdk.account.ui.settings.account.phone.flows.IdentityEmailVerificationProvider> {
            com.belrelia.sdk.account.ui.settings.account.phone.flows.IdentityEmailVerificationProvider(changeMfaDeviceManager = get(null, null))
        } bind com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationProvider::class
        single<com.belrelia.sdk.account.ui.settings.account.phone.flows.LegacyChangePhoneNumberFlow> {
            com.belrelia.sdk.account.ui.settings.account.phone.flows.LegacyChangePhoneNumberFlow()
        } bind com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberFlow::class
        single<com.belrelia.sdk.account.ui.settings.account.phone.flows.LegacyEmailVerificationProvider> {
            com.belrelia.sdk.account.ui.settings.account.phone.flows.LegacyEmailVerificationProvider(
                profileManager = get(null, null)
            )
        } bind com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationProvider::class
        // hostResolver is looked up under the name FanAccount, so it needs a definition registered
        // with that StringQualifier; an unnamed definition of the same type does not match. As a
        // factory, each request builds a new URL provider.
        factory<com.belrelia.sdk.account.fanaccount.AxsFanAccountUrlProvider> { params ->
            com.belrelia.sdk.account.fanaccount.AxsFanAccountUrlProvider(
                hostResolver = get((StringQualifier("FanAccount")), null),
                config = get(null, null), urlManager = get(null, null)
            )
        }
        // Has no dependencies. Any request for the DismissNotificationHandler type receives a
        // newly built stub each time.
        factory<com.belrelia.sdk.account.handlers.DismissNotificationHandlerStub> {
            com.belrelia.sdk.account.handlers.DismissNotificationHandlerStub()
        } bind com.belrelia.sdk.account.handlers.DismissNotificationHandler::class
        // The NavDirections binding means that resolving that interface builds a new
        // AccountSettingsDirections from the config resolved at that moment.
        factory<com.belrelia.sdk.account.ui.settings.account.AccountSettingsDirections> { params ->
            com.belrelia.sdk.account.ui.settings.account.AccountSettingsDirections(config = get(null, null))
        } bind com.belrelia.sdk.ui.navigation.NavDirections::class
        // A factory, so every resolution of HomeLocationHandler produces a separate handler with
        // its own set of resolved dependencies.
        factory<com.belrelia.sdk.account.ui.settings.location.HomeLocationHandler> { params ->
            com.belrelia.sdk.account.ui.settings.location.HomeLocationHandler(
                locationSearchHistoryManager = get(null, null),
                settingsManager = get(null, null), locationManager = get(null, null),
                load = get(null, null)
            )
        }
        // The ParametersHolder is destructured by position. Callers must pass a String url, a
        // nullable title and a Boolean flag in that order, for example parametersOf(pageUrl, null,
        // false). A missing value or one of the wrong type makes Koin throw when the view model is
        // requested.
        factory<com.belrelia.sdk.account.fanaccount.FanAccountPageViewModel> { (url: String, title: String?, handleLinksInBrowser: Boolean) ->
            com.belrelia.sdk.account.fanaccount.FanAccountPageViewModel(url = url, title = title,
                handleLinksInBrowser = handleLinksInBrowser, messageQueue = get(null, null),
                profileManager = get(null, null)
            )
        }
        factory<com.belrelia.sdk.account.ui.about.AboutViewModel> { params ->
            com.belrelia.sdk.account.ui.about.AboutViewModel(regionsManager =
            get(null, null), versionProvider = get(null, null), asyncLoader =
            get(null, null)
            )
        }
        // Takes twelve dependencies, all resolved by type. The view model is new on every request,
        // while each manager it receives keeps the lifetime of its own definition.
        factory<com.belrelia.sdk.account.ui.landing.AccountViewModel> { params ->
            com.belrelia.sdk.account.ui.landing.AccountViewModel(profileManager =
            get(null, null), settingsManager = get(null, null), regionsManager =
            get(null, null), notificationManager = get(null, null),
                marketingNotificationsManager = get(null, null),
                webLoginManager = get(null, null), locationManager = get(null, null),
                analytics = get(null, null), biometricLoginManager = get(null, null),
                payoutsManager = get(null, null), featureFlagManager = get(null, null),
                load = get(null, null)
            )
        }
        factory<com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsViewModel> { params ->
            com.belrelia.sdk.account.ui.quickaccess.notifications.NotificationsViewModel(notificationManager =
            get(null, null), dismissNotificationHandler = get(null, null),
                timeProvider = get(null, null), asyncLoader = get(null, null)
            )
        }
        // A new OrdersViewModel is built per request, but its ordersCache is resolved by type like
        // every other argument, so it can be a shared object.
        factory<com.belrelia.sdk.account.ui.quickaccess.orders.OrdersViewModel> { params ->
            com.belrelia.sdk.account.ui.quickaccess.orders.OrdersViewModel(ordersCache =
            get(null, null), connectionProvider = get(null, null), load =
            get(null, null)
            )
        }
        // order is the only positional parameter and must be a String passed first, as in
        // parametersOf(order); the other two arguments come from the container.
        factory<com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsViewModel> { (order: String) ->
            com.belrelia.sdk.account.ui.quickaccess.orders.details.OrderDetailsViewModel(order =
            order, ordersCache = get(null, null), timeProvider =
            get(null, null)
            )
        }
        factory<com.belrelia.sdk.account.ui.settings.account.AccountSettingsViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.account.AccountSettingsViewModel(webLoginManager =
            get(null, null), profileManager = get(null, null),
                profileUpdateManager = get(null, null), otpVerificationManager =
                get(null, null), countriesSource = get(null, null),
                asyncLoader = get(null, null), messageQueue = get(null, null),
                config = get(null, null)
            )
        }
        // The caller must supply createPassword as the only injected parameter.
        factory<com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordViewModel> { (createPassword: Boolean) ->
            com.belrelia.sdk.account.ui.settings.account.password.ChangePasswordViewModel(createPassword =
            createPassword, authManager = get(null, null), asyncLoader =
            get(null, null), messageQueue = get(null, null)
            )
        }
        // The view model itself is new per request, while changePhoneNumberFlowProvider and
        // otpSessionStorage are resolved by type and keep the lifetime of their own definitions.
        factory<com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.account.phone.ChangePhoneNumberViewModel(messageQueue =
            get(null, null), changePhoneNumberFlowProvider = get(null, null),
                otpSessionStorage = get(null, null), asyncLoader =
                get(null, null)
            )
        }
        // Like the phone-number view models, this one takes no caller parameters; all five
        // arguments, including timer, come from the container.
        factory<com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.account.phone.email.EmailVerificationViewModel(changePhoneNumberFlowProvider =
            get(null, null), regionsManager = get(null, null), messageQueue =
            get(null, null), asyncLoader = get(null, null), timer = get(null, null)
            )
        }
        factory<com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.account.phone.number.PhoneNumberVerificationViewModel(provider =
            get(null, null), otpSessionStorage = get(null, null),
                verificationManager = get(null, null), asyncLoader =
                get(null, null), messageQueue = get(null, null)
            )
        }
        // Needs no caller values, so it can be requested without parametersOf.
        factory<com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.account.phone.verification.CurrentDeviceVerificationViewModel(profileManager =
            get(null, null), otpVerificationManager = get(null, null),
                messageQueue = get(null, null)
            )
        }
        factory<com.belrelia.sdk.account.ui.settings.account.social.SocialAccountsViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.account.social.SocialAccountsViewModel(authManager =
            get(null, null), profileManager = get(null, null), asyncLoader =
            get(null, null), messageQueue = get(null, null)
            )
        }
        // settingsProvider is resolved by type alone, so it receives whichever definition or
        // secondary binding in the application matches that parameter type.
        factory<com.belrelia.sdk.account.ui.settings.app.AppSettingsViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.app.AppSettingsViewModel(settingsProvider =
            get(null, null)
            )
        }
        // handler is resolved by type. If that type is HomeLocationHandler, the factory above
        // supplies a new handler for each view model.
        factory<com.belrelia.sdk.account.ui.settings.location.HomeLocationViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.location.HomeLocationViewModel(handler =
            get(null, null)
            )
        }
        factory<com.belrelia.sdk.account.ui.settings.notifications.NotificationSettingsViewModel> { params ->
            com.belrelia.sdk.account.ui.settings.notifications.NotificationSettingsViewModel(profileManager =
            get(null, null), notificationHelper = get(null, null), asyncLoader =
            get(null, null)
            )
        }
    }

/**
 * Exposes the same module as an extension property on Account. The receiver is never read, and
 * each access goes through the getter above, so it also yields a new Module object.
 */
public val com.belrelia.sdk.account.Account.module: org.koin.core.module.Module
    get() = com_belrelia_sdk_account_Account
