package com.belrelia.sdk.ui.utils.async

import com.belrelia.sdk.ui.base.AxsLoadable
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.annotation.Single

/**
 * Executes code in coroutines. Supports multiple modifications to simplify better interactions with interfaces.
 *
 * @param defaultDispatcher The default dispatcher to use for execution
 *
 * @constructor Creates an instance of AsyncLoader
 */
@Single
class AsyncLoader(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /**
     * Invokes the [delay] function that is used to postpone the code execution for specific [duration].
     * The [delay] can be cancelled.
     *
     * @param duration delay duration
     */
    suspend fun delay(duration: Duration) = kotlinx.coroutines.delay(duration)

    /**
     * Launches two functions: [data] and [onLoadingFinished] in specific [scope] in sequence.
     * [data] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     * [onLoadingStarted] function will be called before [data] function.
     * [onLoadingFinished] function will be called after [data] function.
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     * In [onLoadingFinished] function we can update our UI interactions.
     *
     * @param scope coroutine scope
     * @param dispatcher dispatcher for [data] function
     * @param data function that will be executed as the first function
     * @param onLoadingStarted function that will be executed before [data] function
     * @param onLoadingFinished function that will be executed with result from [data] function
     * @return instance of [Job]. It can be used to cancel the action, if necessary
     */
    fun <T> load(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        data: suspend () -> T,
        onLoadingStarted: () -> Unit = {},
        onLoadingFinished: suspend (T) -> Unit = {},
    ): Job {
        // onLoadingStarted runs synchronously on the caller's thread before the coroutine is
        // launched, so it always completes before data starts.
        onLoadingStarted()
        return scope.launch(context = dispatcher) {
            val result = data()
            // onLoadingFinished is switched to Main whatever dispatcher ran data, so UI state can
            // be touched from it; this needs a main dispatcher to be present.
            withContext(Dispatchers.Main) {
                onLoadingFinished(result)
            }
        }
    }

    /**
     * Launches two functions: [data] and [onLoadingFinished] in specific [scope] in sequence.
     * [data] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     * When the action starts there will be executed updating [flow]
     * When the action finished there will be executed updating [flow] and [onLoadingFinished]
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     * [MutableStateFlow] will inform about start of long-term action and will mute actions from user interface.
     * In [onLoadingFinished] function we can update our UI interactions.
     *
     * @param scope coroutine scope
     * @param dispatcher dispatcher for [data] function
     * @param data function that will be executed as coroutine
     * @param flow instance of [MutableStateFlow] to inform with loading state
     * @param onLoadingFinished function that will be executed with result from [data] function
     * @return instance of [Job]. It can be used to cancel the action, if necessary
     */
    fun <T> load(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        data: suspend AsyncLoader.() -> T,
        flow: MutableStateFlow<Boolean>,
        onLoadingFinished: suspend (T) -> Unit = {},
    ): Job {
        // The flag is set before launching, so it already reads true when load returns, even if
        // the coroutine has not started yet.
        flow.value = true
        return scope.launch(context = dispatcher) {
            val result = data(this@AsyncLoader)
            withContext(Dispatchers.Main) {
                // Cleared on Main before onLoadingFinished runs, so the callback sees loading as
                // finished.
                flow.value = false
                onLoadingFinished(result)
            }
        }.apply { invokeOnCompletion { cause -> if (cause != null) flow.value = false } }
    }

    /**
     * Launches [data] function and returns its result.
     * [data] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     * When the action starts there will be executed updating [flow]
     * When the action finished there will be executed updating [flow]
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     * [MutableStateFlow] will inform about start/finish of long-term action (so next you can decide about muting some actions in interface) and can prepare some value.
     *
     * @param dispatcher dispatcher for [data] function
     * @param data function that will be executed as coroutine
     * @param flow instance of [MutableStateFlow] to inform with loading state
     * @return result
     */
    suspend fun <T> load(
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        flow: MutableStateFlow<Boolean>,
        data: suspend () -> T,
    ): T {
        // This update runs in the caller's context; only data is moved to dispatcher.
        flow.update { true }
        // withContext suspends until data finishes, so false is set only after data completes.
        val result = try {
            withContext(dispatcher) { data() }
        } finally {
            flow.update { false }
        }
        return result
    }

    /**
     * Launches [data] function in a new coroutine scope.
     * [data] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     * The result of action equals to [Job]. It could be used to cancel this action.
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     * For example, We need to send our request with some value (aka _Button clicked_).
     *
     * @param dispatcher dispatcher for [data] function
     * @param data function that will be executed as coroutine
     * @return instance of [Job]. It can be used to cancel the action, if necessary
     */
    suspend fun <T> load(
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        data: suspend AsyncLoader.() -> T,
    ): Job = coroutineScope {
        // coroutineScope waits for every child it launches, so this call suspends until data
        // finishes and the Job it returns is already complete.
        launch(context = dispatcher) { data(this@AsyncLoader) }
    }

    /**
     * Launches two functions: [data] and [onLoadingFinished] in specific [scope] in sequence.
     * [data] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     * [onLoadingStarted] function will be called before [data] function.
     * [onLoadingFinished] function will be called after [data] function.
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     * [MutableStateFlow] will be updated with value returned from [onLoadingStarted] function and [onLoadingFinished] function with [MutableStateFlow] result value.
     * In [onLoadingFinished] function we can update our UI interactions.
     *
     * @param scope coroutine scope
     * @param dispatcher dispatcher for [data] function
     * @param data function that will be executed as coroutine
     * @param flow instance of [MutableStateFlow] to inform with loading state
     * @param onLoadingStarted function that will be executed before [data] function
     * @param onLoadingFinished function that will be executed with result from [data] function
     * @return instance of [Job]. It can be used to cancel the action, if necessary
     */
    fun <T, D> load(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        data: suspend () -> T,
        flow: MutableStateFlow<D>,
        onLoadingStarted: () -> D,
        onLoadingFinished: suspend (T) -> D,
    ): Job {

        // Evaluated on the caller's thread before launch, so the flow holds the started value as
        // soon as load returns.
        flow.value = onLoadingStarted()

        // Unlike the Boolean overloads, the flow's final value comes entirely from
        // onLoadingFinished, so the callback decides which state replaces the started value.
        return scope.launch(context = dispatcher) {
            val result = data()
            withContext(Dispatchers.Main) {
                // The value returned by onLoadingFinished becomes the new flow value, and it is
                // assigned on Main.
                flow.value = onLoadingFinished(result)
            }
        }
    }

    /**
     * Launches two functions: [data] and [onLoadingFinished] in specific [scope] in sequence.
     * [data] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     *
     * If needed, function launches:
     *  - _Loading_ state unless [silentLoading] is *true*
     *  - _Loaded_ state with _result_ from [data] function if there was returned success result
     *  - Failed blocking state with exception from [data] function is there was returned failure result
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     * [MutableStateFlow] will inform about start of long-term action and will mute actions from user interface.
     * In [onLoadingFinished] function we can update our UI interactions.
     *
     * @param scope coroutine scope
     * @param dispatcher dispatcher for [data] function
     * @param data function that will be executed as coroutine
     * @param flow instance of [MutableStateFlow] to inform with loading state
     * @param silentLoading if *true* then loading process will be silent (no loading state will be emitted)
     * @param onLoadingFinished function that will be executed with result from [data] function
     * @return instance of [Job]. It can be used to cancel the action, if necessary
     */
    fun <D> load(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        silentLoading: Boolean = false,
        data: suspend () -> Result<D>,
        flow: MutableStateFlow<AxsLoadable<D>>,
        onLoadingFinished: suspend (Result<D>) -> Unit = {},
    ): Job {
        // With silentLoading the previous state, for example an earlier Loaded value, stays
        // visible while data refreshes.
        if (!silentLoading) {
            flow.value = AxsLoadable.Loading()
        }

        // This overload never switches to Main, so both onLoadingFinished and the flow assignment
        // below run on dispatcher.
        return scope.launch(context = dispatcher) {
            val result = data()

            // The callback runs before the flow is updated, so collectors still see the old state
            // while it executes.
            onLoadingFinished(result)

            // A null exception means the Result is a success, so getOrThrow below returns the
            // value and does not throw.
            val exception = result.exceptionOrNull()
            flow.value = if (exception == null) {
                AxsLoadable.Loaded(
                    result.getOrThrow()
                )
            } else {
                // The exception is placed in the state rather than rethrown, so a failed Result
                // does not cancel scope.
                AxsLoadable.Failed(exception)
            }
        }
    }

    /**
     * Modifies the invoke operator to load the given function on specific [scope] in sequence.
     * [block] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     *
     * @param scope coroutine scope
     * @param dispatcher dispatcher for [block] function
     * @param block function that will be executed as coroutine
     */
    operator fun invoke(
        scope: CoroutineScope,
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        block: suspend () -> Unit,
    ) {
        // No Job is returned, so this work can only be cancelled by cancelling scope itself.
        scope.launch(context = dispatcher) {
            block()
        }
    }

    /**
     * Modifies the invoke operator to load the given function in sequence.
     * [block] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     * The result of action equals to [D]. It could be used to get value.
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     *
     * @param dispatcher dispatcher for [block] function
     * @param block function that will be executed as coroutine
     */
    suspend operator fun <D> invoke(
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        block: suspend AsyncLoader.() -> D,
    ): D = withContext(context = dispatcher) {
        // withContext suspends the caller until block returns and hands back its result.
        block(this@AsyncLoader)
    }

    /**
     * Modifies the invoke operator to load the given function in sequence.
     * [block] function will be executed in specific [dispatcher] (by default - [defaultDispatcher]).
     * [loading] flow will be updated in the beginning of the [block] function and at the end.
     * The result of action equals to [D]. It could be used to get value.
     *
     * This function is used to handle launch, processing and finishing long-term actions in coroutine.
     *
     * @param dispatcher dispatcher for [block] function
     * @param loading loading flow
     * @param block function that will be executed as coroutine
     */
    suspend operator fun <D> invoke(
        loading: MutableStateFlow<Boolean>? = null,
        dispatcher: CoroutineDispatcher = defaultDispatcher,
        block: suspend AsyncLoader.() -> D,
    ): D = withContext(context = dispatcher) {
        // Set after switching to dispatcher, so the flag turns true on that dispatcher's thread; a
        // null loading skips both updates.
        loading?.value = true
        try {
            block(this@AsyncLoader)
        } finally {
            // Cleared on dispatcher before the result is handed back, so the flag is already false
            // when the caller resumes.
            loading?.value = false
        }
    }

}
