package com.belrelia.sdk.identity.migrations

import com.belrelia.sdk.identity.cache.CacheManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version

/** Moves an identity kept in plain JSON into the encrypted cache, keeping its app id. */
class EncryptedIdentityMigration(private val cacheManager: CacheManager) : Migration {
    override val className: String = javaClass.name

    override suspend fun isApplicable(currentVersion: Version, previousVersion: Version): Boolean =
        cacheManager.legacyIdentity != null

    override suspend fun invoke() {
        val legacy = cacheManager.legacyIdentity ?: return
        if (cacheManager.identity == null) cacheManager.identity = legacy
        cacheManager.legacyIdentity = null
    }
}
