package com.belrelia.sdk.auth.legacy.api.auth

/**
 * Outcome of a sign-in on the migrating sign-in endpoint, from the response's code.
 */
enum class AXSMigrationStatus(val code: Int) {
    FS_ACCOUNT_LINKED(0),
    FS_ACCOUNT_NOT_LINKED(1),
    MULTIPLE_FS_ACCOUNTS(2),
    FLASH_LOGIN_FAILED(3);

    companion object {
        fun fromInt(code: Int): AXSMigrationStatus? = entries.find { it.code == code }
    }
}
