package com.belrelia.sdk.auth;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int axs_ic_account = 2131230954;

        public static final int axs_log_in_options_bg = 2131230983;

        public static final int axs_login_pass = 2131230984;

        public static final int axs_logo = 2131230985;
    }

    public static final class string {
        private string() {}

        public static final int axs_account_account_settings_delete_account_dialog_cancel = 2132018064;

        public static final int axs_account_account_settings_delete_account_dialog_confirm = 2132018065;

        public static final int axs_account_account_settings_delete_account_dialog_text = 2132018066;

        public static final int axs_account_account_settings_delete_account_dialog_title = 2132018067;

        public static final int axs_apple_redirect_url_apple_production = 2132018327;

        public static final int axs_apple_redirect_url_apple_qa = 2132018328;

        public static final int axs_apple_redirect_url_axs_production = 2132018329;

        public static final int axs_apple_redirect_url_axs_qa = 2132018330;

        public static final int axs_blizzard_redirect_url_production = 2132018360;

        public static final int axs_blizzard_redirect_url_qa = 2132018361;

        public static final int axs_gdpr_agreement = 2132018395;

        public static final int axs_gdpr_agreement_description_link1 = 2132018396;

        public static final int axs_gdpr_agreement_description_link2 = 2132018397;

        public static final int axs_gdpr_agreement_description_link3 = 2132018398;

        public static final int axs_gdpr_agreement_description_part1 = 2132018399;

        public static final int axs_gdpr_agreement_description_part2 = 2132018400;

        public static final int axs_gdpr_agreement_description_part3 = 2132018401;

        public static final int axs_gdpr_agreement_description_part4 = 2132018402;

        public static final int axs_gdpr_agreement_goal = 2132018403;

        public static final int axs_gdpr_agreement_sign_up = 2132018404;

        public static final int axs_gdpr_agreement_title = 2132018405;

        public static final int axs_log_in_bioauth_subtitle = 2132018406;

        public static final int axs_log_in_description = 2132018410;

        public static final int axs_log_in_options_subheader = 2132018421;

        public static final int axs_log_in_sdk_version_format = 2132018424;

        public static final int axs_log_in_subdescription = 2132018426;

        public static final int axs_log_in_title = 2132018427;

        public static final int axs_login_redirect_host = 2132018433;

        public static final int axs_login_redirect_path = 2132018434;

        public static final int axs_login_redirect_scheme = 2132018435;

        public static final int axs_logout_redirect_path = 2132018436;

        public static final int axs_notification_preferences_alert_btn_ok = 2132018446;

        public static final int axs_notification_preferences_alert_btn_settings = 2132018447;

        public static final int axs_notification_preferences_alert_failure_btn_ok = 2132018448;

        public static final int axs_notification_preferences_alert_failure_message = 2132018449;

        public static final int axs_notification_preferences_alert_failure_title = 2132018450;

        public static final int axs_notification_preferences_alert_message = 2132018451;

        public static final int axs_notification_preferences_alert_title = 2132018452;

        public static final int axs_notification_preferences_button_save = 2132018453;

        public static final int axs_notification_preferences_option_event_alerts_description = 2132018454;

        public static final int axs_notification_preferences_option_event_alerts_title = 2132018455;

        public static final int axs_notification_preferences_option_partner_offers_description = 2132018456;

        public static final int axs_notification_preferences_option_partner_offers_title = 2132018457;

        public static final int axs_notification_preferences_option_ticket_offers_description = 2132018458;

        public static final int axs_notification_preferences_option_ticket_offers_title = 2132018459;

        public static final int axs_notification_preferences_title = 2132018460;

        public static final int axs_otp_phone_number_call_btn = 2132018464;

        public static final int axs_otp_phone_number_call_btn_max_attempts_timed = 2132018465;

        public static final int axs_otp_phone_number_call_btn_temp_blocked_timed = 2132018466;

        public static final int axs_otp_phone_number_description_call_editable = 2132018467;

        public static final int axs_otp_phone_number_description_call_non_editable = 2132018468;

        public static final int axs_otp_phone_number_description_sms_editable = 2132018469;

        public static final int axs_otp_phone_number_description_sms_non_editable = 2132018470;

        public static final int axs_otp_phone_number_error_max_attempts = 2132018471;

        public static final int axs_otp_phone_number_placeholder = 2132018472;

        public static final int axs_otp_phone_number_sms_btn = 2132018473;

        public static final int axs_otp_phone_number_sms_btn_max_attempts_timed = 2132018474;

        public static final int axs_otp_phone_number_sms_btn_temp_blocked_timed = 2132018475;

        public static final int axs_otp_phone_number_switch_to_call = 2132018476;

        public static final int axs_otp_phone_number_switch_to_sms = 2132018477;

        public static final int axs_otp_phone_number_title = 2132018478;

        public static final int axs_otp_verification_code_continue_btn = 2132018479;

        public static final int axs_otp_verification_code_description = 2132018480;

        public static final int axs_otp_verification_code_error = 2132018481;

        public static final int axs_otp_verification_code_send_new_code = 2132018482;

        public static final int axs_otp_verification_code_send_new_code_max_attempts_timed = 2132018483;

        public static final int axs_otp_verification_code_send_new_code_temp_blocked_timed = 2132018484;

        public static final int axs_otp_verification_code_title = 2132018485;

        public static final int axs_partner_log_in_btn = 2132018487;

        public static final int axs_partner_log_in_label = 2132018488;

        public static final int axs_partner_log_in_message = 2132018489;

        public static final int axs_password_requirement_error_not_match = 2132018491;

        public static final int axs_password_requirement_last_passwords = 2132018492;

        public static final int axs_password_requirement_length = 2132018493;

        public static final int axs_password_requirement_lowercase = 2132018494;

        public static final int axs_password_requirement_number = 2132018495;

        public static final int axs_password_requirement_uppercase = 2132018496;

        public static final int axs_plus_id_url_prod = 2132018532;

        public static final int axs_plus_id_url_qa = 2132018533;

        public static final int axs_shared_auth_apple_user_initials = 2132018710;

        public static final int axs_shared_auth_facebook_app_name = 2132018711;

        public static final int axs_shared_auth_notifications_format = 2132018712;

        public static final int axs_shared_auth_powered_by = 2132018713;

        public static final int axs_sign_out_alert_message = 2132018739;

        public static final int axs_sign_out_alert_negative_btn = 2132018740;

        public static final int axs_sign_out_alert_positive_btn = 2132018741;

        public static final int axs_sign_out_alert_title = 2132018742;

        public static final int axs_url_delete_account = 2132018995;

    }
}
