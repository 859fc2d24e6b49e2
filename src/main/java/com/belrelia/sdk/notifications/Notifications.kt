package com.belrelia.sdk.notifications

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The Koin module of the notifications plugin; its definitions are in the generated Notifications module. */
@Module
@ComponentScan
class Notifications
