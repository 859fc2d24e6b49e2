/*
 * Fills the shared CardsViewHolderFactory with a creator for each home-screen card: presets are
 * keyed by content type and a short layout code such as "D1", and each content type also gets one
 * default creator with no code. Every creator takes a CardViewHolderArguments bundle and usually
 * inflates a layout into args.parent without attaching it. It then passes that view, plus
 * whichever of loader, cacheProvider, dataProvider, popup or actionProvider the holder needs, to
 * the holder's constructor. A few holders get args.parent itself or a generated view binding
 * instead of a view. The string constants hold the same codes as the literals that init passes,
 * and two Int constants key the carousel and grid creators. The factory holds these creators only
 * after init has run.
 */
package com.belravel.nba.mobile.home.recycler

import android.view.LayoutInflater

import com.belravel.nba.mobile.home.cards.CardType
import com.belravel.nba.mobile.home.cards.ContentType
import com.belravel.nba.mobile.home.recycler.adsviewholders.CardAdG1ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardAccountRepH12ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardCurrentSeatInfoG46ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLeaderboardUserG37
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyAchievementH21ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyActivityH26ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH14ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH18ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH23ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH24ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH25ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH27ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH45ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH47ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyH48ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyPointHistoryH26NViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyReferralH51ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyRewardTransactionH26RViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyVoucherActivityH26PViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardLoyaltyVoucherH22ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardPersonalizedjerseyH33ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardPicksActivityG57ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOFormH16ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileH15ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileH38ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSSOProfileStatsH30ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardSurveyG35ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.CardWaiversH20ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.DeviceProfileEditCardG44ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.G38.CardSurveyG38ViewHolder
import com.belravel.nba.mobile.home.recycler.authgatedviewholders.H13.CardSSOProfileH13ViewHolder
import com.belravel.nba.mobile.home.recycler.cheerleaderviewholders.CardCheerleaderG10ViewHolder
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23BViewHolder
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardCountdownE23ViewHolder
import com.belravel.nba.mobile.home.recycler.countdownviewholders.CardTimedEntryG45ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAppVersionG54ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardArticleSizePickerG58ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardAutoRefreshToggleG59ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardG48ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardMessageCenterG56ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.CardPushToggleG55ViewHolder
import com.belravel.nba.mobile.home.recycler.customviewholders.g42.CardPushG42ViewHolder
import com.belravel.nba.mobile.home.recycler.digitalcollectiblesviewholders.DigitalCollectiblesH49ViewHolder
import com.belravel.nba.mobile.home.recycler.draftViewHolders.CardDraftD34ViewHolder
import com.belravel.nba.mobile.home.recycler.drives.CardGameDrivesD35ViewHolder
import com.belravel.nba.mobile.home.recycler.eventcalendarviewholders.CardEventCalendarD33ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.CardEventH4ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH1ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH2ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH34ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH35ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH36ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH3ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH5ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH6ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventH7ViewHolder
import com.belravel.nba.mobile.home.recycler.eventviewholders.EventScheduleE29Viewholder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardGameSportE24SViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardGameSportE25ViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardGameSportE26SViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardStatsPlayerE24ViewHolder
import com.belravel.nba.mobile.home.recycler.gamesportviewholders.CardStatsPlayerE26ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.CardMediaB22ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA10ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA11ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA13ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA14ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA15ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA16ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA17ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA18ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA1ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA24ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA27ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA2IViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA2ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA31ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA32ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA33ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA34ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA35ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA3ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA4ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaA5ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB10ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB11ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB12ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB13ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB14ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB15ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB16ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB17ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB18ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB19ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB1ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB20ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB21ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB23ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB24ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB25ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB26ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB2ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB4ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB6ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB7ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB8ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaB9ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC13ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC1ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC2ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC3IViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC3ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC4ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC5ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC6ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC7ViewHolder
import com.belravel.nba.mobile.home.recycler.mediaviewholders.MediaC8ViewHolder
import com.belravel.nba.mobile.home.recycler.promotionsviewholders.CardPromotionsOfferG52ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardPlayerF71ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardPlayerF7ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardRosterF2ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardRosterF35ViewHolder
import com.belravel.nba.mobile.home.recycler.rosterviewholders.CardRosterF43ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD10ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD27ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleD32BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleG36ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleListD20ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.CardScheduleListF9ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD11ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD12ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD13ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD14ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD19ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD1BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD1ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD21ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD26ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD2ViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleD8BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleH10BViewHolder
import com.belravel.nba.mobile.home.recycler.scheduleviewholders.ScheduleH10ViewHolder
import com.belravel.nba.mobile.home.recycler.scoresviewholders.ScheduleD14SViewHolder
import com.belravel.nba.mobile.home.recycler.scoresviewholders.ScheduleD1SViewHolder
import com.belravel.nba.mobile.home.recycler.selfsegmentationviewholders.SelfSegmentationCardG41ViewHolder
import com.belravel.nba.mobile.home.recycler.selfsegmentationviewholders.SelfSegmentationCardG43ViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardGameSportF30SViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF30ViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF31PViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF31ViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF32ViewHolder
import com.belravel.nba.mobile.home.recycler.statsplayerviewholders.CardStatsPlayerF33ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCheerleaderDetailF19LViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCheerleaderDetailG11ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachDetailF18CViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachDetailF19CViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachDetailF41CViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachDetailF45CViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardCoachF42ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardGameFlowD18ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardGameFlowG21ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardGameShotsG20ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardInjuryReportF40ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardInjuryReportG51ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardLeadersE7TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardLeadersE7ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardLeadersF25ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerF78ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF12ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF13ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF16ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF17ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF18ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF19ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF34ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF37ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF3ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF41ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF45ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardPlayerStatsF8ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF10TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF10ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF23TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardShotTrackerF23ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStandingsF14HViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStandingsF14ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStarting5G50ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE14ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE1ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE2ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE6ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsE8ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsF22ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG28ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG30ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG32TViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardStatsG32ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF11ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF38ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF4ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF5BViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.CardTeamStatsF5ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.e21.CardTeamStatsE21ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.e22.CardTeamStatsE22ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.f21.CardPlayStatsF21ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.f70.CardTeamStatsLeaderF70ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.f79.CardPlayerStatF79ViewHolder
import com.belravel.nba.mobile.home.recycler.statsviewholders.f80.CardPlayerStatF80ViewModel
import com.belravel.nba.mobile.home.recycler.statsviewholders.f81.CardPlayerStatsF81ViewHolder
import com.belravel.nba.mobile.home.recycler.thumbviewholders.ThumbCTAT3ViewHolder
import com.belravel.nba.mobile.home.recycler.thumbviewholders.ThumbT2ViewHolder
import com.belravel.nba.mobile.home.recycler.topcategoryviewholders.TopCategorySelectionF65Viewholder
import com.belravel.nba.mobile.home.recycler.weatherviewholders.WeatherG6ViewHolder
import com.belravel.nba.mobile.home.recycler.weatherviewholders.WeatherG7ViewHolder
import com.belravel.nba.mobile.home.recycler.weatherviewholders.WeatherG8ViewHolder
import com.belravel.nba.mobile.home.recycler.weatherviewholders.WeatherG9ViewHolder
import com.belravel.nba.mobileapp.databinding.CardDrivesD35Binding
import com.belravel.nba.mobileapp.databinding.CardSsoProfileH13Binding
import com.belravel.nba.mobileapp.databinding.CardSsoProfileH15Binding
import com.belravel.nba.rockets.R

/**
 * Top-level constants that name the card presets and card type codes used by the
 * home screen recycler.
 */
const val TYPE_NEW_CAROUSEL = 3997
/**
 * This constant and TYPE_NEW_CAROUSEL are Int keys handed to the Int overload of addPreset, apart
 * from the string presets; 3997 and 3998 must stay distinct so the carousel and grid creators do
 * not share a key.
 */
const val TYPE_GRID = 3998

/**
 * CARD PRESETS
 */
const val LEADERS_CARD_PRESET_E7 = "E7"
/**
 * init registers "F25" under GameBox for CardLeadersF25ViewHolder. init passes the literal text
 * rather than this constant, so the two agree only while their text is identical.
 */
const val LEADERS_CARD_PRESET_F25 = "F25"
/**
 * Registered under TeamStats; it builds CardLeadersE7TViewHolder over card_leaders_e7, the layout
 * the GameBox E7 preset also inflates.
 */
const val LEADERS_CARD_PRESET_E7T = "E7T"
/**
 * Registered for both Media and SavedMedia; the A1 holder receives the view and dataProvider.
 */
const val MEDIA_CARD_PRESET_A1 = "A1"
/**
 * Same Media/SavedMedia pairing as A1, with card_media_a2 and MediaA2ViewHolder.
 */
const val MEDIA_CARD_PRESET_A2 = "A2"
/**
 * Its creator, mediaA3Creator, also serves the carousel branch of A11, so an A11 card in a
 * carousel looks like this preset.
 */
const val MEDIA_CARD_PRESET_A3 = "A3"
/**
 * Registered for Media and SavedMedia with card_media_a4.
 */
const val MEDIA_CARD_PRESET_A4 = "A4"
/**
 * Registered for Media and SavedMedia with card_media_a5.
 */
const val MEDIA_CARD_PRESET_A5 = "A5"
/**
 * Registered for Media and SavedMedia with card_media_a10.
 */
const val MEDIA_CARD_PRESET_A10 = "A10"
/**
 * A11 is registered with the extra true flag, and the holder it builds depends on args.cardType: a
 * carousel gets the A3 holder and anything else gets MediaA11ViewHolder.
 */
const val MEDIA_CARD_PRESET_A11 = "A11"
/**
 * A13's holder is the only Media holder here built without dataProvider.
 */
const val MEDIA_CARD_PRESET_A13 = "A13"
/**
 * A14 switches on args.cardType: a carousel gets the B7 holder and any other card type gets
 * MediaA14ViewHolder.
 */
const val MEDIA_CARD_PRESET_A14 = "A14"
/**
 * mediaA15Creator builds this preset and is also the Media/SavedMedia default, so both paths give
 * the same holder.
 */
const val MEDIA_CARD_PRESET_A15 = "A15"
/**
 * Registered for Media and SavedMedia with card_media_a16.
 */
const val MEDIA_CARD_PRESET_A16 = "A16"
/**
 * Registered for Media and SavedMedia with card_media_a17.
 */
const val MEDIA_CARD_PRESET_A17 = "A17"
/**
 * Registered for Media and SavedMedia with card_media_a18.
 */
const val MEDIA_CARD_PRESET_A18 = "A18"
/**
 * Its layout is card_media_a2i_variant rather than a file named after the code alone.
 */
const val MEDIA_CARD_PRESET_A2I = "A2I"
/**
 * Registered for Media and SavedMedia with card_media_a24.
 */
const val MEDIA_CARD_PRESET_A24 = "A24"
/**
 * Registered for Media and SavedMedia with card_media_a27.
 */
const val MEDIA_CARD_PRESET_A27 = "A27"
/**
 * Registered for Media and SavedMedia with card_media_a31.
 */
const val MEDIA_CARD_PRESET_A31 = "A31"
/**
 * Registered for Media and SavedMedia with card_media_a32.
 */
const val MEDIA_CARD_PRESET_A32 = "A32"
/**
 * Registered for Media and SavedMedia with card_media_a33.
 */
const val MEDIA_CARD_PRESET_A33 = "A33"
/**
 * Registered for Media and SavedMedia with card_media_a34.
 */
const val MEDIA_CARD_PRESET_A34 = "A34"
/**
 * Registered for Media and SavedMedia with card_media_a35.
 */
const val MEDIA_CARD_PRESET_A35 = "A35"
/**
 * Registered for Media and SavedMedia with card_media_b1.
 */
const val MEDIA_CARD_PRESET_B1 = "B1"
/**
 * Registered for Media and SavedMedia with card_media_b2.
 */
const val MEDIA_CARD_PRESET_B2 = "B2"
/**
 * Registered for Media and SavedMedia with card_media_b4.
 */
const val MEDIA_CARD_PRESET_B4 = "B4"
/**
 * Registered for Media and SavedMedia with card_media_b6.
 */
const val MEDIA_CARD_PRESET_B6 = "B6"
/**
 * B7's creator is the local mediaB7Creator, which the carousel branch of A14 also calls.
 */
const val MEDIA_CARD_PRESET_B7 = "B7"
/**
 * Registered for Media and SavedMedia with card_media_b8.
 */
const val MEDIA_CARD_PRESET_B8 = "B8"
/**
 * Registered for Media and SavedMedia with card_media_b9.
 */
const val MEDIA_CARD_PRESET_B9 = "B9"
/**
 * Registered for Media and SavedMedia with card_media_b10.
 */
const val MEDIA_CARD_PRESET_B10 = "B10"
/**
 * Registered with the true flag, and it inflates card_media_stack_b11.
 */
const val MEDIA_CARD_PRESET_B11 = "B11"
/**
 * Registered for Media and SavedMedia with card_media_b12.
 */
const val MEDIA_CARD_PRESET_B12 = "B12"
/**
 * Registered for Media and SavedMedia with card_media_b13.
 */
