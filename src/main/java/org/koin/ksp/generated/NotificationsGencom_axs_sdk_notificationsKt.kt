/*
 * Declares the Koin module for notifications. It holds three lazily created singletons (the
 * notification, permission and personalization managers), factories for the API client, its
 * parser, the repositories and analytics, and a view model for one notification's details.
 * Requests flow from NotificationManager through the inbox and push repositories into a
 * NotificationsUnifiedApi, which picks two host resolvers and a parser by qualifier. The getter
 * rebuilds the Module on every read.
 */
package org.koin.ksp.generated

import android.content.Context
import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.analytics.AnalyticsProvider
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.auth.providers.NotificationOptInStateProvider
import com.belrelia.sdk.auth.providers.NotificationPermissionStateProvider
import com.belrelia.sdk.events.managers.OfferManager
import com.belrelia.sdk.events.managers.SearchManager
import com.belrelia.sdk.identity.managers.DeviceManager
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.login.managers.LoginManager
import com.belrelia.sdk.managers.AppInfoManager
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.notifications.Notifications
import com.belrelia.sdk.notifications.analytics.NotificationAnalytics
import com.belrelia.sdk.notifications.api.NotificationsApiParser
import com.belrelia.sdk.notifications.api.PushNotificationsRepository
import com.belrelia.sdk.notifications.api.unified.NotificationInboxUnifiedRepository
import com.belrelia.sdk.notifications.api.unified.NotificationsUnifiedApi
import com.belrelia.sdk.notifications.api.unified.PushNotificationsUnifiedRepository
import com.belrelia.sdk.notifications.managers.NotificationManager
import com.belrelia.sdk.notifications.managers.NotificationPermissionManager
import com.belrelia.sdk.notifications.managers.PersonalizationNotificationManager
import com.belrelia.sdk.notifications.ui.notification.NotificationDetailsViewModel
import com.belrelia.sdk.ui.MessageQueue
import com.belrelia.sdk.ui.utils.async.AsyncLoader
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

public val Notifications.module: Module get() = com_belrelia_sdk_notifications_Notifications

public val com_belrelia_sdk_notifications_Notifications: Module get() = module {
	// Created on first lookup rather than at startup. Because it is a single, the repositories it
	// receives are built once and kept for its lifetime, even though they are declared as
	// factories.
	single<NotificationManager>(createdAtStart=false) {
		NotificationManager(
			inboxRepository = get<NotificationInboxUnifiedRepository>(),
			pushRepository = get<PushNotificationsRepository>())
	} bind BaseManager::class
	
	// Also exposed as NotificationPermissionStateProvider, so code asking for that interface gets
	// this same single instance.
	single<NotificationPermissionManager>(createdAtStart=false) {
		NotificationPermissionManager(
			context = get<Context>())
	} bind NotificationPermissionStateProvider::class
	
	// Also exposed as NotificationOptInStateProvider, sharing this one instance.
	single<PersonalizationNotificationManager>(createdAtStart=false) {
		PersonalizationNotificationManager(
			appInfoManager = get<AppInfoManager>())
	} bind NotificationOptInStateProvider::class
	
	factory<NotificationAnalytics> {
		NotificationAnalytics(
			analyticsProvider = get<AnalyticsProvider>(),
			profileManager = get<ProfileManager>())
	}
	
	// The named qualifier carries over to the JsonParser binding, so
	// get<JsonParser>(named("Notifications")) in NotificationsUnifiedApi returns this parser
	// rather than an unqualified JsonParser.
	factory<NotificationsApiParser>(qualifier=named("Notifications")) {
		NotificationsApiParser()
	} bind JsonParser::class
	
	factory<NotificationInboxUnifiedRepository> {
		NotificationInboxUnifiedRepository(
			api = get<NotificationsUnifiedApi>())
	}
	
	// Endpoints come from two separately qualified HostResolvers, one for notifications and one
	// for identity. Each qualifier needs its own registration in the container for this factory to
	// resolve.
	factory<NotificationsUnifiedApi> {
		NotificationsUnifiedApi(
			config = get<AXSSdk.Config>(),
			requestCommonSettingsManager = get<RequestCommonSettingsManager>(),
			deviceManager = get<DeviceManager>(),
			identityManager = get<IdentityManager>(),
			apiAuthenticator = get<ApiAuthenticator>(),
			hostResolver = get<HostResolver>(qualifier=named("UnifiedNotifications")),
			identityHostResolver = get<HostResolver>(qualifier=named("UnifiedIdentity")),
			parser = get<JsonParser>(qualifier=named("Notifications")))
	}
	
	// This is the implementation handed to NotificationManager as its PushNotificationsRepository.
	factory<PushNotificationsUnifiedRepository> {
		PushNotificationsUnifiedRepository(
			api = get<NotificationsUnifiedApi>(),
			loginManager = get<LoginManager>())
	} bind PushNotificationsRepository::class
	
	// The caller must supply the notification id as the first definition parameter, for example
	// through parametersOf(id). It is read by position as a String.
	viewModel<NotificationDetailsViewModel>(
		definition={
			NotificationDetailsViewModel(
				notificationId = it.elementAt(0, String::class),
				notificationManager = get<NotificationManager>(),
				personalizationNotificationManager = get<PersonalizationNotificationManager>(),
				offerManager = get<OfferManager>(),
				searchManager = get<SearchManager>(),
				messageQueue = get<MessageQueue>(),
				asyncLoader = get<AsyncLoader>())
		},
		qualifier=null)
}
