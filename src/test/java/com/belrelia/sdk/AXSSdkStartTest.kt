package com.belrelia.sdk

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.migrations.Migration
import com.belrelia.sdk.migrations.Version
import com.belrelia.sdk.ui.AXSSdkUI
import com.belrelia.sdk.ui.AxsNotificationQueue
import com.belrelia.sdk.ui.MessageQueue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AXSSdkStartTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /** A plugin that records whether its migration ran; the migration applies to any update. */
    private class RecordingPlugin : AxsSdkPlugin(module { }) {
        val migrated = mutableListOf<Pair<Version, Version>>()
        override val migrations: List<Migration> = listOf(object : Migration {
            override val className = "Recording"
            override suspend fun isApplicable(currentVersion: Version, previousVersion: Version) =
                previousVersion <= currentVersion
            override suspend fun invoke() {
                migrated += Version(AXSSdk.version) to Version(AXSSdk.version)
            }
        })
    }

    @After
    fun stopSdk() {
        runCatching { AXSSdk.stop() }
    }

    private fun awaitInitialized() = runBlocking {
        withTimeout(20_000) { AXSSdk.initialized.first { it } }
        // The last used version is written right after initialized turns true.
        withTimeout(20_000) {
            while (AXSSdk.getKoin().get<CacheManager>().lastUsedVersion != AXSSdk.version) kotlinx.coroutines.delay(20)
        }
    }

    @Test
    fun initLoadsThePluginModulesRunsMigrationsAndTurnsInitialized() {
        val ui = AXSSdkUI()
        val recording = RecordingPlugin()
        AXSSdk.use(listOf(ui, recording)).init(context, AXSConfigBuilder("12_client", "secret").build())
        awaitInitialized()

        // One plugin per class is kept, so ask the SDK for the registered one.
        assertTrue(AXSSdk.get(AXSSdkUI::class).initialized.value)
        assertEquals(12, AXSSdk.config.shortClientId)
        // The web UI plugin's module is loaded with the base modules.
        AXSSdk.getKoin().get<AxsNotificationQueue>()
        // A fresh install has no previous version, so no migration runs yet.
        assertTrue(recording.migrated.isEmpty())

        // Started again over the stored version, the plugin's migration runs.
        AXSSdk.applyConfig(AXSConfigBuilder("12_client", "secret").build())
        awaitInitialized()
        // Migrations run in their own coroutine beside the start.
        runBlocking { withTimeout(20_000) { while (recording.migrated.isEmpty()) kotlinx.coroutines.delay(20) } }
        assertEquals(1, recording.migrated.size)
    }

    @Test
    fun restartReloadsTheModulesAndStopClosesTheContainer() {
        AXSSdk.use(AXSSdkUI()).init(context, AXSConfigBuilder("12_client", "secret").build())
        awaitInitialized()
        val queue = AXSSdk.getKoin().get<MessageQueue>()
        assertSame(queue, AXSSdk.getKoin().get<MessageQueue>())

        AXSSdk.restart()
        assertNotSame(queue, AXSSdk.getKoin().get<MessageQueue>())

        AXSSdk.stop()
        assertTrue(runCatching { AXSSdk.getKoin().get<MessageQueue>() }.isFailure)
    }
}
