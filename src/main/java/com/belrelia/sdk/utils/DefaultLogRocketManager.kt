/*
 * Supplies an empty test tag and no interceptor; as a Koin factory, a new instance is made per
 * request.
 */
package com.belrelia.sdk.utils

import org.koin.core.annotation.Factory

@Factory
internal class DefaultLogRocketManager : LogRocketManager {

    override val testTag: String = ""

    override val interceptor: Nothing? = null


}