const val MEDIA_CARD_PRESET_B13 = "B13"
/**
 * Registered for Media and SavedMedia with card_media_b14.
 */
const val MEDIA_CARD_PRESET_B14 = "B14"
/**
 * Registered for Media and SavedMedia with card_media_b15.
 */
const val MEDIA_CARD_PRESET_B15 = "B15"
/**
 * Registered for Media and SavedMedia with card_media_b16.
 */
const val MEDIA_CARD_PRESET_B16 = "B16"
/**
 * Registered for Media and SavedMedia with card_media_b17.
 */
const val MEDIA_CARD_PRESET_B17 = "B17"
/**
 * Registered for Media and SavedMedia with card_media_b18.
 */
const val MEDIA_CARD_PRESET_B18 = "B18"
/**
 * Registered for Media and SavedMedia with card_media_b19.
 */
const val MEDIA_CARD_PRESET_B19 = "B19"
/**
 * Registered for Media and SavedMedia with card_media_b20.
 */
const val MEDIA_CARD_PRESET_B20 = "B20"
/**
 * Registered for Media and SavedMedia with card_media_b21.
 */
const val MEDIA_CARD_PRESET_B21 = "B21"
/**
 * Although it is named as a media preset, init registers "B22" under GameBox, where its holder
 * takes the loader instead of dataProvider.
 */
const val MEDIA_CARD_PRESET_B22 = "B22"
/**
 * Registered for Media and SavedMedia with card_media_b23.
 */
const val MEDIA_CARD_PRESET_B23 = "B23"
/**
 * Registered for Media and SavedMedia with card_media_b24.
 */
const val MEDIA_CARD_PRESET_B24 = "B24"
/**
 * Registered for Media and SavedMedia with card_media_b25.
 */
const val MEDIA_CARD_PRESET_B25 = "B25"
/**
 * Registered for Media and SavedMedia with card_media_b26.
 */
const val MEDIA_CARD_PRESET_B26 = "B26"
/**
 * Registered for Media and SavedMedia with card_media_c1.
 */
const val MEDIA_CARD_PRESET_C1 = "C1"
/**
 * Registered for Media and SavedMedia with card_media_c2.
 */
const val MEDIA_CARD_PRESET_C2 = "C2"
/**
 * Registered for Media and SavedMedia with card_media_c13.
 */
const val MEDIA_CARD_PRESET_C13 = "C13"
/**
 * Registered for Media and SavedMedia with card_media_c3.
 */
const val MEDIA_CARD_PRESET_C3 = "C3"
/**
 * Like A2I, it inflates a layout whose name ends in _variant: card_media_c3i_variant.
 */
const val MEDIA_CARD_PRESET_C3I = "C3I"
/**
 * Registered for Media and SavedMedia with card_media_c4.
 */
const val MEDIA_CARD_PRESET_C4 = "C4"
/**
 * Registered for Media and SavedMedia with card_media_c5.
 */
const val MEDIA_CARD_PRESET_C5 = "C5"
/**
 * Registered for Media and SavedMedia with card_media_c6.
 */
const val MEDIA_CARD_PRESET_C6 = "C6"
/**
 * Registered for Media and SavedMedia with card_media_c7.
 */
const val MEDIA_CARD_PRESET_C7 = "C7"
/**
 * Registered for Media and SavedMedia with card_media_c8.
 */
const val MEDIA_CARD_PRESET_C8 = "C8"
/**
 * "F2" is a Roster preset, and the Roster default builds the same CardRosterF2ViewHolder.
 */
const val ROSTER_CARD_PRESET_F2 = "F2"
/**
 * The Roster F35 preset inflates card_roster_f2, so only its holder class sets it apart from F2.
 */
const val ROSTER_CARD_PRESET_F35 = "F35"
const val ROSTER_SOCCER_CARD_F49 = "F49"
/**
 * Registered under RosterList, with a holder that takes both the loader and the popup.
 */
const val FAVORITE_ROSTER_CARD_PRESET_F43 = "F43"
const val TEAM_FORMATION_PRESET_F68 = "F68"
/**
 * A PlayerStats/StatsPlayer preset whose holder receives the loader.
 */
const val PLAYER_STATS_CARD_PRESET_F3 = "F3"
/**
 * F8 is the player-stats holder that also gets dataProvider, and it is what the
 * PlayerStats/StatsPlayer default builds.
 */
const val PLAYER_STATS_CARD_PRESET_F8 = "F8"
/**
 * Player-stats preset over card_player_stats_f18, with the loader.
 */
const val PLAYER_STATS_CARD_PRESET_F18 = "F18"
/**
 * card_player_stats_f45 is shared with the CoachDetail F45C preset.
 */
const val PLAYER_STATS_CARD_PRESET_F45 = "F45"
/**
 * Player-stats preset over card_player_stats_f12, with the loader.
 */
const val PLAYER_STATS_CARD_PRESET_F12 = "F12"
/**
 * The F13 holder takes cacheProvider as well as the loader.
 */
const val PLAYER_STATS_CARD_PRESET_F13 = "F13"
/**
 * Player-stats preset over card_player_stats_f16, with the loader.
 */
const val PLAYER_STATS_CARD_PRESET_F16 = "F16"
/**
 * Player-stats preset over card_player_stats_f17, with the loader.
 */
const val PLAYER_STATS_CARD_PRESET_F17 = "F17"
/**
 * card_player_stats_f19 is inflated by F19, F19C and F19L, and each passes the loader and
 * cacheProvider.
 */
const val PLAYER_STATS_CARD_PRESET_F19 = "F19"
/**
 * Inflates card_player_f34 rather than a card_player_stats_ layout.
 */
const val PLAYER_STATS_CARD_PRESET_F34 = "F34"
/**
 * The player-stats F37 preset inflates the team-stats layout card_team_stats_f11.
 */
const val PLAYER_STATS_CARD_PRESET_F37 = "F37"
/**
 * Player-stats preset over card_player_stats_f41, with the loader.
 */
const val PLAYER_STATS_CARD_PRESET_F41 = "F41"
/**
 * Registered with the true flag; its holder receives only args.parent.
 */
const val PLAYER_STATS_F79 = "F79"
/**
 * Registered with the true flag; the class it builds, CardPlayerStatF80ViewModel, receives only
 * args.parent.
 */
const val PLAYER_STATS_F80 = "F80"
/**
 * The sole preset for PlayerStatsList, and the default for that type builds the same holder.
 */
const val PLAYER_STATS_F81 = "F81"
/**
 * A GameBox preset over card_stats_e1, with the loader.
 */
const val STATS_CARD_PRESET_E1 = "E1"
/**
 * A GameBox preset over card_stats_e14, with the loader.
 */
const val STATS_CARD_PRESET_E14 = "E14"
/**
 * A GameBox preset over card_stats_e2, with the loader.
 */
const val STATS_CARD_PRESET_E2 = "E2"
/**
 * A GameBox preset over card_stats_e6, with the loader.
 */
const val STATS_CARD_PRESET_E6 = "E6"
/**
 * A GameBox preset over card_stats_e8, with the loader.
 */
const val STATS_CARD_PRESET_E8 = "E8"
const val STATS_CARD_PRESET_F20 = "F20"
/**
 * The only GameStats preset; the GameStats default builds the same F22 holder with loader and
 * cacheProvider.
 */
const val STATS_CARD_PRESET_F22 = "F22"
const val STATS_CARD_PRESET_G15 = "G15"
/**
 * The GameBox default builds this G28 holder.
 */
const val STATS_CARD_PRESET_G28 = "G28"
/**
 * A GameBox preset over card_stats_g30.
 */
const val STATS_CARD_PRESET_G30 = "G30"
/**
 * card_stats_g32 is also inflated by the TeamStats G32T preset.
 */
const val STATS_CARD_PRESET_G32 = "G32"
/**
 * A TeamStats preset that reuses the GameBox G32 layout with its own holder.
 */
const val STATS_CARD_PRESET_G32T = "G32T"
/**
 * E24 and the GameSport E24S preset both inflate card_medal_count_e24.
 */
const val STATS_PLAYER_CARD_PRESET_E24 = "E24"
/**
 * card_stats_player_e26 is also used by the GameSport E26S preset.
 */
const val STATS_PLAYER_CARD_PRESET_E26 = "E26"
/**
 * card_stats_player_f30 is also used by the GameSport F30S preset.
 */
const val STATS_PLAYER_PRESET_F30 = "F30"
/**
 * A StatsPlayer/PlayerStats preset with no providers.
 */
const val STATS_PLAYER_PRESET_F32 = "F32"
/**
 * A StatsPlayer/PlayerStats preset over card_stats_player_f31, with no providers.
 */
const val STATS_PLAYER_PRESET_F31 = "F31"
/**
 * Of the F31–F33 group, only F33 passes a provider, cacheProvider.
 */
const val STATS_PLAYER_PRESET_F33 = "F33"
/**
 * A StatsPlayer/PlayerStats preset over card_stats_player_f31p.
 */
const val STATS_PLAYER_PRESET_F31P = "F31P"
/**
 * Registered under LeagueStatsLeaders, where it is also the default; its holder takes only the
 * parent.
 */
const val PLAY_STATS_CARD_F21 = "F21"
/**
 * The TeamStats default builds this F4 holder.
 */
const val TEAM_STATS_CARD_PRESET_F4 = "F4"
/**
 * The TeamStatsLeaders default builds this F5 holder.
 */
const val TEAM_STATS_CARD_PRESET_F5 = "F5"
/**
 * A TeamStatsLeaders preset over card_team_stats_f5b.
 */
const val TEAM_STATS_CARD_PRESET_F5B = "F5B"
/**
 * A TeamStats preset over card_team_stats_f38, with the loader.
 */
const val TEAM_STATS_CARD_PRESET_F38 = "F38"
/**
 * A LeagueStatsLeaders preset whose holder gets only the parent.
 */
const val TEAM_STATS_LEADERS_F70 = "F70"
/**
 * card_team_stats_f11 is also inflated by the player-stats F37 preset.
 */
const val TEAM_STATS_CARD_PRESET_F11 = "F11"
/**
 * The GameShots default builds this F10 holder, and the TeamStats F10T preset shares its layout.
 */
const val STATS_SHOT_TRACKER_PRESET_F10 = "F10"
/**
 * A TeamStats counterpart of F10 over the same card_shot_tracker_f10 layout.
 */
const val STATS_SHOT_TRACKER_PRESET_F10T = "F10T"
/**
 * A GameShots preset whose layout is shared with the TeamStats F23T preset.
 */
const val STATS_SHOT_TRACKER_PRESET_F23 = "F23"
/**
 * A TeamStats counterpart of F23 over card_shot_tracker_f23.
 */
const val STATS_SHOT_TRACKER_PRESET_F23T = "F23T"
/**
 * The GameDrives preset and default both build the D35 holder from a generated binding.
 */
const val GAME_DRIVE_CARD_PRESET_D35 = "D35"
/**
 * A PushToggle preset whose holder takes the parent and dataProvider.
 */
const val NOTIFICATION_PRESET_G42 = "G42"
const val CARD_PRESET_D16 = "D16"
/**
 * Registered for SSOProfile and DeviceProfile with the true flag, over card_push_toggle_g55.
 */
const val CARD_PRESET_G48 = "G48"
const val GAME_FORMATION_F28 = "F28"
const val GAME_FORMATION_F29 = "F29"
const val GAME_FORMATION_CARD_F48 = "F48"
/**
 * The GameFlow preset and default both build the G21 holder with loader and dataProvider.
 */
const val GAME_FLOW_CARD_PRESET_G21 = "G21"
/**
 * Registered under GameScores, where its holder gets no providers.
 */
const val GAME_FLOW_CARD_PRESET_D18 = "D18"
/**
 * A GameShots preset over card_game_shots_g20.
 */
const val GAME_SHOTS_CARD_PRESET_G20 = "G20"
/**
 * The GameSport default builds this E24S holder.
 */
const val GAME_SPORT_CARD_PRESET_E24S = "E24S"
/**
 * A GameSport preset over card_medalist_e25.
 */
const val GAME_SPORT_CARD_PRESET_E25 = "E25"
/**
 * A GameSport preset that reuses card_stats_player_e26.
 */
const val GAME_SPORT_CARD_PRESET_E26S = "E26S"
/**
 * A GameSport preset that reuses card_stats_player_f30.
 */
const val GAME_SPORT_PRESET_F30S = "F30S"
/**
 * A TeamStats preset that reuses card_standings_f14.
 */
const val STANDINGS_CARD_PRESET_F14H = "F14H"
/**
 * card_schedule_d1 is inflated for D1, D1B and D1S, and D1 is also the GameSchedule default.
 */
const val SCHEDULE_CARD_PRESET_D1 = "D1"
/**
 * A GameSchedule preset with no providers.
 */
