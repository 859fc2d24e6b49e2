/*
 * Defines a Koin module for the Covid feature. It uses a Covid instance's manager and workManager
 * methods as provider functions. The CovidManager singleton pulls in an agreement saver, which
 * needs WorkManager, and a repository, which needs CovidApi. CovidApi in turn needs a settings
 * manager, a "Dotcom"-qualified HostResolver, an authenticator and a parser, all from other
 * modules. Because the manager is a singleton, the saver and repository it receives are created
 * once for it, while any other requester gets new instances.
 */
package org.koin.ksp.generated

import android.content.Context
import androidx.work.WorkManager
import com.belrelia.sdk.api.ApiDelegate
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.auth.api.ApiAuthenticator
import com.belrelia.sdk.auth.managers.ProfileManager
import com.belrelia.sdk.covid.Covid
import com.belrelia.sdk.covid.api.CovidApi
import com.belrelia.sdk.covid.api.CovidRepository
import com.belrelia.sdk.covid.managers.CovidAgreementSaver
import com.belrelia.sdk.covid.managers.CovidManager
import com.belrelia.sdk.covid.ui.CovidUIManager
import com.belrelia.sdk.regions.managers.RegionsManager
import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.bind
import org.koin.dsl.module

public fun Covid.getModule(): Module = getCom_axs_sdk_covid_Covid()

// A new module is built on every access.
private val com_belrelia_sdk_covid_CovidModule: Module get() = module(createdAtStart=false) {
	// This instance is created when the module is built, not when a definition resolves, so each
	// fresh module build gets its own Covid object.
	val moduleInstance = Covid()
	single(qualifier=null, definition = {moduleInstance.manager(get<ProfileManager>(), get<CovidAgreementSaver>(), get<CovidRepository>(), get<ApiDelegate>())}).bind(CovidManager::class)
	
	// As a factory, workManager is called again on every resolution.
	factory(qualifier=null, definition = {moduleInstance.workManager(get<Context>())}).bind(WorkManager::class)
	single(qualifier=null, definition = {CovidUIManager(get<RegionsManager>())})
	// The HostResolver must be registered under the same "Dotcom" string qualifier, because an
	// unqualified HostResolver will not match.
	factory(qualifier=null, definition = {CovidApi(get<RequestCommonSettingsManager>(), get<HostResolver>(StringQualifier("Dotcom")), get<ApiAuthenticator>(), get<JsonParser>())})
	factory(qualifier=null, definition = {CovidRepository(get<CovidApi>())})
	// Each request creates a new saver, which gets its WorkManager through the factory above.
	factory(qualifier=null, definition = {CovidAgreementSaver(get<WorkManager>())})
	
}

fun getCom_axs_sdk_covid_Covid(): Module = com_belrelia_sdk_covid_CovidModule
