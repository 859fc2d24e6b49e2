/*
 * Defines the achievement requirement actions and converts between each action and its display
 * text from the app's string resources. getRequirementAction turns an action into text through the
 * given Context. fromString reverses that by resolving every action's text again and comparing it
 * with the input, so both directions depend on the same resources and the same locale. Text that
 * matches no action becomes ACTION_UNKNOWN, and a null input yields an empty string or null
 * respectively.
 */
package com.belravel.loyalty.model.achievement

import android.content.Context

import com.belravel.common.android.util.DLog
import com.belravel.nba.rockets.R

/**
 * Encapsulates different types of achievement requirement actions
 */

enum class RequirementAction {
    /**
     * Constant names play no part in parsing, because fromString matches resolved resource text.
     * Renaming a constant leaves parsing unchanged, but editing a string resource changes which
     * input text is recognised.
     */
    ACTION_ENROLL_BONUS,
    ACTION_BONUS_POINTS,
    ACTION_OPEN_APP,
    ACTION_VIEW_GALLERY,
    ACTION_VIEW_ARTICLE,
    ACTION_PLAY_VIDEO,
    ACTION_LISTEN_PODCAST,
    ACTION_LIVE_MEDIA,
    ACTION_LIVE_ANGLE,
    ACTION_LISTEN_RADIO,
    ACTION_WATCH_REPLAY,
    ACTION_SHARE_MEDIA,
    ACTION_VIEW_PARTNER_OFFERS,
    ACTION_TWEET,
    ACTION_LOC_CHECK_IN,
    ACTION_VIEW_BOX_SCORE,
    ACTION_LINK_ACCOUNT,
    ACTION_LOGIN,
    ACTION_WALLET_ADD_CARD,
    ACTION_WALLET_PAYMENT,
    ACTION_APPLY_CODE,
    ACTION_BEACON_CHECK_IN,
    ACTION_UPDATE_PROFILE_AVATAR,
    ACTION_UPDATE_PROFILE_FIRST_NAME,
    ACTION_UPDATE_PROFILE_LAST_NAME,
    ACTION_UPDATE_PROFILE_GENDER,
    ACTION_UPDATE_PROFILE_PHONE,
    ACTION_UPDATE_PROFILE_ADDRESS,
    ACTION_UPDATE_PROFILE_ADDRESS2,
    ACTION_UPDATE_PROFILE_CITY,
    ACTION_UPDATE_PROFILE_STATE,
    ACTION_UPDATE_PROFILE_ZIP,
    ACTION_UPDATE_PROFILE_DOB,
    ACTION_OPEN_PUSH_NOTIFICATION,
    /**
     * Fallback returned by fromString for unmatched text; it has no resource of its own, so
     * getRequirementAction gives it a fixed English literal instead of a localized string.
     */
    ACTION_UNKNOWN;

