/*
 * Koin module that scans and registers this package's annotated classes.
 */
package com.belrelia.sdk.account.fanaccount

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class FanAccount