const val SCHEDULE_CARD_PRESET_D2 = "D2"
const val SCHEDULE_CARD_PRESET_D3 = "D3"
const val SCHEDULE_CARD_PRESET_D4 = "D4"
const val SCHEDULE_CARD_PRESET_D6 = "D6"
const val SCHEDULE_CARD_PRESET_D5 = "D5"
const val SCHEDULE_CARD_PRESET_D7 = "D7"
const val SCHEDULE_CARD_PRESET_D7B = "D7B"
/**
 * card_schedule_h10 is shared with the GameBox H10B preset.
 */
const val SCHEDULE_CARD_PRESET_H10 = "H10"
/**
 * Registered under GameBox with the loader, despite the schedule naming.
 */
const val SCHEDULE_CARD_PRESET_D10 = "D10"
/**
 * A GameSchedule preset over card_schedule_d12.
 */
const val SCHEDULE_CARD_PRESET_D12 = "D12"
/**
 * A GameBox preset over card_schedule_d13, with the loader.
 */
const val SCHEDULE_CARD_PRESET_D13 = "D13"
/**
 * card_schedule_d14 is shared with the GameScores D14S preset.
 */
const val SCHEDULE_CARD_PRESET_D14 = "D14"
/**
 * A GameBox preset with the loader.
 */
const val SCHEDULE_CARD_PRESET_D11 = "D11"
/**
 * The EventCalendar preset and default both build the D33 holder with loader and cacheProvider.
 */
const val CALENDAR_CARD_PRESET_D33 = "D33"
/**
 * A GameSchedule preset over card_schedule_d19.
 */
const val SCHEDULE_CARD_PRESET_D19 = "D19"
const val SCHEDULE_CARD_PRESET_D23 = "D23"
const val SCHEDULE_CARD_PRESET_D24 = "D24"
/**
 * A GameSchedule preset over card_schedule_d21.
 */
const val SCHEDULE_CARD_PRESET_D21 = "D21"
const val SCHEDULE_CARD_PRESET_D22B = "D22B"
const val SCHEDULE_CARD_PRESET_D22 = "D22"
/**
 * A GameBox preset that reuses card_schedule_d1.
 */
const val SCHEDULE_CARD_PRESET_D1B = "D1B"
const val SCHEDULE_CARD_PRESET_D3B = "D3B"
/**
 * A GameBox preset over card_schedule_d8b.
 */
const val SCHEDULE_CARD_PRESET_D8B = "D8B"
/**
 * A GameBox preset that reuses card_schedule_h10.
 */
const val SCHEDULE_CARD_PRESET_H10B = "H10B"
const val SCHEDULE_CARD_PRESET_D37 = "D37"
/**
 * A GameBox preset that inflates card_schedule_d32.
 */
const val SCHEDULE_CARD_PRESET_D32B = "D32B"
const val SCHEDULE_CARD_PRESET_D23B = "D23B"
const val SCHEDULE_CARD_PRESET_D25 = "D25"
const val SCHEDULE_CARD_PRESET_D25S = "D25S"
const val SCHEDULE_CARD_PRESET_D6B = "D6B"
const val SCHEDULE_CARD_PRESET_D6S = "D6S"
const val SCHEDULE_CARD_PRESET_D37S = "D37S"
/**
 * A GameSchedule preset over card_schedule_d26.
 */
const val SCHEDULE_CARD_PRESET_D26 = "D26"
/**
 * A GameBox preset over card_schedule_d27.
 */
const val SCHEDULE_CARD_PRESET_D27 = "D27"
/**
 * A ScheduleList preset with the loader.
 */
const val SCHEDULE_CARD_PRESET_D20 = "D20"
const val SCORES_CARD_PRESET_D9 = "D9"
const val SCHEDULE_CARD_PRESET_D44 = "D44"
const val SCORES_CARD_PRESET_D44S = "D44S"
const val SCHEDULE_CARD_PRESET_D3S = "D3S"
const val SCHEDULE_CARD_PRESET_D24B = "D24B"
/**
 * A GameScores preset that reuses card_schedule_d1, and it is the GameScores default.
 */
const val SCHEDULE_CARD_PRESET_D1S = "D1S"
const val SCHEDULE_CARD_PRESET_D30 = "D30"
const val SCHEDULE_CARD_PRESET_D24S = "D24S"
/**
 * A GameScores preset that reuses card_schedule_d14.
 */
const val SCHEDULE_CARD_PRESET_D14S = "D14S"
const val SCHEDULE_CARD_PRESET_D37B = "D37B"
/**
 * The ScheduleList default builds this F9 holder.
 */
const val SCHEDULE_LIST_CARD_PRESET_F9 = "F9"
const val TEAM_SCHEDULE_PRESET_D48B = "D48B"
/**
 * A GameBox preset that passes only the view.
 */
const val SCHEDULE_BUTTONS_CARD_PRESET_G36 = "G36"
/**
 * The Countdown default builds this E23 holder.
 */
const val COUTNDOWN_CARD_PRESET_E23 = "E23"
/**
 * A GameBox preset that reuses card_countdown_e23.
 */
const val COUTNDOWN_CARD_PRESET_E23B = "E23B"
/**
 * An event-list preset whose holder gets no dataProvider.
 */
const val EVENT_SCHEDULE_CARD_PRESET_E29 = "E29"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H1 = "H1"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H2 = "H2"
/**
 * The default for SavedEvents and Events builds this H3 holder.
 */
const val EVENT_CARD_PRESET_H3 = "H3"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H6 = "H6"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H7 = "H7"
/**
 * The MessageCenter preset and default both build the G56 holder.
 */
const val MESSAGE_CENTER_CARD_PRESET_G56 = "G56"
/**
 * The Weather default builds this G6 holder.
 */
const val WEATHER_PRESET_G6 = "G6"
/**
 * The WeatherCluster default builds this G7 holder.
 */
const val WEATHER_PRESET_G7 = "G7"
/**
 * A WeatherCluster preset with the loader.
 */
const val WEATHER_PRESET_G8 = "G8"
/**
 * A Weather preset with the loader.
 */
const val WEATHER_PRESET_G9 = "G9"
/**
 * The Views default builds this T2 holder.
 */
const val THUMB_CARD_PRESET_T2 = "T2"
/**
 * A Views preset over card_view_cta_t3.
 */
const val THUMB_CARD_PRESET_T3 = "T3"
/**
 * Builds exactly what G48 builds: same holder, layout, flag and arguments.
 */
const val CARD_PRESET_G48D = "G48D"
const val BOX_CARD_PRESET_D41 = "D41"
/**
 * A Roster preset over card_player_f7.
 */
const val PLAYER_CARD_PRESET_F7 = "F7"
/**
 * A Roster preset over card_player_f71.
 */
const val PLAYER_CARD_PRESET_F71 = "F71"
/**
 * A player-stats preset whose holder gets the parent, actionProvider and dataProvider.
 */
const val PLAYER_CARD_PRESET_F78 = "F78"
/**
 * The MemberInfo preset and default both build the H12 holder.
 */
const val ACCOUNT_REP_CARD_PRESET_H12 = "H12"
/**
 * The Coaches preset and default both build the F42 holder.
 */
const val COACH_CARD_PRESET_F42 = "F42"
const val TIMELINE_CARD_PRESET_D40 = "D40"
/**
 * The Waivers preset and default both build the H20 holder.
 */
const val WAIVERS_CARD_PRESET_H20 = "H20"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H5 = "H5"
/**
 * An event preset that builds CardEventH4ViewHolder.
 */
const val EVENT_CARD_PRESET_H4 = "H4"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H34 = "H34"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H35 = "H35"
/**
 * An event preset for SavedEvents and Events.
 */
const val EVENT_CARD_PRESET_H36 = "H36"
/**
 * The Leaderboard preset and default both build CardLeaderboardUserG37.
 */
const val LEADERBOARD_CARD_PRESET_G37 = "G37"
/**
 * The Draft preset and default both build the D34 holder.
 */
const val DRAFT_CARD_D34 = "D34"
/**
 * The PersonalizedJersey preset and default both build the H33 holder.
 */
const val PERSONALIZED_JERSEY_CARD_PRESET_H33 = "H33"
/**
 * An SSOProfile/DeviceProfile preset with actionProvider.
 */
const val SSO_PROFILE_CARD_PRESET_H38 = "H38"
/**
 * The Ad preset and default both build the G1 holder with no providers.
 */
const val AD_CARD_PRESET_G1 = "G1"
const val SEARCH_CARD_A39 = "A39"
/**
 * The TopCategory default builds this F6 holder.
 */
const val TOP_5_PRESET_F6 = "F6"
/**
 * A TopCategory preset that reuses card_top_categories_f6.
 */
const val TOP_5_PRESET_F6B = "F6B"
/**
 * A TopCategory preset over card_category_select_list_f65.
 */
const val SELECT_CATEGORY_CARD_PRESET_F65 = "F65"
const val BOX_CARD_PRESET_D44B = "D44B"
/**
 * The TicketSeats preset and default both build the G46 holder.
 */
const val CURRENT_SEATS_PRESET_G46 = "G46"
const val SEGMENT_CARD_PRESET_G34 = "G34"
/**
 * The SelfSegmentation default builds this G41 holder.
 */
const val SEGMENT_CARD_PRESET_G41 = "G41"
/**
 * A SelfSegmentation preset whose holder gets the parent and two providers.
 */
const val SEGMENT_CARD_PRESET_G43 = "G43"
/**
 * A Loyalty preset with the loader.
 */
const val LOYALTY_CARD_PRESET_H14 = "H14"
/**
 * Registered under UserInput; the LoyaltyVoucher/UserInput default builds the same holder.
 */
const val LOYALTY_VOUCHER_CARD_PRESET_H22 = "H22"
/**
 * A Loyalty preset with the loader.
 */
const val LOYALTY_CARD_PRESET_H23 = "H23"
/**
 * A Loyalty preset with the loader.
 */
const val LOYALTY_CARD_PRESET_H24 = "H24"
/**
 * A Loyalty preset with the loader.
 */
const val LOYALTY_CARD_PRESET_H25 = "H25"
/**
 * A Loyalty preset with the loader.
 */
const val LOYALTY_CARD_PRESET_H27 = "H27"
/**
 * Registered with the true flag under LoyaltyAchievementDetail.
 */
const val LOYALTY_CARD_PRESET_H45 = "H45"
/**
 * Registered with the true flag, and it is the LoyaltyAchievementsGroups default.
 */
const val LOYALTY_CARD_PRESET_H47 = "H47"
/**
 * Registered with the true flag, and it also takes cacheProvider.
 */
const val LOYALTY_CARD_PRESET_H48 = "H48"
/**
 * The LoyaltyActivity preset and default both build the H26 holder.
 */
const val LOYALTY_ACTIVITY_CARD_PRESET_H26 = "H26"
/**
 * The LoyaltyPointHistory preset and default both pass cacheProvider.
 */
const val LOYALTY_POINT_HISTORY_CARD_PRESET_H26N = "H26N"
/**
 * The LoyaltyRewardTransaction preset and default both pass no providers.
 */
const val LOYALTY_REWARD_TRANSACTION_CARD_PRESET_H26R = "H26R"
/**
 * The LoyaltyVoucherActivity preset and default both pass the loader.
 */
const val LOYALTY_VOUCHER_ACTIVITY_CARD_PRESET_H26P = "H26P"
/**
 * A CheerleaderDetail preset that reuses card_player_stats_f19.
 */
const val CHEERLEADER_CARD_PRESET_F19L = "F19L"
const val MATCH_STATS_CARD_PRESET_E13 = "E13"
const val MATCH_STATS_CARD_PRESET_E19 = "E19"
/**
 * Registered with the true flag; its holder gets the parent and three providers.
 */
const val DEVICE_CARD_PRESET_G44 = "G44"
/**
 * The AppVersion preset and default both build the G54 holder.
 */
const val APP_VERSION_CARD_PRESET_G54 = "G54"
/**
 * A TeamStats preset over card_standings_f14.
 */
const val STANDINGS_CARD_PRESET_F14 = "F14"
/**
 * A Countdown preset over card_timed_entry_g45.
 */
const val TIMED_ENTRY_CARD_PRESET_G45 = "G45"
/**
 * The Survey default builds this G35 holder.
 */
const val SURVEY_CARD_PRESET_G35 = "G35"
/**
 * A Survey preset whose holder gets only the parent.
 */
const val SURVEY_CARD_PRESET_G38 = "G38"
const val STANDINGS_CARD_PRESET_F24 = "F24"
/**
 * The Cheerleaders preset and default both build the G10 holder.
 */
const val CHEERLEADER_CARD_PRESET_G10 = "G10"
/**
 * The CheerleaderDetail default builds this G11 holder.
 */
const val CHEERLEADER_CARD_PRESET_G11 = "G11"
/**
 * A CoachDetail preset over card_coach_detail_f18c.
 */
const val COACH_DETAIL_CARD_PRESET_F18C = "F18C"
/**
 * A CoachDetail preset over card_coach_detail_f41c.
 */
