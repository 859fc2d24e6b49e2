package com.belrelia.sdk

import android.content.Context
import com.belrelia.sdk.utils.VersionProvider
import com.belrelia.sdk.utils.tryOrNull
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Factory
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

@Module
@ComponentScan
class AxsSdkModule {

    @Single
    fun tokenCollection(context: Context): TokensCollection = TokensCollection(context)

    /**
     * The host app's version name (empty when the package manager cannot tell) and this SDK's.
     */
    @Factory
    fun versionProvider(context: Context): VersionProvider = VersionProvider(
        appVersion = context.tryOrNull { packageManager.getPackageInfo(packageName, 0).versionName } ?: "",
        sdkVersion = AXSSdk.version
    )
}
