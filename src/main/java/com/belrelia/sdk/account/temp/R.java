package com.belrelia.sdk.account.temp;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static final int axs_account_confirm_btn_save = 2132018106;

        public static final int axs_account_confirm_error_password_not_match = 2132018107;

        public static final int axs_account_confirm_field_email = 2132018108;

        public static final int axs_account_confirm_field_password = 2132018109;

        public static final int axs_account_confirm_field_password_repeat = 2132018110;

        public static final int axs_account_confirm_title = 2132018111;
    }
}