    /**
     * Both helpers take a Context because text is resolved at call time rather than stored on the
     * constants.
     */
    companion object {
        /**
         * Resolves display text through context.getString, so the result follows the Context's
         * current locale; every constant except ACTION_UNKNOWN has its own branch.
         */
        fun getRequirementAction(context: Context, type: RequirementAction?): String{
            // A null action returns before the when, so the when only ever sees non-null values.
            type ?: return ""
            // ACTION_UNKNOWN reaches the else branch and gets an untranslated literal; fromString
            // has no branch for that literal, so passing it back still yields ACTION_UNKNOWN
            // through fromString's own else branch.
            return when (type) {
                ACTION_ENROLL_BONUS -> context.getString(R.string.enroll_in_program_requirement)
                ACTION_BONUS_POINTS -> context.getString(R.string.earn_bonus_points_requirement)
                ACTION_OPEN_APP -> context.getString(R.string.open_application_requirement)
                ACTION_VIEW_ARTICLE -> context.getString(R.string.view_article_requirement)
                ACTION_PLAY_VIDEO -> context.getString(R.string.play_video_requirement)
                ACTION_LISTEN_PODCAST -> context.getString(R.string.listen_podcast_requirement)
                ACTION_VIEW_GALLERY -> context.getString(R.string.view_gallery_requirement)
                ACTION_LIVE_MEDIA -> context.getString(R.string.play_live_media_requirement)
                ACTION_LIVE_ANGLE -> context.getString(R.string.play_live_angle_requirement)
                ACTION_WATCH_REPLAY -> context.getString(R.string.watch_replay_requirement)
                ACTION_VIEW_BOX_SCORE -> context.getString(R.string.view_box_score_requirement)
                ACTION_LISTEN_RADIO -> context.getString(R.string.listen_radio_requirement)
                ACTION_TWEET -> context.getString(R.string.tweet_requirement)
                ACTION_SHARE_MEDIA -> context.getString(R.string.share_media_requirement)
                ACTION_LOC_CHECK_IN -> context.getString(R.string.loc_check_in_requirement)
                ACTION_LINK_ACCOUNT -> context.getString(R.string.link_account_requirement)
                ACTION_WALLET_ADD_CARD -> context.getString(R.string.wallet_add_card_requirement)
                ACTION_WALLET_PAYMENT -> context.getString(R.string.wallet_payment_requirement)
                ACTION_APPLY_CODE -> context.getString(R.string.apply_loyalty_code_requirement)
                ACTION_BEACON_CHECK_IN -> context.getString(R.string.beacon_check_in_requirement)
                ACTION_VIEW_PARTNER_OFFERS -> context.getString(R.string.view_partner_offers_requirement)
                ACTION_LOGIN -> context.getString(R.string.login_requirement)
                ACTION_UPDATE_PROFILE_AVATAR -> context.getString(R.string.update_profile_avatar_requirement)
                ACTION_UPDATE_PROFILE_FIRST_NAME -> context.getString(R.string.update_profile_first_name_requirement)
                ACTION_UPDATE_PROFILE_LAST_NAME -> context.getString(R.string.update_profile_last_name_requirement)
                ACTION_UPDATE_PROFILE_GENDER -> context.getString(R.string.update_profile_gender_requirement)
                ACTION_UPDATE_PROFILE_PHONE -> context.getString(R.string.update_profile_phone_requirement)
                ACTION_UPDATE_PROFILE_ADDRESS -> context.getString(R.string.update_profile_address_requirement)
                ACTION_UPDATE_PROFILE_ADDRESS2 -> context.getString(R.string.update_profile_address2_requirement)
                ACTION_UPDATE_PROFILE_CITY -> context.getString(R.string.update_profile_city_requirement)
                ACTION_UPDATE_PROFILE_STATE -> context.getString(R.string.update_profile_state_requirement)
                ACTION_UPDATE_PROFILE_ZIP -> context.getString(R.string.update_profile_zip_requirement)
                ACTION_UPDATE_PROFILE_DOB -> context.getString(R.string.update_profile_dob_requirement)
                ACTION_OPEN_PUSH_NOTIFICATION -> context.getString(R.string.open_push_notification_requirement)
                else -> "Unidentified Requirement Action"
            }

        }

        /**
         * Reverse lookup from display text to action, using exact, case-sensitive string equality
         * against the text each action resolves to under the same Context. Text produced under
         * another locale or with different casing falls through to ACTION_UNKNOWN.
         */
        fun fromString(context: Context, type: String?): RequirementAction? {
            // Null input returns null, which is distinct from the ACTION_UNKNOWN returned for
            // non-null text that matches nothing.
            type ?: return null
            // Branches are evaluated top to bottom and each one calls getRequirementAction, so
            // resources are resolved one by one until the first match. Example: the text for
            // ACTION_TWEET matches on the 14th branch after 14 getString calls, while unmatched
            // text costs all 34. If two actions resolve to the same text, the earlier branch here
            // wins, and this order differs from the declaration order.
            return when (type) {
                getRequirementAction(context, ACTION_ENROLL_BONUS) -> ACTION_ENROLL_BONUS
                getRequirementAction(context, ACTION_BONUS_POINTS) -> ACTION_BONUS_POINTS
                getRequirementAction(context, ACTION_OPEN_APP) -> ACTION_OPEN_APP
                getRequirementAction(context, ACTION_VIEW_GALLERY) -> ACTION_VIEW_GALLERY
                getRequirementAction(context, ACTION_PLAY_VIDEO) -> ACTION_PLAY_VIDEO
                getRequirementAction(context, ACTION_LISTEN_PODCAST) -> ACTION_LISTEN_PODCAST
                getRequirementAction(context, ACTION_VIEW_ARTICLE) -> ACTION_VIEW_ARTICLE
                getRequirementAction(context, ACTION_LIVE_MEDIA) -> ACTION_LIVE_MEDIA
                getRequirementAction(context, ACTION_WATCH_REPLAY) -> ACTION_WATCH_REPLAY
                getRequirementAction(context, ACTION_LIVE_ANGLE) -> ACTION_LIVE_ANGLE
                getRequirementAction(context, ACTION_LISTEN_RADIO) -> ACTION_LISTEN_RADIO
                getRequirementAction(context, ACTION_VIEW_BOX_SCORE) -> ACTION_VIEW_BOX_SCORE
                getRequirementAction(context, ACTION_SHARE_MEDIA) -> ACTION_SHARE_MEDIA
                getRequirementAction(context, ACTION_TWEET) -> ACTION_TWEET
                getRequirementAction(context, ACTION_LINK_ACCOUNT) -> ACTION_LINK_ACCOUNT
                getRequirementAction(context, ACTION_WALLET_ADD_CARD) -> ACTION_WALLET_ADD_CARD
                getRequirementAction(context, ACTION_WALLET_PAYMENT) -> ACTION_WALLET_PAYMENT
                getRequirementAction(context, ACTION_LOC_CHECK_IN) -> ACTION_LOC_CHECK_IN
                getRequirementAction(context, ACTION_APPLY_CODE) -> ACTION_APPLY_CODE
                getRequirementAction(context, ACTION_BEACON_CHECK_IN) -> ACTION_BEACON_CHECK_IN
                getRequirementAction(context, ACTION_VIEW_PARTNER_OFFERS) -> ACTION_VIEW_PARTNER_OFFERS
                getRequirementAction(context, ACTION_OPEN_PUSH_NOTIFICATION) -> ACTION_OPEN_PUSH_NOTIFICATION
                getRequirementAction(context, ACTION_LOGIN) -> ACTION_LOGIN
                getRequirementAction(context, ACTION_UPDATE_PROFILE_AVATAR) -> ACTION_UPDATE_PROFILE_AVATAR
                getRequirementAction(context, ACTION_UPDATE_PROFILE_FIRST_NAME) -> ACTION_UPDATE_PROFILE_FIRST_NAME
                getRequirementAction(context, ACTION_UPDATE_PROFILE_LAST_NAME) -> ACTION_UPDATE_PROFILE_LAST_NAME
                getRequirementAction(context, ACTION_UPDATE_PROFILE_GENDER) -> ACTION_UPDATE_PROFILE_GENDER
                getRequirementAction(context, ACTION_UPDATE_PROFILE_PHONE) -> ACTION_UPDATE_PROFILE_PHONE
                getRequirementAction(context, ACTION_UPDATE_PROFILE_ADDRESS) -> ACTION_UPDATE_PROFILE_ADDRESS
                getRequirementAction(context, ACTION_UPDATE_PROFILE_ADDRESS2) -> ACTION_UPDATE_PROFILE_ADDRESS2
                getRequirementAction(context, ACTION_UPDATE_PROFILE_CITY) -> ACTION_UPDATE_PROFILE_CITY
                getRequirementAction(context, ACTION_UPDATE_PROFILE_STATE) -> ACTION_UPDATE_PROFILE_STATE
                getRequirementAction(context, ACTION_UPDATE_PROFILE_ZIP) -> ACTION_UPDATE_PROFILE_ZIP
                getRequirementAction(context, ACTION_UPDATE_PROFILE_DOB) -> ACTION_UPDATE_PROFILE_DOB
                else -> run {
                    // Only a fixed tag and message are logged at verbose level; the unmatched
                    // input itself is not included.
                    DLog.v("LoyaltyAchievementRequirement", "Unidentified Requirement Action")
                    // Returning a non-null constant here means fromString(getRequirementAction(x))
                    // gives back x for every action, ACTION_UNKNOWN included, as long as each
                    // action's text is unique among the branches and differs from the fallback
                    // literal.
                    ACTION_UNKNOWN
                }
            }
        }

    }


}
