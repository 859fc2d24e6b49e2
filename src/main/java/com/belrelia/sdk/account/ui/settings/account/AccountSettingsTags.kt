/*
 * Holds the string keys used as test tags and description text across the account settings
 * screens. Nested objects separate the password-change keys and the description phrases from the
 * main screen's tags.
 */
package com.belrelia.sdk.account.ui.settings.account

object AccountSettingsTags {
    const val HEADER = "AccountSettingsHeader"
    const val FIRST_NAME = "FirstName"
    const val LAST_NAME = "LastName"
    const val EMAIL_FIELD = "EmailField"
    const val ZIP_CODE = "ZipCode"
    const val SAVE = "Save"
    const val ARROW_BUTTON = "ArrowButton"
    const val DELETE_ACCOUNT_ITEM = "DeleteAccountItem"
    const val BANK_ACCOUNTS_ITEM = "BankAccountsItem"
    const val CHANGE_PASSWORD_ITEM = "ChangePasswordItem"
    const val PAYMENT_METHODS_ITEM = "PaymentMethodsItem"
    const val SOCIAL_ACCOUNTS_ITEM = "SocialAccountsItem"

    object ChangePasswordScreen {
        const val NEW_PASS_FIELD = "NewPasswordField"
        const val CONFIRM_NEW_PASS_FIELD = "ConfirmNewPasswordField"
        const val LAST_PASS_TEXT = "LastPassText"
        const val SAVE_BUTTON = "SaveButton"
    }

    /**
     * These values are readable phrases rather than identifier-style keys. FIRST_NAME and
     * LAST_NAME also appear in the outer object with different values.
     */
    object DescriptionTags {
        const val EMAIL_TOOLTIP = "E-mail more info tooltip"
        const val CONNECT_FACEBOOK = "Connect Facebook Account, Link"
        const val DISCONNECT_FACEBOOK = "Disconnect Facebook Account, Link"
        const val LAST_NAME = "Edit box, Last Name, disabled"
        const val FIRST_NAME = "Edit box, First Name, disabled"
    }
}
