package com.dranotix.purchase.internal.usecase

import com.dranotix.purchase.internal.util.Resource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * A use case that runs on its dispatcher: invoke(parameter) runs execute there and hands back its
 * Resource.
 */
internal abstract class SuspendUseCase<in P, R>(private val coroutineDispatcher: CoroutineDispatcher) {

    suspend operator fun invoke(parameter: P): Resource<R> =
        withContext(coroutineDispatcher) { execute(parameter) }

    protected abstract suspend fun execute(parameter: P): Resource<R>
}
