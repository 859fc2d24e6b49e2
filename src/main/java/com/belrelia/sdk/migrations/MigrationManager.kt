/*
 * Runs data migrations after an SDK update by comparing the version stored in the cache with the
 * current SDK version. Each migration decides for itself whether it applies to that pair of
 * versions, and every migration that runs is logged.
 */
package com.belrelia.sdk.migrations

import com.belrelia.sdk.analytics.ErrorTracker
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.migrations.version.VersionParser
import com.belrelia.sdk.utils.VersionProvider
import org.koin.core.annotation.Single

@Single
class MigrationManager(
    private val versionParser: VersionParser,
    private val versionProvider: VersionProvider,
    private val cache: CacheManager,
    private val errorTracker: ErrorTracker
) {

    suspend fun runMigrations(migrations: List<Migration>) {
        // If no previous version is cached, or the cached one is empty, the method returns early,
        // so a fresh install runs no migrations.
        val lastUsedVersion = cache.lastUsedVersion
            ?.takeIf { it.isNotEmpty() }
            ?.let { versionParser.parse(it) } ?: return
        val currentVersion = versionParser.parse(versionProvider.sdkVersion)

        migrations
            .filter { it.isApplicable(currentVersion, lastUsedVersion) }
            .forEach { migration ->
                errorTracker.log(
                    "Running data migration",
                    "migrationClass" to migration.className,
                    "previousVersion" to lastUsedVersion.toString(),
                    "currentVersion" to currentVersion.toString()
                )
                // Migrations run one after another in list order. Nothing in this method updates
                // the cached version.
                migration()
            }
    }

}
