package com.belrelia.sdk.auth.migrations

import com.belrelia.sdk.auth.cache.CacheManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version
import org.koin.core.annotation.Factory

/** Moves a profile kept in plain JSON into the encrypted sign-in cache and forgets the plain copy. */
@Factory(binds = [Migration::class])
class EncryptedUserDataMigration(private val cacheManager: CacheManager) : Migration {
    override val className: String = javaClass.name

    override suspend fun isApplicable(currentVersion: Version, previousVersion: Version): Boolean =
        cacheManager.legacyUserProfile != null

    override suspend fun invoke() {
        val legacy = cacheManager.legacyUserProfile ?: return
        if (cacheManager.userProfile.data.value == null) cacheManager.userProfile.setData(legacy)
        cacheManager.legacyUserProfile = null
    }
}
