package com.belrelia.sdk.location

import android.content.Context
import com.belrelia.sdk.location.managers.address.AddressResolver
import com.belrelia.sdk.location.managers.address.AsyncAddressResolver
import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module
import org.koin.core.annotation.Single

/** The Koin module of the location plugin; its definitions are in the generated Location module. */
@Module
@ComponentScan
class Location {
    @Single
    fun addressResolver(context: Context): AddressResolver = AsyncAddressResolver(context)
}
