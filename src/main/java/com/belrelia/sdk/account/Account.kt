package com.belrelia.sdk.account

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The Koin module of the account plugin; its definitions are in the generated Account module. */
@Module
@ComponentScan
class Account
