package org.koin.ksp.generated

// Empty marker functions generated for Koin's definition checks.

public fun _KSP_ComAxsSdkApiJsonParser_Q_Locales() {}
