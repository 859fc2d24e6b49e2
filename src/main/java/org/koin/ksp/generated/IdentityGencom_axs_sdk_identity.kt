/*
 * Builds a Koin module that wires the identity feature, creating one Identity instance whose
 * workManager function backs the WorkManager definition. Each definition pulls its constructor
 * arguments from the resolving scope only when it is requested, so the order of declarations here
 * does not matter. single definitions give one shared instance per container, while factory
 * definitions build a new one on every get. Requests chain through it, for example IdentityManager
 * to IdentityRepository to IdentityApi, and the store, migration and scheduler all reach the same
 * CacheManager.
 */
package org.koin.ksp.generated

import android.content.Context

import androidx.work.WorkManager

import com.belrelia.sdk.AXSSdk
import com.belrelia.sdk.api.HostResolver
import com.belrelia.sdk.api.JsonParser
import com.belrelia.sdk.api.RequestCommonSettingsManager
import com.belrelia.sdk.cache.CacheStorageProvider
import com.belrelia.sdk.cache.EncryptionManager
import com.belrelia.sdk.identity.Identity
import com.belrelia.sdk.identity.api.IdentityApi
import com.belrelia.sdk.identity.api.IdentityRepository
import com.belrelia.sdk.identity.cache.CacheManager
import com.belrelia.sdk.identity.managers.DeviceManager
import com.belrelia.sdk.identity.managers.IdentityAppIdProvider
import com.belrelia.sdk.identity.managers.IdentityManager
import com.belrelia.sdk.identity.managers.IdentityStore
import com.belrelia.sdk.identity.migrations.EncryptedIdentityMigration
import com.belrelia.sdk.identity.schedulers.BaseScheduler
import com.belrelia.sdk.identity.schedulers.PublishIdentityScheduler
import com.belrelia.sdk.login.managers.LoginManager
import com.belrelia.sdk.managers.AppIdProvider
import com.belrelia.sdk.managers.BaseManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.time.TimeProvider

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.StringQualifier
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Ignores its receiver and delegates, so each call returns a new Module that holds its own
 * Identity instance.
 */
public fun Identity.getModule(): Module = getCom_axs_sdk_identity_Identity()

public fun getCom_axs_sdk_identity_Identity(): Module = module {
    // Created once while the module block runs and captured by the WorkManager lambda below.
    val com_belrelia_sdk_identity_Identity = Identity()

    val identityGeneratedClass_9: (Scope, ParametersHolder) -> WorkManager = { scope, _ ->
        com_belrelia_sdk_identity_Identity.workManager(scope.get<Context>(qualifier = null, parameters = null))
    }
    // As a factory, every WorkManager request calls workManager again with the container's
    // Context, including each request made while building a PublishIdentityScheduler.
    factory(definition = identityGeneratedClass_9) bind WorkManager::class


    val identityGeneratedClass: (Scope, ParametersHolder) -> IdentityRepository = { scope, _ ->
        IdentityRepository(
            scope.get<IdentityApi>(qualifier = null, parameters = null),
            scope.get<LoginManager>(qualifier = null, parameters = null),
        )
    }
    // One repository is shared, so the IdentityApi and LoginManager it holds are those resolved
    // the first time it was built.
    single(definition = identityGeneratedClass)


    val identityGeneratedClass_1: (Scope, ParametersHolder) -> CacheManager = { scope, _ ->
        CacheManager(
            scope.get<CacheStorageProvider>(qualifier = null, parameters = null),
            scope.get<EncryptionManager>(qualifier = null, parameters = null),
        )
    }
    // A single instance, so IdentityStore, EncryptedIdentityMigration and PublishIdentityScheduler
    // all work on the same cache object.
    single(definition = identityGeneratedClass_1)


    val identityGeneratedClass_2: (Scope, ParametersHolder) -> IdentityManager = { scope, _ ->
        IdentityManager(
            scope.get<IdentityRepository>(qualifier = null, parameters = null),
            scope.get<IdentityStore>(qualifier = null, parameters = null),
            scope.get<PublishIdentityScheduler>(qualifier = null, parameters = null),
        )
    }
    // The bind lets the same single instance also satisfy requests for BaseManager.
    single(definition = identityGeneratedClass_2) bind BaseManager::class


    val identityGeneratedClass_3: (Scope, ParametersHolder) -> IdentityStore = { scope, _ ->
        IdentityStore(
            scope.get<DeviceManager>(qualifier = null, parameters = null),
            scope.get<AXSSdk.Config>(qualifier = null, parameters = null),
            scope.get<TimeProvider>(qualifier = null, parameters = null),
            scope.get<CacheManager>(qualifier = null, parameters = null),
        )
    }
    // Shared by IdentityManager and every IdentityAppIdProvider, and it keeps the DeviceManager
    // built at its own creation even though DeviceManager is a factory.
    single(definition = identityGeneratedClass_3)


    val identityGeneratedClass_4: (Scope, ParametersHolder) -> IdentityApi = { scope, _ ->
        IdentityApi(
            scope.get<AXSSdk.Config>(qualifier = null, parameters = null),
            scope.get<RequestCommonSettingsManager>(qualifier = null, parameters = null),
            scope.get<HostResolver>(qualifier = StringQualifier("UnifiedIdentity"), parameters = null),
            scope.get<JsonParser>(qualifier = null, parameters = null),
        )
    }
    // A new instance per request, and its HostResolver must be registered under the
    // UnifiedIdentity string qualifier, because an unqualified HostResolver does not match.
    factory(definition = identityGeneratedClass_4)


    val identityGeneratedClass_5: (Scope, ParametersHolder) -> DeviceManager = { scope, _ ->
        DeviceManager(scope.get<Context>(qualifier = null, parameters = null))
    }
    factory(definition = identityGeneratedClass_5)


    val identityGeneratedClass_6: (Scope, ParametersHolder) -> IdentityAppIdProvider = { scope, _ ->
        IdentityAppIdProvider(scope.get<IdentityStore>(qualifier = null, parameters = null))
    }
    // The bind lets this provider also be returned when AppIdProvider is requested, and each
    // request builds a new one over the shared IdentityStore.
    factory(definition = identityGeneratedClass_6) bind AppIdProvider::class


    val identityGeneratedClass_7: (Scope, ParametersHolder) -> EncryptedIdentityMigration = { scope, _ ->
        EncryptedIdentityMigration(scope.get<CacheManager>(qualifier = null, parameters = null))
    }
    // Bound to Migration so it can also be resolved by that type, and each instance gets the
    // shared CacheManager.
    factory(definition = identityGeneratedClass_7) bind Migration::class


    val identityGeneratedClass_8: (Scope, ParametersHolder) -> PublishIdentityScheduler = { scope, _ ->
        PublishIdentityScheduler(
            scope.get<WorkManager>(qualifier = null, parameters = null),
            scope.get<TimeProvider>(qualifier = null, parameters = null),
            scope.get<CacheManager>(qualifier = null, parameters = null),
        )
    }
    // IdentityManager keeps only the scheduler built when it was created, while each other request
    // for this type or BaseScheduler builds a new one.
    factory(definition = identityGeneratedClass_8) bind BaseScheduler::class

}