const val COACH_DETAIL_CARD_PRESET_F41C = "F41C"
/**
 * A CoachDetail preset that reuses card_player_stats_f45.
 */
const val COACH_DETAIL_CARD_PRESET_F45C = "F45C"
/**
 * The CoachDetail default builds this F19C holder.
 */
const val COACH_DETAIL_CARD_PRESET_F19C = "F19C"
/**
 * The Injuries preset and default both build the F40 holder.
 */
const val INJURY_REPORT_CARD_PRESET_F40 = "F40"
const val BETTING_CARD_PRESET_F46 = "F46"
/**
 * An SSOProfile/DeviceProfile preset built from a generated binding.
 */
const val SSO_PROFILE_CARD_PRESET_H13 = "H13"
/**
 * An SSOProfile/DeviceProfile preset with the loader and actionProvider.
 */
const val SSO_PROFILE_CARD_PRESET_H30 = "H30"
/**
 * Builds the same CardPushToggleG55ViewHolder as G55.
 */
const val PUSH_TOGGLE_CARD_PRESET_G53 = "G53"
/**
 * The PushToggle default builds this same holder.
 */
const val PUSH_TOGGLE_CARD_PRESET_G55 = "G55"
/**
 * The CollectiblesTicket holder receives all five providers.
 */
const val DIGITAL_COLLECTIBLES_CARD_H49 = "H49"
/**
 * Serves both PlayerInjuries and TeamInjuries, and is their default.
 */
const val INJURY_REPORT_CARD_PRESET_G51 = "G51"
/**
 * Serves Promotions and SavedPromotions, and is their default.
 */
const val PROMOTIONS_CARD_PRESET_G52 = "G52"
/**
 * A GameBox preset with the loader and cacheProvider.
 */
const val STARTING_5_CARD_PRESET_G50 = "G50"
/**
 * An AutoRefreshToggle preset that reuses card_push_toggle_g55.
 */
const val AUTO_REFRESH_CARD_PRESET_G59 = "G59"
/**
 * The ArticleTextPicker preset and default both build the G58 holder.
 */
const val ARTICLE_TEXT_SIZE_PICKER_PRESET_G58 = "G58"
/**
 * The LeagueStatsRankings preset and default both build from the parent alone.
 */
const val TEAM_STATS_PRESET_E22 = "E22"
/**
 * A TeamStats preset whose holder gets only the parent.
 */
const val TEAM_STATS_PRESET_E21 = "E21"
/**
 * The SSOProfile/DeviceProfile default builds this H15 holder.
 */
const val SSO_PROFILE_CARD_PRESET_H15 = "H15"
/**
 * The SSOForm preset and default both build the H16 holder.
 */
const val SSO_FORM_CARD_PRESET_H16 = "H16"
/**
 * The LoyaltyAchievement preset and default both pass dataProvider.
 */
const val LOYALTY_ACHIEVEMENT_CARD_PRESET_H21 = "H21"
/**
 * The PicksActivity preset and default both build the G57 holder.
 */
const val PICKS_ACTIVITY_CARD_PRESET_G57 = "G57"
/**
 * Registered under PromotionReward, where it is also the default.
 */
const val TYPE_LOYALTY_PROMOTION_H18 = "H18"
/**
 * Registered under UserInput with cacheProvider and actionProvider.
 */
const val TYPE_LOYALTY_REFERRAL_H51 = "H51"

