/*
 * A Koin module that scans this package for annotated components.
 */
package com.belrelia.sdk.payments

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

@Module
@ComponentScan
class Payments
