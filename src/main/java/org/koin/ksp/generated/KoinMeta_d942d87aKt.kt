package org.koin.ksp.generated

// Marker functions for the Koin definitions of this module
fun `_KSP_ComAxsSdkLoginApiLoginRepository`() {}
/**
 * These functions take no arguments and do nothing, so calling them has no effect.
 */
fun `_KSP_ComAxsSdkManagersBaseManager`() {}
