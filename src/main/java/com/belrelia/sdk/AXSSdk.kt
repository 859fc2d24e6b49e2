/*
 * Builds and starts the SDK. Callers register plugins with use and then call init, which builds a
 * private Koin container from the SDK modules plus every plugin's modules and passes that
 * container to each plugin. It then starts each plugin's migrations and init on GlobalScope, in
 * descending priority order. The initialized flow becomes true once init has run and every
 * registered plugin reports initialized, and at that point the last used version is stored and the
 * callback fires.
 */
package com.belrelia.sdk

import android.app.PendingIntent
import android.content.Context
import com.belrelia.sdk.cache.CacheManager
import com.belrelia.sdk.migrations.MigrationManager
import com.belrelia.sdk.shared.models.AXSEnvironment
import com.belrelia.sdk.shared.models.AXSSocialLoginOption
import com.belrelia.sdk.utils.VersionProvider
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.component.KoinComponent
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.koin.ksp.generated.module
import kotlin.reflect.KClass

@OptIn(ExperimentalCoroutinesApi::class)
object AXSSdk: KoinComponent {
    data class Config(
        val clientId: String,
        val clientSecret: String,
        val environment: AXSEnvironment = AXSEnvironment.PRODUCTION,
        val partnerClientId: String = "1",
        val fanAccountSkin: String = "sdkdefault",
        val socialLoginOption: Set<AXSSocialLoginOption> = setOf(
            AXSSocialLoginOption.FACEBOOK,
            AXSSocialLoginOption.BLIZZARD,
            AXSSocialLoginOption.APPLE
        ),
        val orderHistoryRequestTimeout: Long = 0,
        val transferRequestTimeout: Long = 0,
        val dayOfEventPushNotificationIntent: PendingIntent? = null,
        val fanclubMembershipEnabled: Boolean = false,
        val showOfflineMobileId: Boolean = true
    ) {
        /**
         * Parses the text before the first underscore, so "123_abc" gives 123, while a non-numeric
         * prefix such as "abc" throws NumberFormatException when the Config is built.
         */
        val shortClientId: Int = clientId.split("_").firstOrNull()?.toInt() ?: 0
    }

    @JvmStatic
    val version = "6.27"
    private val _initialized = MutableStateFlow(false)
    private val _plugins = MutableStateFlow<List<AxsSdkPlugin>>(emptyList())

    /**
     * With no plugins, the plugin side is flowOf(true), so the result follows _initialized alone;
     * flatMapLatest switches to a fresh combine whenever the plugin list changes.
     */
    val initialized = combine(
        _plugins.flatMapLatest { plugins ->
            if (plugins.isEmpty()) flowOf(true) else combine(plugins.map { it.initialized }) { list ->
                list.all { it }
            }
        },
        _initialized
    ) { plugin, module ->
        plugin && module
    }

    val plugins: List<AxsSdkPlugin> get() = _plugins.value

    fun use(plugin: AxsSdkPlugin): AXSSdk {
        // Merges the plugin's plugins list into the current list and keeps one instance per
        // runtime class; reduce keeps the earlier instance unless a later one is explicit and the
        // earlier is not, so [A implicit, A explicit] keeps the explicit A.
        _plugins.update { current ->
            (current + plugin.plugins).groupBy { it::class.java }.map { (_, values) ->
                values.reduce { a, b ->
                    if (b.explicit && !a.explicit) b else a
                }
            }
        }
        return this
    }

    fun use(plugins: List<AxsSdkPlugin>): AXSSdk {
        plugins.forEach { use(it) }
        return this
    }

    fun <T: AxsSdkPlugin> get(clz: KClass<T>): T {
        // first() throws NoSuchElementException when no plugin of that type was registered.
        return plugins.filterIsInstance(clz.java).first()
    }

    lateinit var config: Config
        private set

    private lateinit var appContext: Context

    fun init(context: Context, config: Config) {
        init(context, config, {})
    }

    fun init(context: Context, config: Config, onInitialized: () -> Unit = {}) {
        this.appContext = context.applicationContext
        this.config = config
        this.koinApp = koinApplication {
            androidContext(appContext)
            // Stored in a field so that restart can unload and reload exactly this list.
            usedModules = listOf(
                getSdkModule(config, R.raw.client_config),
                AXSModuleBase().module
            ) + AxsSdkModule().module +
                    plugins.flatMap { it.modules }
            modules(usedModules)
        }
        // Plugins get a lambda instead of the container, so after applyConfig swaps koinApp they
        // resolve through the new one.
        plugins.forEach { it.setKoin { getKoin() } }
        val migrationManager = getKoin().get<MigrationManager>()
        // Each launch is concurrent, so priority orders only the start of each coroutine, not when
        // it finishes; within one plugin, migrations run before init.
        plugins.sortedByDescending { it.priority }.forEach { plugin ->
            GlobalScope.launch {
                migrationManager.runMigrations(plugin.migrations)
                plugin.init()
            }
        }

        // Notify when initialized
        GlobalScope.launch {
            // take(1) makes the callback run once per init call.
            initialized.filter { it }.take(1).collect {
                getKoin().get<CacheManager>().setLastUsedVersion(getKoin().get<VersionProvider>().sdkVersion)
                onInitialized()
            }
        }
        // _initialized is a StateFlow, so the collector sees true whether it starts before or
        // after this update; nothing resets it to false.
        _initialized.update { true }
    }

    fun stop() {
        koinApp.close()
    }

    fun applyConfig(config: Config) {
        // Re-runs init with the saved application context and keeps the registered plugins, but
        // passes no callback.
        stopKoin()
        koinApp.close()
        init(appContext, config)
    }

    /**
     * Calling this before init throws UninitializedPropertyAccessException, because koinApp is
     * lateinit.
     */
    override fun getKoin(): Koin = koinApp.koin

    lateinit var koinApp: KoinApplication
        private set
    /**
     * Empty until init runs, so calling restart before init touches no modules.
     */
    private var usedModules: List<Module> = listOf()

    fun restart() {
        // Reloads the same module list into the SDK's own Koin container, which init made apart
        // from the global context.
        koinApp.koin.unloadModules(usedModules)
        koinApp.koin.loadModules(usedModules)
    }
}
