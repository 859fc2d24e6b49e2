package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

/**
 * Together with the one above, these match the four types the identity module binds: WorkManager,
 * BaseScheduler, AppIdProvider and Migration.
 */
public fun _KSP_ComAxsSdkIdentitySchedulersBaseScheduler() {}

public fun _KSP_ComAxsSdkManagersAppIdProvider() {}

public fun _KSP_ComAxsSdkMigrationsMigration() {}