// Registers the card view holder presets and the default factories for each content type.
fun init() {

    // Every call below registers into this one object, and init never reads back what it has
    // stored.
    val factory = CardsViewHolderFactory

    // inflate with attachToRoot false takes layout params from args.parent without adding the view
    // to it, which the RecyclerView requires. GameSchedule presets hand their holders only the
    // view.
    factory.addPreset(ContentType.GameSchedule, "D1", { args ->
        ScheduleD1ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d1, args.parent, false)
        )
    })

    // Key matches SCHEDULE_CARD_PRESET_D2; no loader or other provider is passed.
    factory.addPreset(ContentType.GameSchedule, "D2", { args ->
        ScheduleD2ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d2, args.parent, false)
        )
    })

    // Key matches SCHEDULE_CARD_PRESET_D21; it has its own card_schedule_d21 layout.
    factory.addPreset(ContentType.GameSchedule, "D21", { args ->
        ScheduleD21ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d21, args.parent, false)
        )
    })

    // Key matches SCHEDULE_CARD_PRESET_D12.
    factory.addPreset(ContentType.GameSchedule, "D12", { args ->
        ScheduleD12ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d12, args.parent, false)
        )
    })

    // card_schedule_d14 is inflated here and again by the GameScores D14S preset, under a
    // different holder.
    factory.addPreset(ContentType.GameSchedule, "D14", { args ->
        ScheduleD14ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d14, args.parent, false)
        )
    })

    // card_schedule_h10 is inflated here and by the GameBox H10B preset, and neither passes the
    // loader.
    factory.addPreset(ContentType.GameSchedule, "H10", { args ->
        ScheduleH10ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_h10, args.parent, false)
        )
    })

    // Key matches SCHEDULE_CARD_PRESET_D26.
    factory.addPreset(ContentType.GameSchedule, "D26", { args ->
        ScheduleD26ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d26, args.parent, false)
        )
    })

    // Key matches SCHEDULE_CARD_PRESET_D19.
    factory.addPreset(ContentType.GameSchedule, "D19", { args ->
        ScheduleD19ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d19, args.parent, false)
        )
    })

    // This creator has no preset key and builds exactly what "D1" builds, so the two must change
    // together to keep a default GameSchedule card identical to a D1 card.
    factory.addContentTypeDefaultViewHolder(ContentType.GameSchedule, { args ->
        ScheduleD1ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_schedule_d1, args.parent, false)
        )
    })

    // The single GameStats preset; the default after it builds the same holder with loader and
    // cacheProvider in the same order.
    factory.addPreset(ContentType.GameStats, "F22", { args ->
        CardStatsF22ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_f22, args.parent, false), args.loader, args.cacheProvider)
    })

    // Mirrors the F22 preset, so every GameStats creator in init yields CardStatsF22ViewHolder.
    factory.addContentTypeDefaultViewHolder(ContentType.GameStats, { args ->
        CardStatsF22ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_f22, args.parent, false), args.loader, args.cacheProvider)
    })

    // Event presets cover SavedEvents and Events in one call, and each of them except E29 passes
    // dataProvider.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H3", { args ->
        EventH3ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h3, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H1.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H1", { args ->
        EventH1ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h1, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H5.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H5", { args ->
        EventH5ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h5, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H6.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H6", { args ->
        EventH6ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h6, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H2.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H2", { args ->
        EventH2ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h2, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H7.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H7", { args ->
        EventH7ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h7, args.parent, false), args.dataProvider)
    })

    // Unlike its Event-prefixed siblings, this key builds CardEventH4ViewHolder.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H4", { args ->
        CardEventH4ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h4, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H34.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H34", { args ->
        EventH34ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h34, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H35.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H35", { args ->
        EventH35ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h35, args.parent, false), args.dataProvider)
    })

    // Key matches EVENT_CARD_PRESET_H36.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "H36", { args ->
        EventH36ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_event_h36, args.parent, false), args.dataProvider)
    })

    // Of the event presets, only E29 builds its holder from the view alone, with no dataProvider.
    factory.addPreset(listOf(ContentType.SavedEvents, ContentType.Events), "E29", { args ->
        EventScheduleE29Viewholder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_event_schedule_e29, args.parent, false
        ))
    })

    // The event default repeats the H3 preset's construction, so changes to H3 belong here too.
    factory.addContentTypeDefaultViewHolder(
        listOf(ContentType.SavedEvents, ContentType.Events),
        { args ->
            EventH3ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_event_h3, args.parent, false), args.dataProvider)
        })

    // Most GameBox presets pass args.loader with the view; G28 is also what the GameBox default
    // builds.
    factory.addPreset(ContentType.GameBox, "G28", { args ->
        CardStatsG28ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_g28, args.parent, false), args.loader)
    })

    // The TeamStats G32T preset inflates this same card_stats_g32 layout under another holder.
    factory.addPreset(ContentType.GameBox, "G32", { args ->
        CardStatsG32ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_stats_g32, args.parent, false
        ), args.loader)
    })

    // Key matches STATS_CARD_PRESET_G30.
    factory.addPreset(ContentType.GameBox, "G30", { args ->
        CardStatsG30ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_stats_g30, args.parent, false
        ), args.loader)
    })

    // Key matches STATS_CARD_PRESET_E1.
    factory.addPreset(ContentType.GameBox, "E1", { args ->
        CardStatsE1ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_e1, args.parent, false), args.loader)
    })

    // Key matches STATS_CARD_PRESET_E2.
    factory.addPreset(ContentType.GameBox, "E2", { args ->
        CardStatsE2ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_e2, args.parent, false), args.loader)
    })

    // Key matches STATS_CARD_PRESET_E8.
    factory.addPreset(ContentType.GameBox, "E8", { args ->
        CardStatsE8ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_e8, args.parent, false), args.loader)
    })

    // Key matches LEADERS_CARD_PRESET_F25.
    factory.addPreset(ContentType.GameBox, "F25", { args ->
        CardLeadersF25ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_leaders_f25, args.parent, false), args.loader)
    })

    // card_leaders_e7 is inflated here and by the TeamStats E7T preset.
    factory.addPreset(ContentType.GameBox, "E7", { args ->
        CardLeadersE7ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_leaders_e7, args.parent, false), args.loader)
    })

    // Unlike the GameSchedule presets, this schedule holder sits under GameBox and receives the
    // loader.
    factory.addPreset(ContentType.GameBox, "D11", { args ->
        ScheduleD11ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_d11, args.parent, false), args.loader)
    })

    // D1B reuses card_schedule_d1 but builds ScheduleD1BViewHolder with the loader; the
    // GameSchedule D1 preset passes only the view.
    factory.addPreset(ContentType.GameBox, "D1B", { args ->
        ScheduleD1BViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_d1, args.parent, false), args.loader)
    })

    // Key matches SCHEDULE_CARD_PRESET_D8B.
    factory.addPreset(ContentType.GameBox, "D8B", { args ->
        ScheduleD8BViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_d8b, args.parent, false), args.loader)
    })

    // Key matches SCHEDULE_CARD_PRESET_D13.
    factory.addPreset(ContentType.GameBox, "D13", { args ->
        ScheduleD13ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_d13, args.parent, false), args.loader)
    })

    // G50 passes cacheProvider along with the loader.
    factory.addPreset(ContentType.GameBox, "G50", { args ->
        CardStarting5G50ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_starting_5_g50, args.parent, false
        ), args.loader, args.cacheProvider)
    })

    // Key matches STATS_CARD_PRESET_E6.
    factory.addPreset(ContentType.GameBox, "E6", { args ->
        CardStatsE6ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_e6, args.parent, false), args.loader)
    })

    // A media holder registered under GameBox, not under the Media/SavedMedia pair, and given the
    // loader instead of dataProvider.
    factory.addPreset(ContentType.GameBox, "B22", { args ->
        CardMediaB22ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_media_b22, args.parent, false), args.loader)
    })

    // Key matches SCHEDULE_CARD_PRESET_D10.
    factory.addPreset(ContentType.GameBox, "D10", { args ->
        CardScheduleD10ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_d10, args.parent, false), args.loader)
    })

    // Key matches STATS_CARD_PRESET_E14.
    factory.addPreset(ContentType.GameBox, "E14", { args ->
        CardStatsE14ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_stats_e14, args.parent, false), args.loader)
    })

    // E23B inflates the Countdown E23 layout under GameBox, and neither countdown holder receives
    // a provider.
    factory.addPreset(ContentType.GameBox, "E23B", { args ->
        CardCountdownE23BViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_countdown_e23, args.parent, false)
        )
    })

    // The layout is card_schedule_d32, without the B suffix of the key.
    factory.addPreset(ContentType.GameBox, "D32B", { args ->
        CardScheduleD32BViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_schedule_d32, args.parent, false
        ), args.loader)
    })

    // Key matches SCHEDULE_CARD_PRESET_D27.
    factory.addPreset(ContentType.GameBox, "D27", { args ->
        CardScheduleD27ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_d27, args.parent, false), args.loader)
    })

    // Unlike most GameBox presets, G36 receives only the view.
    factory.addPreset(ContentType.GameBox, "G36", { args ->
        CardScheduleG36ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_g36, args.parent, false)
        )
    })

    // H10B inflates the GameSchedule H10 layout with its own holder and no loader.
    factory.addPreset(ContentType.GameBox, "H10B", { args ->
        ScheduleH10BViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_schedule_h10, args.parent, false)
        )
    })

    // The GameBox default is the G28 holder with the loader, the same as the "G28" preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.GameBox,
        { args ->
            CardStatsG28ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_stats_g28, args.parent, false
            ), args.loader)
        })

    // Roster holders receive only the inflated view, and F2 is also the Roster default.
    factory.addPreset(ContentType.Roster, "F2", { args ->
        CardRosterF2ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_roster_f2, args.parent, false)
        )
    })

    // Key matches PLAYER_CARD_PRESET_F7.
    factory.addPreset(ContentType.Roster, "F7", { args ->
        CardPlayerF7ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_player_f7, args.parent, false)
        )
    })

    // Key matches PLAYER_CARD_PRESET_F71.
    factory.addPreset(ContentType.Roster, "F71", { args ->
        CardPlayerF71ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_player_f71, args.parent, false)
        )
    })

    // F35 inflates card_roster_f2, like F2, so only CardRosterF35ViewHolder tells the two apart.
    factory.addPreset(ContentType.Roster, "F35", { args ->
        CardRosterF35ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_roster_f2, args.parent, false)
        )
    })

    // Mirrors the F2 preset for Roster cards with no preset key.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Roster,
        { args ->
            CardRosterF2ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_roster_f2, args.parent, false)
            )
        })

    // ScheduleList holders get the loader, and F9 is also the ScheduleList default.
    factory.addPreset(ContentType.ScheduleList, "F9", { args ->
        CardScheduleListF9ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_schedule_list_f9, args.parent, false
        ), args.loader)
    })

    // Key matches SCHEDULE_CARD_PRESET_D20.
    factory.addPreset(ContentType.ScheduleList, "D20", { args ->
        CardScheduleListD20ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_schedule_list_d20, args.parent, false
        ), args.loader)
    })

    // Mirrors the F9 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.ScheduleList,
        { args ->
            CardScheduleListF9ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_schedule_list_f9, args.parent, false
            ), args.loader)
        })

    // TeamStats presets mostly pass the loader, and F4 is also the TeamStats default.
    factory.addPreset(ContentType.TeamStats, "F4", { args ->
        CardTeamStatsF4ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_team_stats_f4, args.parent, false
        ), args.loader)
    })

    // The player-stats F37 preset inflates this same card_team_stats_f11 layout.
    factory.addPreset(ContentType.TeamStats, "F11", { args ->
        CardTeamStatsF11ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_team_stats_f11, args.parent, false
        ), args.loader)
    })

    // Key matches TEAM_STATS_CARD_PRESET_F38.
    factory.addPreset(ContentType.TeamStats, "F38", { args ->
        CardTeamStatsF38ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_team_stats_f38, args.parent, false
        ), args.loader)
    })

    // This preset inflates the GameBox G32 layout, card_stats_g32, under a TeamStats holder.
    factory.addPreset(ContentType.TeamStats, "G32T", { args ->
        CardStatsG32TViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_stats_g32, args.parent, false
        ), args.loader)
    })

    // A TeamStats twin of the GameShots F10 preset: it inflates the same card_shot_tracker_f10
    // layout with a different holder.
    factory.addPreset(ContentType.TeamStats, "F10T", { args ->
        CardShotTrackerF10TViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_shot_tracker_f10, args.parent, false
        ), args.loader)
    })

    // A TeamStats twin of the GameShots F23 preset over card_shot_tracker_f23.
    factory.addPreset(ContentType.TeamStats, "F23T", { args ->
        CardShotTrackerF23TViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_shot_tracker_f23, args.parent, false
        ), args.loader)
    })

    // This preset inflates the GameBox E7 layout under CardLeadersE7TViewHolder.
    factory.addPreset(ContentType.TeamStats, "E7T", { args ->
        CardLeadersE7TViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_leaders_e7, args.parent, false), args.loader)
    })

    // Key matches STANDINGS_CARD_PRESET_F14.
    factory.addPreset(ContentType.TeamStats, "F14", { args ->
        CardStandingsF14ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_standings_f14, args.parent, false
        ), args.loader)
    })

    // F14H also inflates card_standings_f14, so only the holder class sets it apart from F14.
    factory.addPreset(ContentType.TeamStats, "F14H", { args ->
        CardStandingsF14HViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_standings_f14, args.parent, false
        ), args.loader)
    })

    // The holder gets the parent ViewGroup rather than an inflated view, so building its view is
    // left to CardTeamStatsE21ViewHolder, and no provider is passed.
    factory.addPreset(ContentType.TeamStats, "E21", { args ->
        CardTeamStatsE21ViewHolder(
            args.parent
        )
    })

    // Mirrors the F4 preset for TeamStats cards.
    factory.addContentTypeDefaultViewHolder(
        ContentType.TeamStats,
        { args ->
            CardTeamStatsF4ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_team_stats_f4, args.parent, false
            ), args.loader)
        })

    // GameShots presets pass the loader, and F10 is also the GameShots default.
    factory.addPreset(ContentType.GameShots, "F10", { args ->
        CardShotTrackerF10ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_shot_tracker_f10, args.parent, false
        ), args.loader)
    })

    // Key matches STATS_SHOT_TRACKER_PRESET_F23.
    factory.addPreset(ContentType.GameShots, "F23", { args ->
        CardShotTrackerF23ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_shot_tracker_f23, args.parent, false
        ), args.loader)
    })

    // Key matches GAME_SHOTS_CARD_PRESET_G20.
    factory.addPreset(ContentType.GameShots, "G20", { args ->
        CardGameShotsG20ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_game_shots_g20, args.parent, false
        ), args.loader)
    })

    // Mirrors the F10 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.GameShots,
        { args ->
            CardShotTrackerF10ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_shot_tracker_f10, args.parent, false
            ), args.loader)
        })

    // TopCategory holders receive the loader and args.popup, and F6 is also the TopCategory
    // default.
    factory.addPreset(ContentType.TopCategory, "F6", { args ->
        TopCategoriesCardF6ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_top_categories_f6, args.parent, false
        ), args.loader, args.popup)
    })

    // F6B inflates the same card_top_categories_f6 layout as F6 with its own holder.
    factory.addPreset(ContentType.TopCategory, "F6B", { args ->
        TopCategoriesCardF6BViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_top_categories_f6, args.parent, false
        ), args.loader, args.popup)
    })

    // Key matches SELECT_CATEGORY_CARD_PRESET_F65; it passes the same loader and popup pair.
    factory.addPreset(ContentType.TopCategory, "F65", { args ->
        TopCategorySelectionF65Viewholder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_category_select_list_f65, args.parent, false
        ), args.loader, args.popup)
    })

    // Mirrors the F6 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.TopCategory,
        { args ->
            TopCategoriesCardF6ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_top_categories_f6, args.parent, false
            ), args.loader, args.popup)
        })

    // F45C inflates card_player_stats_f45, the layout of the player-stats F45 preset.
    factory.addPreset(ContentType.CoachDetail, "F45C", { args ->
        CardCoachDetailF45CViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f45, args.parent, false
        ), args.loader)
    })

    // Key matches COACH_DETAIL_CARD_PRESET_F41C.
    factory.addPreset(ContentType.CoachDetail, "F41C", { args ->
        CardCoachDetailF41CViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_coach_detail_f41c, args.parent, false
        ), args.loader)
    })

    // Key matches COACH_DETAIL_CARD_PRESET_F18C.
    factory.addPreset(ContentType.CoachDetail, "F18C", { args ->
        CardCoachDetailF18CViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_coach_detail_f18c, args.parent, false
        ), args.loader)
    })

    // F19C shares card_player_stats_f19 with F19 and F19L, and all three pass the loader and
    // cacheProvider.
    factory.addPreset(ContentType.CoachDetail, "F19C", { args ->
        CardCoachDetailF19CViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f19, args.parent, false
        ), args.loader, args.cacheProvider)
    })

    // The CoachDetail default is the F19C holder, the same as the "F19C" preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.CoachDetail,
        { args ->
            CardCoachDetailF19CViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_player_stats_f19, args.parent, false
            ), args.loader, args.cacheProvider)
        })

    // Player-stats presets cover PlayerStats and StatsPlayer in one call; F8 also passes
    // dataProvider and is their default.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F8", { args ->
        CardPlayerStatsF8ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_f8, args.parent, false
        ), args.loader, args.dataProvider)
    })

    // Key matches PLAYER_STATS_CARD_PRESET_F12.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F12", { args ->
        CardPlayerStatsF12ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f12, args.parent, false
        ), args.loader)
    })

    // Key matches PLAYER_STATS_CARD_PRESET_F3.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F3", { args ->
        CardPlayerStatsF3ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f3, args.parent, false
        ), args.loader)
    })

    // F13 passes cacheProvider in addition to the loader.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F13", { args ->
        CardPlayerStatsF13ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f13, args.parent, false
        ), args.loader, args.cacheProvider)
    })

    // Key matches PLAYER_STATS_CARD_PRESET_F17.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F17", { args ->
        CardPlayerStatsF17ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f17, args.parent, false
        ), args.loader)
    })

    // A player-stats preset that inflates the team-stats layout card_team_stats_f11.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F37", { args ->
        CardPlayerStatsF37ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_team_stats_f11, args.parent, false
        ), args.loader)
    })

    // card_player_stats_f45 is also inflated by the CoachDetail F45C preset.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F45", { args ->
        CardPlayerStatsF45ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_player_stats_f45, args.parent, false), args.loader
        )
    })

    // Key matches PLAYER_STATS_CARD_PRESET_F41.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F41", { args ->
        CardPlayerStatsF41ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_player_stats_f41, args.parent, false
            ), args.loader
        )
    })

    // Key matches PLAYER_STATS_CARD_PRESET_F18.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F18", { args ->
        CardPlayerStatsF18ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f18, args.parent, false
        ), args.loader)
    })

    // card_player_stats_f19 is shared with the F19C and F19L presets.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F19", { args ->
        CardPlayerStatsF19ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f19, args.parent, false
        ), args.loader, args.cacheProvider)
    })

    // Key matches PLAYER_STATS_CARD_PRESET_F16.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F16", { args ->
        CardPlayerStatsF16ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f16, args.parent, false
        ), args.loader)
    })

    // The layout is card_player_f34 rather than a card_player_stats_ file.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F34", { args ->
        CardPlayerStatsF34ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_player_f34, args.parent, false), args.loader)
    })

    // F78 receives the parent with actionProvider and dataProvider, so CardPlayerF78ViewHolder
    // builds its own view.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F78", { args ->
        CardPlayerF78ViewHolder(
            args.parent,
            args.actionProvider,
            args.dataProvider
        )
    })

    // This registration passes true before the creator, an argument most registrations leave out;
    // the holder gets only the parent.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F79", true, { args ->
        CardPlayerStatF79ViewHolder(args.parent)
    })

    // Registered with the same true flag as F79, and likewise built from the parent alone.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F80", true, { args ->
        CardPlayerStatF80ViewModel(args.parent)
    })

    // From here through F33 the list names StatsPlayer first, but it covers the same two content
    // types as the presets around it.
    factory.addPreset(listOf(ContentType.StatsPlayer, ContentType.PlayerStats), "F31", { args ->
        CardStatsPlayerF31ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_stats_player_f31, args.parent, false)
        )
    })

    // Key matches STATS_PLAYER_PRESET_F31P.
    factory.addPreset(listOf(ContentType.StatsPlayer, ContentType.PlayerStats), "F31P", { args ->
        CardStatsPlayerF31PViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_stats_player_f31p, args.parent, false)
        )
    })

    // Key matches STATS_PLAYER_PRESET_F32.
    factory.addPreset(listOf(ContentType.StatsPlayer, ContentType.PlayerStats), "F32", { args ->
        CardStatsPlayerF32ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_stats_player_f32, args.parent, false
        ))
    })

    // Of the F31–F33 group, only F33 passes a provider, cacheProvider.
    factory.addPreset(listOf(ContentType.StatsPlayer, ContentType.PlayerStats), "F33", { args ->
        CardStatsPlayerF33ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_stats_player_f33, args.parent, false
        ), args.cacheProvider)
    })

    // card_stats_player_e26 is also inflated by the GameSport E26S preset.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "E26", { args ->
        CardStatsPlayerE26ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_stats_player_e26, args.parent, false
        ))
    })

    // card_stats_player_f30 is also inflated by the GameSport F30S preset.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "F30", { args ->
        CardStatsPlayerF30ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_stats_player_f30, args.parent, false
        ))
    })

    // E24 inflates card_medal_count_e24, the layout of the GameSport E24S preset.
    factory.addPreset(listOf(ContentType.PlayerStats, ContentType.StatsPlayer), "E24", { args ->
        CardStatsPlayerE24ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_medal_count_e24, args.parent, false)
        )
    })

    // The player-stats default is the F8 holder with loader and dataProvider, matching the "F8"
    // preset.
    factory.addContentTypeDefaultViewHolder(
        listOf(ContentType.PlayerStats, ContentType.StatsPlayer),
        { args ->
            CardPlayerStatsF8ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_player_f8, args.parent, false
            ), args.loader, args.dataProvider)
        })

    // Coaches holders get the loader, and F42 is also the Coaches default.
    factory.addPreset(ContentType.Coaches, "F42", { args ->
        CardCoachF42ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_coach_detail_f42, args.parent, false
        ), args.loader)
    })

    // Mirrors the F42 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Coaches,
        { args ->
            CardCoachF42ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_coach_detail_f42, args.parent, false
            ), args.loader)
        })

    // Key matches CHEERLEADER_CARD_PRESET_G10, also the Cheerleaders default.
    factory.addPreset(ContentType.Cheerleaders, "G10", { args ->
        CardCheerleaderG10ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_cheerleader_g10, args.parent, false
        ), args.loader)
    })

    // Mirrors the G10 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Cheerleaders,
        { args ->
            CardCheerleaderG10ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_cheerleader_g10, args.parent, false
            ), args.loader)
        })

    // F19L inflates card_player_stats_f19 and passes the loader and cacheProvider, as F19 and F19C
    // do.
    factory.addPreset(ContentType.CheerleaderDetail, "F19L", { args ->
        CardCheerleaderDetailF19LViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_player_stats_f19, args.parent, false
        ), args.loader, args.cacheProvider)
    })

    // G11 is also the CheerleaderDetail default.
    factory.addPreset(ContentType.CheerleaderDetail, "G11", { args ->
        CardCheerleaderDetailG11ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_cheerleader_g11, args.parent, false
        ), args.loader)
    })

    // Mirrors the G11 preset, not F19L.
    factory.addContentTypeDefaultViewHolder(
        ContentType.CheerleaderDetail,
        { args ->
            CardCheerleaderDetailG11ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_cheerleader_g11, args.parent, false
            ), args.loader)
        })

    // F5 is also the TeamStatsLeaders default.
    factory.addPreset(ContentType.TeamStatsLeaders, "F5", { args ->
        CardTeamStatsF5ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_team_stats_f5, args.parent, false
        ), args.loader)
    })

    // Key matches TEAM_STATS_CARD_PRESET_F5B.
    factory.addPreset(ContentType.TeamStatsLeaders, "F5B", { args ->
        CardTeamStatsF5BViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_team_stats_f5b, args.parent, false
        ), args.loader)
    })

    // Mirrors the F5 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.TeamStatsLeaders,
        { args ->
            CardTeamStatsF5ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_team_stats_f5, args.parent, false), args.loader)
        })

    // One call covers both PlayerInjuries and TeamInjuries; this Injuries-family holder takes only
    // the view, unlike F40 under Injuries.
    factory.addPreset(listOf(ContentType.PlayerInjuries, ContentType.TeamInjuries), "G51", { args ->
        CardInjuryReportG51ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_injury_report_g51, args.parent, false
            )
        )
    })

    // Mirrors the G51 preset for both injury types.
    factory.addContentTypeDefaultViewHolder(
        listOf(ContentType.PlayerInjuries, ContentType.TeamInjuries),
        { args ->
            CardInjuryReportG51ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_injury_report_g51, args.parent, false)
            )
        })

    // G21 passes the loader and dataProvider, and it is also the GameFlow default.
    factory.addPreset(ContentType.GameFlow, "G21", { args ->
        CardGameFlowG21ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_game_flow_g21, args.parent, false), args.loader, args.dataProvider)
    })

    // Mirrors the G21 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.GameFlow,
        { args ->
            CardGameFlowG21ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_game_flow_g21, args.parent, false
            ), args.loader, args.dataProvider)
        })

    // E23 is also the Countdown default, and it gets no provider.
    factory.addPreset(ContentType.Countdown, "E23", { args ->
        CardCountdownE23ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_countdown_e23, args.parent, false)
        )
    })

    // Key matches TIMED_ENTRY_CARD_PRESET_G45.
    factory.addPreset(ContentType.Countdown, "G45", { args ->
        CardTimedEntryG45ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_timed_entry_g45,
            args.parent,
            false
        ))
    })

    // Mirrors the E23 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Countdown,
        { args ->
            CardCountdownE23ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_countdown_e23, args.parent, false)
            )
        })

    // H15 inflates through the generated CardSsoProfileH15Binding instead of a layout id. It
    // passes loader, dataProvider, cacheProvider and popup, in that order.
    factory.addPreset(listOf(ContentType.SSOProfile, ContentType.DeviceProfile), "H15", { args ->
        CardSSOProfileH15ViewHolder(
            CardSsoProfileH15Binding.inflate(
                LayoutInflater.from(
                    args.parent.context
                ), args.parent, false
            ), args.loader, args.dataProvider, args.cacheProvider, args.popup
        )
    })

    // Built like H15 but through CardSsoProfileH13Binding, with the same four providers in the
    // same order.
    factory.addPreset(listOf(ContentType.SSOProfile, ContentType.DeviceProfile), "H13", { args ->
        CardSSOProfileH13ViewHolder(
            CardSsoProfileH13Binding.inflate(
                LayoutInflater.from(
                    args.parent.context
                ), args.parent, false
            ), args.loader, args.dataProvider, args.cacheProvider, args.popup
        )
    })

    // H38 takes only actionProvider besides the view.
    factory.addPreset(listOf(ContentType.SSOProfile, ContentType.DeviceProfile), "H38", { args ->
        CardSSOProfileH38ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_sso_profile_h38, args.parent, false
        ), args.actionProvider)
    })

    // Key matches SSO_PROFILE_CARD_PRESET_H30; it passes the loader and actionProvider.
    factory.addPreset(listOf(ContentType.SSOProfile, ContentType.DeviceProfile), "H30", { args ->
        CardSSOProfileStatsH30ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_profile_stats_h30, args.parent, false),
            args.loader, args.actionProvider
        )
    })

    // G48 carries the true flag and inflates card_push_toggle_g55, the layout the PushToggle
    // presets and G59 also use.
    factory.addPreset(listOf(ContentType.SSOProfile, ContentType.DeviceProfile), "G48", true, { args ->
        CardG48ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_push_toggle_g55, args.parent, false),
            args.actionProvider, args.dataProvider
        )
    })
    // Holder, layout, flag and arguments all match G48, so either key produces the same card.
    factory.addPreset(listOf(ContentType.SSOProfile, ContentType.DeviceProfile), "G48D", true, { args ->
        CardG48ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_push_toggle_g55, args.parent, false),
            args.actionProvider, args.dataProvider
        )
    })

    // G44 carries the true flag, and its holder gets the parent with cacheProvider, actionProvider
    // and dataProvider.
    factory.addPreset(
        listOf(ContentType.SSOProfile, ContentType.DeviceProfile),
        "G44",
        true,
        { args ->
            DeviceProfileEditCardG44ViewHolder(
                args.parent,
                args.cacheProvider,
                args.actionProvider,
                args.dataProvider
            )
        }
    )

    // The SSOProfile/DeviceProfile default repeats the H15 binding construction.
    factory.addContentTypeDefaultViewHolder(
        listOf(ContentType.SSOProfile, ContentType.DeviceProfile),
        { args ->
            CardSSOProfileH15ViewHolder(
                CardSsoProfileH15Binding.inflate(
                    LayoutInflater.from(
                        args.parent.context
                    ), args.parent, false
                ), args.loader, args.dataProvider, args.cacheProvider, args.popup
            )
        })

    // The order here is loader, cacheProvider, dataProvider, popup, unlike H15's loader,
    // dataProvider, cacheProvider, popup. Each holder's constructor decides which order is right.
    factory.addPreset(ContentType.SSOForm, "H16", { args ->
        CardSSOFormH16ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_sso_form_h16, args.parent, false
        ), args.loader, args.cacheProvider, args.dataProvider, args.popup)
    })

    // Mirrors the H16 preset with the same argument order.
    factory.addContentTypeDefaultViewHolder(
        ContentType.SSOForm,
        { args ->
            CardSSOFormH16ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_sso_form_h16, args.parent, false
            ), args.loader, args.cacheProvider, args.dataProvider, args.popup)
        })

    // G1 receives only the view, and it is also the Ad default.
    factory.addPreset(ContentType.Ad, "G1", { args ->
        CardAdG1ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_ad_g1, args.parent, false))
    })

    // Mirrors the G1 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Ad,
        { args ->
            CardAdG1ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_ad_g1, args.parent, false))
        })

    // The scores variant of D1: same card_schedule_d1 layout, ScheduleD1SViewHolder, and no
    // providers.
    factory.addPreset(ContentType.GameScores, "D1S", { args ->
        ScheduleD1SViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_schedule_d1, args.parent, false
        ))
    })

    // D14S reuses the GameSchedule D14 layout under a scores holder.
    factory.addPreset(ContentType.GameScores, "D14S", { args ->
        ScheduleD14SViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_schedule_d14, args.parent, false
        ))
    })

    // This game-flow holder sits under GameScores and, unlike the GameFlow G21 preset, gets no
    // loader or dataProvider.
    factory.addPreset(ContentType.GameScores, "D18", { args ->
        CardGameFlowD18ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_game_flow_d18, args.parent, false))
    })

    // The GameScores default is the D1S holder, the same as the "D1S" preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.GameScores,
        { args ->
            ScheduleD1SViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_schedule_d1, args.parent, false
            ))
        })

    // Loyalty presets each pass the loader with the view.
    factory.addPreset(ContentType.Loyalty, "H14", { args ->
        CardLoyaltyH14ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_loyalty_h14, args.parent, false
        ), args.loader)
    })

    // Key matches LOYALTY_CARD_PRESET_H23.
    factory.addPreset(ContentType.Loyalty, "H23", { args ->
        CardLoyaltyH23ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_loyalty_h23, args.parent, false
        ), args.loader)
    })

    // Key matches LOYALTY_CARD_PRESET_H24.
    factory.addPreset(ContentType.Loyalty, "H24", { args ->
        CardLoyaltyH24ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_loyalty_h24, args.parent, false
        ), args.loader)
    })

    // Key matches LOYALTY_CARD_PRESET_H25.
    factory.addPreset(ContentType.Loyalty, "H25", { args ->
        CardLoyaltyH25ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_loyalty_h25, args.parent, false
        ), args.loader)
    })

    // Key matches LOYALTY_CARD_PRESET_H27.
    factory.addPreset(ContentType.Loyalty, "H27", { args ->
        CardLoyaltyH27ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_loyalty_h27, args.parent, false
        ), args.loader)
    })

    // H51 sits under UserInput, the content type that also carries the H22 voucher preset, and it
    // takes cacheProvider and actionProvider.
    factory.addPreset(ContentType.UserInput, "H51", { args ->
        CardLoyaltyReferralH51ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_loyalty_referral_h51, args.parent, false
        ), args.cacheProvider, args.actionProvider)
    })

    // H22 is registered only for UserInput, even in list form. The default below builds the same
    // holder for LoyaltyVoucher as well.
    factory.addPreset(listOf(ContentType.UserInput), "H22", { args ->
        CardLoyaltyVoucherH22ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_loyalty_voucher_h22,
                args.parent,
                false
            ),
            args.cacheProvider,
            args.popup,
            args.actionProvider
        )
    })

    // For LoyaltyVoucher and UserInput, this builds the H22 holder with cacheProvider, popup and
    // actionProvider in that order.
    factory.addContentTypeDefaultViewHolder(
        listOf(
            ContentType.LoyaltyVoucher,
            ContentType.UserInput
        ), { args ->
            CardLoyaltyVoucherH22ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_loyalty_voucher_h22,
                    args.parent,
                    false
                ),
                args.cacheProvider,
                args.popup,
                args.actionProvider
            )
        })

    // H21 passes dataProvider, and it is also the LoyaltyAchievement default.
    factory.addPreset(ContentType.LoyaltyAchievement, "H21", { args ->
        CardLoyaltyAchievementH21ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_loyalty_achievement_h21, args.parent, false
            ), args.dataProvider
        )
    })

    // Mirrors the H21 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LoyaltyAchievement,
        { args ->
            CardLoyaltyAchievementH21ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_loyalty_achievement_h21, args.parent, false),
                args.dataProvider
            )
        })

    // H26 passes the loader, and it is also the LoyaltyActivity default.
    factory.addPreset(ContentType.LoyaltyActivity, "H26", { args ->
        CardLoyaltyActivityH26ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_loyalty_activity_h26, args.parent, false),
            args.loader
        )
    })

    // Mirrors the H26 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LoyaltyActivity,
        { args ->
            CardLoyaltyActivityH26ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_loyalty_activity_h26, args.parent, false),
                args.loader
            )
        })

    // H26P passes the loader, and it is also the LoyaltyVoucherActivity default.
    factory.addPreset(ContentType.LoyaltyVoucherActivity, "H26P", { args ->
        CardLoyaltyVoucherActivityH26PViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_loyalty_voucher_activity_h26p, args.parent, false),
            args.loader
        )
    })

    // Mirrors the H26P preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LoyaltyVoucherActivity,
        { args ->
            CardLoyaltyVoucherActivityH26PViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_loyalty_voucher_activity_h26p, args.parent, false),
                args.loader
            )
        })

    // H26R receives only the view, and it is also the LoyaltyRewardTransaction default.
    factory.addPreset(ContentType.LoyaltyRewardTransaction, "H26R", { args ->
        CardLoyaltyRewardTransactionH26RViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_loyalty_reward_transaction_h26r, args.parent, false)
        )
    })

    // Mirrors the H26R preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LoyaltyRewardTransaction,
        { args ->
            CardLoyaltyRewardTransactionH26RViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_loyalty_reward_transaction_h26r, args.parent, false)
            )
        })

    // H26N passes cacheProvider, and it is also the LoyaltyPointHistory default.
    factory.addPreset(ContentType.LoyaltyPointHistory, "H26N", { args ->
        CardLoyaltyPointHistoryH26NViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_loyalty_point_history_h26n, args.parent, false),
            args.cacheProvider
        )
    })

    // Mirrors the H26N preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LoyaltyPointHistory,
        { args ->
            CardLoyaltyPointHistoryH26NViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_loyalty_point_history_h26n, args.parent, false),
                args.cacheProvider
            )
        })

    // H20 passes the loader, and it is also the Waivers default.
    factory.addPreset(ContentType.Waivers, "H20", { args ->
        CardWaiversH20ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_waivers_h20, args.parent, false
        ), args.loader)
    })

    // Mirrors the H20 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Waivers,
        { args ->
            CardWaiversH20ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_waivers_h20, args.parent, false
            ), args.loader)
        })

    // This is the Injuries content type, separate from PlayerInjuries and TeamInjuries; F40 passes
    // cacheProvider and actionProvider.
    factory.addPreset(ContentType.Injuries, "F40", { args ->
        CardInjuryReportF40ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_injury_report_f40, args.parent, false),
            args.cacheProvider,
            args.actionProvider
        )
    })

    // Mirrors the F40 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Injuries,
        { args ->
            CardInjuryReportF40ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_injury_report_f40, args.parent, false),
                args.cacheProvider,
                args.actionProvider
            )
        })

    // G56 receives only the view, and it is also the MessageCenter default.
    factory.addPreset(ContentType.MessageCenter, "G56", { args ->
        CardMessageCenterG56ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_message_center_g56, args.parent, false)
        )
    })

    // Mirrors the G56 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.MessageCenter,
        { args ->
            CardMessageCenterG56ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_message_center_g56, args.parent, false)
            )
        })

    // G53 builds CardPushToggleG55ViewHolder over card_push_toggle_g55 with dataProvider, which is
    // exactly what G55 and the PushToggle default build.
    factory.addPreset(ContentType.PushToggle, "G53", { args ->
        CardPushToggleG55ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_push_toggle_g55, args.parent, false), args.dataProvider
        )
    })

    // Identical to the G53 registration above apart from the key.
    factory.addPreset(ContentType.PushToggle, "G55", { args ->
        CardPushToggleG55ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_push_toggle_g55, args.parent, false), args.dataProvider
        )
    })

    // G42 hands the holder the parent and dataProvider, so the holder creates its own view.
    factory.addPreset(ContentType.PushToggle, "G42", { args ->
        CardPushG42ViewHolder(args.parent, args.dataProvider)
    })

    // Mirrors the G55 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.PushToggle,
        { args ->
            CardPushToggleG55ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_push_toggle_g55, args.parent, false), args.dataProvider
            )
        })

    // G57 receives only the view, and it is also the PicksActivity default.
    factory.addPreset(ContentType.PicksActivity, "G57", { args ->
        CardPicksActivityG57ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_picks_activity_g57, args.parent, false)
        )
    })

    // Mirrors the G57 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.PicksActivity,
        { args ->
            CardPicksActivityG57ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_picks_activity_g57, args.parent, false)
            )
        })

    // This inflates the push-toggle layout card_push_toggle_g55 but builds the auto-refresh
    // holder, with no providers.
    factory.addPreset(ContentType.AutoRefreshToggle, "G59", { args ->
        CardAutoRefreshToggleG59ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_push_toggle_g55, args.parent, false)
        )
    })

    // Mirrors the G59 preset, layout included.
    factory.addContentTypeDefaultViewHolder(
        ContentType.AutoRefreshToggle,
        { args ->
            CardAutoRefreshToggleG59ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_push_toggle_g55, args.parent, false)
            )
        })

    // G58 receives only the view, and it is also the ArticleTextPicker default.
    factory.addPreset(ContentType.ArticleTextPicker, "G58", { args ->
        CardArticleSizePickerG58ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_article_text_size_picker_g58, args.parent, false)
        )
    })

    // Mirrors the G58 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.ArticleTextPicker,
        { args ->
            CardArticleSizePickerG58ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_article_text_size_picker_g58, args.parent, false)
            )
        })

    // G54 receives only the view, and it is also the AppVersion default.
    factory.addPreset(ContentType.AppVersion, "G54", { args ->
        CardAppVersionG54ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_app_version_g54, args.parent, false)
        )
    })

    // Mirrors the G54 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.AppVersion,
        { args ->
            CardAppVersionG54ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_app_version_g54, args.parent, false)
            )
        })

    // GameSport holders get only the view; E24S shares card_medal_count_e24 with the player-stats
    // E24 preset and is also the GameSport default.
    factory.addPreset(ContentType.GameSport, "E24S", { args ->
        CardGameSportE24SViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_medal_count_e24, args.parent, false)
        )
    })

    // Key matches GAME_SPORT_CARD_PRESET_E25; it inflates card_medalist_e25.
    factory.addPreset(ContentType.GameSport, "E25", { args ->
        CardGameSportE25ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_medalist_e25, args.parent, false)
        )
    })

    // E26S reuses the player-stats E26 layout.
    factory.addPreset(ContentType.GameSport, "E26S", { args ->
        CardGameSportE26SViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_stats_player_e26, args.parent, false)
        )
    })

    // F30S reuses the player-stats F30 layout.
    factory.addPreset(ContentType.GameSport, "F30S", { args ->
        CardGameSportF30SViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_stats_player_f30, args.parent, false)
        )
    })

    // Mirrors the E24S preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.GameSport,
        { args ->
            CardGameSportE24SViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_medal_count_e24, args.parent, false)
            )
        })

    // F43 passes the loader and popup.
    factory.addPreset(ContentType.RosterList, "F43", { args ->
        CardRosterF43ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_roster_list_f43, args.parent, false),
            args.loader,
            args.popup
        )
    })

    // G35 passes loader, dataProvider, cacheProvider and popup, and it is also the Survey default.
    factory.addPreset(ContentType.Survey, "G35", { args ->
        CardSurveyG35ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_survey_g35, args.parent, false),
            args.loader, args.dataProvider, args.cacheProvider, args.popup
        )
    })

    // G38 hands its holder only the parent, so that holder creates its own view.
    factory.addPreset(ContentType.Survey, "G38", { args ->
        CardSurveyG38ViewHolder(args.parent)
    })

    // Mirrors the G35 preset with the same four providers.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Survey,
        { args ->
            CardSurveyG35ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_survey_g35, args.parent, false),
                args.loader, args.dataProvider, args.cacheProvider, args.popup
            )
        })

    // H12 passes the loader, and it is also the MemberInfo default.
    factory.addPreset(ContentType.MemberInfo, "H12", { args ->
        CardAccountRepH12ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_account_rep_h12, args.parent, false), args.loader
        )
    })

    // Mirrors the H12 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.MemberInfo, { args ->
            CardAccountRepH12ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_account_rep_h12, args.parent, false), args.loader
            )
        })

    // H33 passes loader, dataProvider, cacheProvider and popup.
    factory.addPreset(ContentType.PersonalizedJersey, "H33", { args ->
        CardPersonalizedjerseyH33ViewHolder(
            LayoutInflater.from(
                args.parent.context
            ).inflate(R.layout.card_personalized_jersey_h33, args.parent, false),
            args.loader,
            args.dataProvider,
            args.cacheProvider,
            args.popup
        )
    })

    // Mirrors the H33 preset in the same argument order.
    factory.addContentTypeDefaultViewHolder(
        ContentType.PersonalizedJersey, { args ->
            CardPersonalizedjerseyH33ViewHolder(
                LayoutInflater.from(
                    args.parent.context
                ).inflate(R.layout.card_personalized_jersey_h33, args.parent, false),
                args.loader,
                args.dataProvider,
                args.cacheProvider,
                args.popup
            )
        })

    // G46 passes the loader, and it is also the TicketSeats default.
    factory.addPreset(ContentType.TicketSeats, "G46", { args ->
        CardCurrentSeatInfoG46ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_current_seats_g46,
                args.parent,
                false
            ), args.loader
        )
    })

    // Mirrors the G46 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.TicketSeats,
        { args ->
            CardCurrentSeatInfoG46ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_current_seats_g46,
                    args.parent,
                    false
                ),
                args.loader
            )
        })

    // Weather presets pass the loader, and G6 is also the Weather default.
    factory.addPreset(ContentType.Weather, "G6", { args ->
        WeatherG6ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_weather_g6, args.parent, false
            ),
            args.loader
        )
    })

    // Key matches WEATHER_PRESET_G9.
    factory.addPreset(ContentType.Weather, "G9", { args ->
        WeatherG9ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_weather_g9, args.parent, false
            ),
            args.loader
        )
    })

    // Mirrors the G6 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Weather,
        { args ->
            WeatherG6ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_weather_g6, args.parent, false
                ),
                args.loader
            )
        })

    // WeatherCluster is a separate content type from Weather; G7 is its default.
    factory.addPreset(ContentType.WeatherCluster, "G7", { args ->
        WeatherG7ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_weather_g7, args.parent, false
            ),
            args.loader
        )
    })

    // Key matches WEATHER_PRESET_G8.
    factory.addPreset(ContentType.WeatherCluster, "G8", { args ->
        WeatherG8ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_weather_g8, args.parent, false
            ),
            args.loader
        )
    })

    // Mirrors the G7 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.WeatherCluster,
        { args ->
            WeatherG7ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_weather_g7, args.parent, false
                ),
                args.loader
            )
        })

    // D33 passes the loader and cacheProvider.
    factory.addPreset(ContentType.EventCalendar, "D33", { args ->
        CardEventCalendarD33ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_event_calendar_d33, args.parent, false
            ),
            args.loader,
            args.cacheProvider
        )
    })

    // Mirrors the D33 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.EventCalendar,
        { args ->
            CardEventCalendarD33ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_event_calendar_d33, args.parent, false
                ),
                args.loader,
                args.cacheProvider
            )
        })

    // H45 carries the true flag, which the default below does not pass.
    factory.addPreset(
        ContentType.LoyaltyAchievementDetail,
        "H45",
        true,
        { args ->
            CardLoyaltyH45ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_loyalty_h45, args.parent, false
                ),
                args.loader
            )
        }
    )

    // Mirrors the H45 creator; this overload takes no flag.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LoyaltyAchievementDetail,
        { args ->
            CardLoyaltyH45ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_loyalty_h45, args.parent, false
                ),
                args.loader
            )
        })

    // H47 carries the true flag and passes the loader.
    factory.addPreset(
        ContentType.LoyaltyAchievementsGroups,
        "H47",
        true,
        { args ->
            CardLoyaltyH47ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_loyalty_h47, args.parent, false
                ),
                args.loader
            )
        }
    )

    // H48 carries the true flag and, unlike H47, also passes cacheProvider.
    factory.addPreset(
        ContentType.LoyaltyAchievementsGroups,
        "H48",
        true,
        { args ->
            CardLoyaltyH48ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_loyalty_h48, args.parent, false
                ),
                args.loader,
                args.cacheProvider
            )
        }
    )

    // The LoyaltyAchievementsGroups default builds the H47 holder, not H48.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LoyaltyAchievementsGroups,
        { args ->
            CardLoyaltyH47ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_loyalty_h47, args.parent, false
                ),
                args.loader
            )
        })

    // D34 receives only the view, and it is also the Draft default.
    factory.addPreset(ContentType.Draft, "D34", { args ->
        CardDraftD34ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_draft_d34, args.parent, false
            )
        )
    })

    // Mirrors the D34 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Draft,
        { args ->
            CardDraftD34ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_draft_d34, args.parent, false
                )
            )
        })

    // G37 passes the loader, and it is also the Leaderboard default.
    factory.addPreset(ContentType.Leaderboard, "G37", { args ->
        CardLeaderboardUserG37(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_leaderboard_user_g37, args.parent, false
            ), args.loader
        )
    })

    // Mirrors the G37 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Leaderboard,
        { args ->
            CardLeaderboardUserG37(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_leaderboard_user_g37, args.parent, false
                ), args.loader
            )
        })

    // D35 inflates through the generated CardDrivesD35Binding and passes actionProvider.
    factory.addPreset(ContentType.GameDrives, "D35", { args ->
        CardGameDrivesD35ViewHolder(
            CardDrivesD35Binding.inflate(
                LayoutInflater.from(
                    args.parent.context
                ), args.parent, false
            ), args.actionProvider
        )
    })

    // Mirrors the D35 binding construction.
    factory.addContentTypeDefaultViewHolder(
        ContentType.GameDrives,
        { args ->
            CardGameDrivesD35ViewHolder(
                CardDrivesD35Binding.inflate(
                    LayoutInflater.from(
                        args.parent.context
                    ), args.parent, false
                ), args.actionProvider
            )
        })

    // One call covers Promotions and SavedPromotions, passing the loader and dataProvider.
    factory.addPreset(listOf(ContentType.Promotions, ContentType.SavedPromotions), "G52", { args ->
        CardPromotionsOfferG52ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_offer_g52, args.parent, false
            ),
            args.loader,
            args.dataProvider
        )
    })

    // Mirrors the G52 preset for both promotion types.
    factory.addContentTypeDefaultViewHolder(
        listOf(ContentType.Promotions, ContentType.SavedPromotions),
        { args ->
            CardPromotionsOfferG52ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_offer_g52, args.parent, false
                ),
                args.loader,
                args.dataProvider
            )
        })

    // H49 is the only holder here given all five providers: loader, dataProvider, cacheProvider,
    // popup and actionProvider.
    factory.addPreset(ContentType.CollectiblesTicket, "H49", { args ->
        DigitalCollectiblesH49ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_digital_collectibles_h49, args.parent, false
            ),
            args.loader,
            args.dataProvider,
            args.cacheProvider,
            args.popup,
            args.actionProvider
        )
    })

    // Mirrors the H49 preset in the same argument order.
    factory.addContentTypeDefaultViewHolder(
        ContentType.CollectiblesTicket,
        { args ->
            DigitalCollectiblesH49ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_digital_collectibles_h49, args.parent, false
                ),
                args.loader,
                args.dataProvider,
                args.cacheProvider,
                args.popup,
                args.actionProvider
            )
        })

    // G41 hands its holder the parent, actionProvider and dataProvider, and it is also the
    // SelfSegmentation default.
    factory.addPreset(ContentType.SelfSegmentation, "G41", { args ->
        SelfSegmentationCardG41ViewHolder(
            args.parent,
            args.actionProvider,
            args.dataProvider
        )
    })

    // Same arguments as G41 with a different holder class.
    factory.addPreset(ContentType.SelfSegmentation, "G43", { args ->
        SelfSegmentationCardG43ViewHolder(
            args.parent,
            args.actionProvider,
            args.dataProvider
        )
    })

    // Mirrors the G41 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.SelfSegmentation,
        { args ->
            SelfSegmentationCardG41ViewHolder(
                args.parent,
                args.actionProvider,
                args.dataProvider
            )
        })

    // E22's holder receives only the parent.
    factory.addPreset(ContentType.LeagueStatsRankings, "E22", { args ->
        CardTeamStatsE22ViewHolder(
            args.parent
        )
    })

    // Mirrors the E22 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LeagueStatsRankings,
        { args ->
            CardTeamStatsE22ViewHolder(
                args.parent
            )
        })

    // F21's holder receives only the parent, and it is the LeagueStatsLeaders default.
    factory.addPreset(ContentType.LeagueStatsLeaders, "F21", { args ->
        CardPlayStatsF21ViewHolder(
            args.parent
        )
    })

    // F70 is built from the parent alone, like F21.
    factory.addPreset(ContentType.LeagueStatsLeaders, "F70", { args ->
        CardTeamStatsLeaderF70ViewHolder(
            args.parent
        )
    })

    // Mirrors the F21 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.LeagueStatsLeaders,
        { args ->
            CardPlayStatsF21ViewHolder(
                args.parent
            )
        })

    // F81's holder receives only the parent.
    factory.addPreset(ContentType.PlayerStatsList, "F81", { args ->
        CardPlayerStatsF81ViewHolder(
            args.parent
        )
    })

    // Mirrors the F81 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.PlayerStatsList,
        { args ->
            CardPlayerStatsF81ViewHolder(
                args.parent
            )
        })

    // T2 is also the Views default.
    factory.addPreset(ContentType.Views, "T2", { args ->
        ThumbT2ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_view_thumbnail_t2, args.parent, false
            )
        )
    })

    // T3 inflates card_view_cta_t3 and gets no provider.
    factory.addPreset(ContentType.Views, "T3", { args ->
        ThumbCTAT3ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_view_cta_t3, args.parent, false
            )
        )
    })

    // Mirrors the T2 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.Views,
        { args ->
            ThumbT2ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_view_thumbnail_t2, args.parent, false
                )
            )
        })

    // Media
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A1", { args ->
        MediaA1ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a1,
                args.parent, false
            ), args.dataProvider
        )
    })

    // "A2" is registered for both Media and SavedMedia, like the neighbouring media presets.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A2", { args ->
        MediaA2ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a2,
                args.parent, false
            ), args.dataProvider
        )
    })

    // This inflates card_media_a2i_variant, a layout name that does not follow the plain
    // card_media_ pattern.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A2I", { args ->
        MediaA2IViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a2i_variant,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A4.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A4", { args ->
        MediaA4ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a4,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A10.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A10", { args ->
        MediaA10ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a10,
                args.parent, false
            ), args.dataProvider
        )
    })

    // The only Media preset whose holder gets no dataProvider, just the inflated view.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A13", { args ->
        MediaA13ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a13, args.parent, false
            )
        )
    })

    // This lambda is held in a local val because the B7 preset and the carousel branch of A14 both
    // use it. Its parameter type is written out because a lambda stored this way has no expected
    // type to infer it from. It must stay above A14, since a Kotlin local cannot be used before
    // its declaration.
    val mediaB7Creator = { args: CardViewHolderArguments ->
        MediaB7ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b7,
                args.parent, false
            ), args.dataProvider
        )
    }
    // The holder is chosen when the card is created. With args.cardType == CardType.Carousel, an
    // A14 card comes out as the B7 holder over card_media_b7. Any other card type gives
    // MediaA14ViewHolder over card_media_a14.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A14", { args ->
        if (args.cardType == CardType.Carousel) {
            // This is the same creator the B7 preset uses, so a carousel A14 card and a B7 card
            // share holder and layout.
            mediaB7Creator(args)
        } else {
            // Every cardType other than Carousel reaches this branch.
            MediaA14ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_media_a14,
                    args.parent, false
                ), args.dataProvider
            )
        }
    })

    // Shared by the A15 preset and the Media/SavedMedia default at the end of init, so editing it
    // changes both.
    val mediaA15Creator = { args: CardViewHolderArguments -> MediaA15ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a15,
                args.parent, false
            ), args.dataProvider
        )}
    // Passing the stored lambda keeps the A15 preset and the media default identical.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A15", mediaA15Creator)

    // Key matches MEDIA_CARD_PRESET_A16.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A16", { args ->
        MediaA16ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a16,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A24.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A24", { args ->
        MediaA24ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a24,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A31.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A31", { args ->
        MediaA31ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a31,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A32.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A32", { args ->
        MediaA32ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a32,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A33.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A33", { args ->
        MediaA33ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a33,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A34.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A34", { args ->
        MediaA34ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a34,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A35.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A35", { args ->
        MediaA35ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a35,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B1.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B1", { args ->
        MediaB1ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b1,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B2.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B2", { args ->
        MediaB2ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b2,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B4.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B4", { args ->
        MediaB4ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b4,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B6.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B6", { args ->
        MediaB6ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b6,
                args.parent, false
            ), args.dataProvider
        )
    })

    // B7 uses mediaB7Creator as is; the A14 carousel branch calls the same lambda.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B7", mediaB7Creator)

    // Key matches MEDIA_CARD_PRESET_B8.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B8", { args ->
        MediaB8ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b8,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B9.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B9", { args ->
        MediaB9ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b9,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B10.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B10", { args ->
        MediaB10ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b10,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B12.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B12", { args ->
        MediaB12ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b12,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B16.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B16", { args ->
        MediaB16ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b16,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B13.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B13", { args ->
        MediaB13ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b13,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B14.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B14", { args ->
        MediaB14ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b14,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B15.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B15", { args ->
        MediaB15ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b15,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B17.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B17", { args ->
        MediaB17ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b17,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B18.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B18", { args ->
        MediaB18ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b18,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B23.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B23", { args ->
        MediaB23ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b23,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B24.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B24", { args ->
        MediaB24ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b24,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B26.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B26", { args ->
        MediaB26ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b26,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C1.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C1", { args ->
        MediaC1ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c1,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C2.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C2", { args ->
        MediaC2ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c2,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C3.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C3", { args ->
        MediaC3ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c3,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Like A2I, this inflates a _variant layout, card_media_c3i_variant.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C3I", { args ->
        MediaC3IViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c3i_variant,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C4.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C4", { args ->
        MediaC4ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c4,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C5.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C5", { args ->
        MediaC5ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c5,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C7.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C7", { args ->
        MediaC7ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c7,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C8.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C8", { args ->
        MediaC8ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c8,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_C13.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C13", { args ->
        MediaC13ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c13,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B25.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B25", { args ->
        MediaB25ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b25,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Stored so that the A3 preset and the carousel branch of A11 share one creator. A11 is
    // registered below this declaration, which the local val requires.
    val mediaA3Creator = { args: CardViewHolderArguments ->
        MediaA3ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a3,
                args.parent,
                false
            ), args.dataProvider
        )
    }
    // Passing the stored lambda makes a carousel A11 card identical to an A3 card.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A3", mediaA3Creator)

    // Key matches MEDIA_CARD_PRESET_A5.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A5", { args ->
        MediaA5ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a5,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A27.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A27", { args ->
        MediaA27ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a27,
                args.parent, false
            ), args.dataProvider
        )
    })

    // B11 is one of two Media presets, with A11, that carry the true flag; it inflates
    // card_media_stack_b11.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B11", true, { args ->
        MediaB11ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_stack_b11,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A17.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A17", { args ->
        MediaA17ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a17,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_A18.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A18", { args ->
        MediaA18ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_a18,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B19.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B19", { args ->
        MediaB19ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b19,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B20.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B20", { args ->
        MediaB20ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b20,
                args.parent, false
            ), args.dataProvider
        )
    })

    // Key matches MEDIA_CARD_PRESET_B21.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "B21", { args ->
        MediaB21ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_b21,
                args.parent, false
            ), args.dataProvider
        )
    })

    // A11 carries the true flag and, like A14, branches on args.cardType. Carousel cards get the
    // A3 holder; every other card gets MediaA11ViewHolder.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "A11", true, { args ->
        if (args.cardType == CardType.Carousel) {
            // For example, an A11 card with cardType Carousel is built by mediaA3Creator over
            // card_media_a3, exactly as an A3 card would be.
            mediaA3Creator(args)
        } else {
            // Unlike the other Media holders, the non-carousel A11 holder also receives the loader
            // and cacheProvider, ahead of dataProvider.
            MediaA11ViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_media_a11, args.parent, false
                ),
                args.loader,
                args.cacheProvider,
                args.dataProvider
            )
        }
    })

    // Key matches MEDIA_CARD_PRESET_C6.
    factory.addPreset(listOf(ContentType.Media, ContentType.SavedMedia), "C6", { args ->
        MediaC6ViewHolder(
            LayoutInflater.from(args.parent.context).inflate(
                R.layout.card_media_c6,
                args.parent, false
            ), args.dataProvider
        )
    })

    // The Media/SavedMedia default reuses mediaA15Creator, so it stays in step with the A15
    // preset.
    factory.addContentTypeDefaultViewHolder(
        listOf(ContentType.Media, ContentType.SavedMedia),
        mediaA15Creator)

    // H18 sits under PromotionReward and receives only the view.
    factory.addPreset(ContentType.PromotionReward, "H18", { args ->
        CardLoyaltyH18ViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(
            R.layout.card_loyalty_h18, args.parent, false
        ))
    })

    // Mirrors the H18 preset.
    factory.addContentTypeDefaultViewHolder(
        ContentType.PromotionReward,
        { args ->
            CardLoyaltyH18ViewHolder(LayoutInflater.from(
                args.parent.context
            ).inflate(
                R.layout.card_loyalty_h18, args.parent, false
            ))
        })

    // An HTML card (any preset) shows its html in a web view that the list's cache keeps per position.
    factory.addContentTypeDefaultViewHolder(ContentType.HTML, { args ->
        HtmlCardViewHolder(LayoutInflater.from(
            args.parent.context
        ).inflate(R.layout.card_html, args.parent, false), args.cacheProvider!!, args.dataProvider)
    })

    // View type ids for the carousel and grid cards
    factory.addPreset(
        TYPE_NEW_CAROUSEL,
        { args ->
            NewCarouselViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_media_carousel, args.parent, false
                ), args.loader, args.cacheProvider, args.dataProvider
            )
        })

    // This preset, like the one above it, is keyed by a number rather than by a content type
    // and layout key. It is found only by that exact id, so changing the number breaks every
    // lookup that asks for it.
    factory.addPreset(
        TYPE_GRID,
        { args ->
            CardGridViewHolder(
                LayoutInflater.from(args.parent.context).inflate(
                    R.layout.card_new_grid, args.parent, false
                ), args.loader, args.dataProvider
            )
        })

}
