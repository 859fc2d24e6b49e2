/*
 * Base for an SDK plugin that carries Koin modules, migrations and dependent plugins, and reports
 * through a state flow once its init has finished. setKoin must run before get or getAll, because
 * both read koinProvider.
 */
package com.belrelia.sdk

import com.belrelia.sdk.migrations.Migration

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

open class AxsSdkPlugin(
    val modules: List<Module>
) {

    constructor(definition: Module) : this(listOf(definition))

    lateinit var koinProvider: () -> Koin
        protected set

    fun setKoin(koin: () -> Koin) {
        koinProvider = koin
    }

    private val _initialized: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val initialized: StateFlow<Boolean> = _initialized.asStateFlow()

    open val migrations: List<Migration> = emptyList()

    protected open val dependencies: List<AxsSdkPlugin> = emptyList()

    open val priority = Priority.Normal
    open val explicit: Boolean = false

    /**
     * An override that skips calling super or initialized() leaves the initialized flow false.
     */
    open suspend fun init() {
        initialized()
    }

    protected fun initialized() {
        _initialized.update { true }
    }

    /**
     * Lists each dependency's plugins depth-first ahead of this one; a dependency shared by two
     * branches appears twice.
     */
    val plugins: List<AxsSdkPlugin> get() = dependencies.flatMap(AxsSdkPlugin::plugins) + this

    protected inline fun <reified T: Any> get(qualifier: Qualifier? = null): T = koinProvider().get(qualifier = qualifier)

    protected inline fun <reified T> getAll(): List<T> = koinProvider().scopeRegistry.rootScope.getAll()

    enum class Priority {
        Normal, High, Top
    }
}
