/*
 * Turns in-app links into Android intents and, depending on the requested launch type, launches
 * them. The constructor registers a fixed set of feature and action resolvers through inherited
 * registration methods. resolveUrl records an analytics launch event and then chooses a path for
 * the link. Links that aren't app links become view intents for a web address, and unsupported app
 * links open the home activity. Otherwise it picks a resolver by the link's authority ("feature"
 * or "action") and first path segment, falling back to external integration resolvers or a default
 * resolver. Every non-null intent it returns carries a backup copy of the link and, when present,
 * the link's league query parameter.
 */
package com.belravel.nba.mobile.util.urlresolver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.belravel.common.android.activity.NavigationManager;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.ahap.domain.HapticsResolver;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.AbstractYcUrlFragmentResolver;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.web.resolvers.WebFeatureResolver;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.loyalty.resolvers.AuctionListResolver;
import com.belravel.loyalty.resolvers.LoyaltyTransactionsResolver;
import com.belravel.loyalty.resolvers.PointcodeSubmitResolver;
import com.belravel.loyalty.resolvers.RewardItemResolver;
import com.belravel.loyalty.resolvers.RewardListResolver;
import com.belravel.nba.mobile.audio.FightSongUrlResolver;
import com.belravel.nba.mobile.filterschedule.FilterScheduleResolver;
import com.belravel.nba.mobile.fish.FishResolver;
import com.belravel.nba.mobile.gameday.CardOptionsListResolver;
import com.belravel.nba.mobile.personalization.resolvers.FavoritePlayerMediaFeedResolver;
import com.belravel.nba.mobile.personalization.resolvers.PersonalizationsResolver;
import com.belravel.nba.mobile.tickets.hub.STMHubCardsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AdvancedSettingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AlertResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AmexLoyaltyResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AnchorScrollResolverForCardsList;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AppetizeSSOResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ArchiveScheduleResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthGateFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthInfoGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthInfoGateFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthLockoutResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.AuthSignupResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CMSGateResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardHomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardOverlayResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardsListPopUpResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardsListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CardsTabsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ChainResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ChangePasswordResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CheerleaderRosterResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.CoachesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ConsentActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DeeplinkRedirectResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DepthChartResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DeviceSettingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DocViewerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DownloadFileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftPlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DraftTeamResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.DrivesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EmojiResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EventDetailResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.EventListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExitOnboardingActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExperienceSSOResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalAppResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalAppUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalUrlActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ExternalWebFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FavoritePlayerEditDialogFragmentResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FavoritePlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.FeedbackResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ForceBackgroundRefreshResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ForceUpdateSegmentationResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GTCardsTabsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GalleryResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsBoxScoreResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsGameCenterResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsPlayByPlayResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GameStatsPlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GoBackResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.GoHomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.HomeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.HttpRequestResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InjuryReportResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InstagramResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.InternalBrowserResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LinkedAccountsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LiveCamerasResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LiveMediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LiveRadioResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LocationCheckResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LocationPermissionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyLandingPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.LoyaltyUserHubResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaItemActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MediaVotingResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MenuOpenActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ModalCardsListDismissResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ModalCardsListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ModalWebResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ModeChangeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.MultiTypeMediaItemResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NFLiveStreamRedirectResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NewsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NextOnboardingPageActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NoOpActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NoOpFeatureResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.NotificationResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ParkingPandaUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PartnerOfferResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PhoneCallActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PhotoUploadResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PodcastResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ProfileMessageCenterResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PromotionsRewardResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PushAddTagResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PushNotificationPermissionsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.PushRemoveTagResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.QRCodeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RadioActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignDepthChartResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignPlayerPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignRosterPageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignedInjuryReportResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignedRosterListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RedesignedStandingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ReplayAnglesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ReplaysResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RingtonesResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.RosterListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SSOGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SSOWebResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.STHBarcodeResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ScheduleListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ScheduleResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ScoresResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SeasonTicketHolderFileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SeasonTicketHolderWebResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SeasonTicketHubResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SegmentGateResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SendEmailResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SettingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SnackbarResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StandingsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StoreFavoritePlayersResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.StreamGateResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SubmenuResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.SystemShareActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TaggedMediaListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TeamListResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TeamResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TeamStatsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TextMessageResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ThirdPartyIdWebResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.ToggleFavoritePlayerResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TransactionsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.TutorialsResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UberVenueMapResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UpdateDeviceProfileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UpdateUserProfileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UserAgeGateActionResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UserLogoutResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.UserProfileResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VenueCalendarResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VenueMapResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.VideoOnDemandResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WallpapersResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WatchListenResolver;
import com.belravel.nba.mobile.util.urlresolver.resolvers.WebLocatorResolver;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.rockets.R;
import com.example.keepsakes.KeepsakesResolver;

import java.util.Locale;

/**
 * Generic over the home activity type, so the unsupported-link fallback can build an intent for
 * that class through getHomeActivityClass. All resolver registration happens in the constructor,
 * so an instance can resolve links as soon as it is built.
 */
public class YCUrlResolverImpl<HomeActivityType extends Activity> extends YCUrlResolver<HomeActivityType> {

	/**
	 * The superclass receives the home activity class before any registration call, as Java
	 * requires. Feature resolvers are then registered before action resolvers.
	 */
	public YCUrlResolverImpl(Class<HomeActivityType> homeActivityClass) {
		super(homeActivityClass);
		addStandardFeatures();
		addStandardActions();
	}

	/**
	 * Registers a new resolver instance for each action. resolveUrl looks actions up by the first
	 * path segment of a link whose authority is "action". AuthSignupResolver, CMSGateResolver and
	 * ModalWebResolver are also registered as features in addStandardFeatures, each as a separate
	 * instance, so the same class can answer both a feature link and an action link.
	 */
	private void addStandardActions() {
		addActionResolver(new AlertResolver());
		addActionResolver(new AuthGateActionResolver());
		addActionResolver(new AuthInfoGateActionResolver());
		addActionResolver(new AuthSignupResolver());
		addActionResolver(new ConsentActionResolver());
		addActionResolver(new ExitOnboardingActionResolver());
		addActionResolver(new ExternalAppResolver());
		addActionResolver(new ExternalUrlActionResolver());
		addActionResolver(new UserLogoutResolver());
		addActionResolver(new MediaItemActionResolver());
		addActionResolver(new MenuOpenActionResolver());
		addActionResolver(new ModeChangeResolver());
		addActionResolver(new MultiTypeMediaItemResolver());
		addActionResolver(new NextOnboardingPageActionResolver());
		addActionResolver(new NoOpActionResolver());
		addActionResolver(new PhoneCallActionResolver());
		addActionResolver(new SendEmailResolver());
		addActionResolver(new RadioActionResolver());
		addActionResolver(new PushAddTagResolver());
		addActionResolver(new PushRemoveTagResolver());
		addActionResolver(new StreamGateResolver());
		addActionResolver(new UpdateUserProfileResolver());
		addActionResolver(new SystemShareActionResolver());
		addActionResolver(new ModalCardsListResolver());
		addActionResolver(new NFLiveStreamRedirectResolver());
		addActionResolver(new DeeplinkRedirectResolver());
		addActionResolver(new SSOGateActionResolver());
		addActionResolver(new UpdateDeviceProfileResolver());
		addActionResolver(new HttpRequestResolver());
		addActionResolver(new ForceUpdateSegmentationResolver());
		addActionResolver(new StoreFavoritePlayersResolver());
		addActionResolver(new ToggleFavoritePlayerResolver());
		addActionResolver(new SnackbarResolver());
		addActionResolver(new DownloadFileResolver());
		addActionResolver(new ChainResolver());
		addActionResolver(new ModalCardsListDismissResolver());
		addActionResolver(new GoBackResolver());
		addActionResolver(new GoHomeResolver());
		addFeatureResolver(new LoyaltyTransactionsResolver());
		addActionResolver(new CardsListPopUpResolver());
		addActionResolver(new CMSGateResolver());
		addActionResolver(new LocationPermissionResolver());
		addActionResolver(new PushNotificationPermissionsResolver());
		addActionResolver(new ModalWebResolver());
		addActionResolver(new AnchorScrollResolverForCardsList());
		addActionResolver(new TutorialsResolver());
		addActionResolver(new ForceBackgroundRefreshResolver());
		addActionResolver(new PointcodeSubmitResolver());
		addActionResolver(new LocationCheckResolver());
		addActionResolver(new UserAgeGateActionResolver());
		addActionResolver(new SegmentGateResolver());
                // Like WebFeatureResolver, this resolver comes from the shared common library
                // rather than this app's resolvers package.
                addActionResolver(new HapticsResolver());
	}

    /**
     * Registers a new resolver instance for each feature. resolveUrl finds them by the first path
     * segment of a link whose authority is "feature". Besides this package's resolvers, some come
     * from the loyalty, personalization, tickets, audio, gameday and shared web packages.
     */
    private void addStandardFeatures() {
		addFeatureResolver(new ExternalAppUrlResolver());
		addFeatureResolver(new AdvancedSettingsResolver());
		addFeatureResolver(new AmexLoyaltyResolver());
		addFeatureResolver(new AppetizeSSOResolver());
		addFeatureResolver(new AuthGateFeatureResolver());
		addFeatureResolver(new AuthInfoGateFeatureResolver());
		addFeatureResolver(new AuthLockoutResolver());
		addFeatureResolver(new AuthSignupResolver());
		addFeatureResolver(new CardHomeResolver());
		addFeatureResolver(new CardsListResolver());
		addFeatureResolver(new CardsTabsResolver());
		addFeatureResolver(new GTCardsTabsResolver());
		addFeatureResolver(new ChangePasswordResolver());
		addFeatureResolver(new CheerleaderRosterResolver());
		addFeatureResolver(new CoachesResolver());
		addFeatureResolver(new DepthChartResolver());
		addFeatureResolver(new RedesignDepthChartResolver());
		addFeatureResolver(new DeviceSettingsResolver());
		addFeatureResolver(new DocViewerResolver());
		addFeatureResolver(new DraftResolver());
		addFeatureResolver(new DraftPlayerResolver());
		addFeatureResolver(new DraftTeamResolver());
		addFeatureResolver(new DrivesResolver());
		addFeatureResolver(new EmojiResolver());
		addFeatureResolver(new EventListResolver());
		addFeatureResolver(new EventDetailResolver());
		addFeatureResolver(new ExperienceSSOResolver());
		addFeatureResolver(new ExternalWebFeatureResolver());
		addFeatureResolver(new FavoritePlayerResolver());
		addFeatureResolver(new FavoritePlayerEditDialogFragmentResolver());
		addFeatureResolver(new FeedbackResolver());
		addFeatureResolver(new FilterScheduleResolver());
		// the fish links name their host and token themselves
		addFeatureResolver(new FishResolver(null, null, null));
		addFeatureResolver(new GameStatsBoxScoreResolver());
		addFeatureResolver(new GameStatsGameCenterResolver());
		addFeatureResolver(new GameStatsPlayByPlayResolver());
		addFeatureResolver(new GameStatsPlayerResolver());
		addFeatureResolver(new GalleryResolver());
		addFeatureResolver(new HomeResolver());
		addFeatureResolver(new InjuryReportResolver());
		addFeatureResolver(new RedesignedInjuryReportResolver());
		addFeatureResolver(new InstagramResolver());
		// KeepsakesResolver receives a method reference rather than a ticket value. The ticket
		// lookup on BelravelAccountManager therefore runs whenever the resolver invokes it, not
		// once at registration.
		addFeatureResolver(new KeepsakesResolver(BelravelAccountManager::getCachedAccessTicket));
		addFeatureResolver(new LiveCamerasResolver());
		addFeatureResolver(new LiveMediaResolver());
		addFeatureResolver(new LoyaltyLandingPageResolver());
		addFeatureResolver(new LoyaltyUserHubResolver());
		addFeatureResolver(new MediaResolver());
		addFeatureResolver(new MediaVotingResolver());
		addFeatureResolver(new NewsResolver());
		addFeatureResolver(new NoOpFeatureResolver());
		addFeatureResolver(new NotificationResolver());
		addFeatureResolver(new PartnerOfferResolver());
		addFeatureResolver(new ParkingPandaUrlResolver());
		addFeatureResolver(new PhotoUploadResolver());
		addFeatureResolver(new ProfileMessageCenterResolver());
		addFeatureResolver(new PromotionsRewardResolver());
		addFeatureResolver(new PlayerResolver());
		addFeatureResolver(new RedesignPlayerPageResolver());
		addFeatureResolver(new RedesignRosterPageResolver());
		addFeatureResolver(new PodcastResolver());
		addFeatureResolver(new QRCodeResolver());
		addFeatureResolver(new ReplaysResolver());
		addFeatureResolver(new ReplayAnglesResolver());
		addFeatureResolver(new RingtonesResolver());
		addFeatureResolver(new RosterListResolver());
		addFeatureResolver(new RedesignedRosterListResolver());
		addFeatureResolver(new ScheduleListResolver());
		addFeatureResolver(new ScheduleResolver());
		addFeatureResolver(new ScoresResolver());
		addFeatureResolver(new SeasonTicketHolderFileResolver());
		addFeatureResolver(new SeasonTicketHolderWebResolver());
		addFeatureResolver(new SeasonTicketHubResolver());
		addFeatureResolver(new STHBarcodeResolver());
		addFeatureResolver(new SettingsResolver());
		addFeatureResolver(new SSOWebResolver());
		addFeatureResolver(new StandingsResolver());
		addFeatureResolver(new RedesignedStandingsResolver());
		addFeatureResolver(new SubmenuResolver());
		addFeatureResolver(new TaggedMediaListResolver());
		addFeatureResolver(new TeamResolver());
		addFeatureResolver(new TeamListResolver());
		addFeatureResolver(new TeamStatsResolver());
		addFeatureResolver(new ThirdPartyIdWebResolver());
		addFeatureResolver(new UberVenueMapResolver());
		addFeatureResolver(new VenueMapResolver());
		addFeatureResolver(new VenueCalendarResolver());
		addFeatureResolver(new VideoOnDemandResolver());
		addFeatureResolver(new WallpapersResolver());
		addFeatureResolver(new WebFeatureResolver());
		addFeatureResolver(new WebLocatorResolver());
		addFeatureResolver(new CardOptionsListResolver());
		addFeatureResolver(new CardOverlayResolver());
		addFeatureResolver(new PersonalizationsResolver());
		addFeatureResolver(new ArchiveScheduleResolver());
		addFeatureResolver(new InternalBrowserResolver());
		addFeatureResolver(new TextMessageResolver());
		addFeatureResolver(new FightSongUrlResolver());
		addFeatureResolver(new RewardListResolver());
		addFeatureResolver(new RewardItemResolver());
		addFeatureResolver(new AuctionListResolver());
		addFeatureResolver(new LoyaltyTransactionsResolver());
		addFeatureResolver(new TransactionsResolver());
		addFeatureResolver(new CMSGateResolver());
		addFeatureResolver(new STMHubCardsResolver());
		addFeatureResolver(new FavoritePlayerMediaFeedResolver());
		addFeatureResolver(new ModalWebResolver());
		addFeatureResolver(new WatchListenResolver());
		addFeatureResolver(new LinkedAccountsResolver());
		addFeatureResolver(new UserProfileResolver());
		addFeatureResolver(new LiveRadioResolver());
	}
	
	/**
	 * Returns the intent it built. It returns null for a null or empty link, when no resolver
	 * matched, when a resolver returned null, and when a feature was shown as a fragment instead.
	 * Launching is a side effect chosen by launchType: DO_NOT_LAUNCH only builds, REPLACE_TOP
	 * swaps the top activity, and PUSH_TOP or an unlisted type starts a new activity. SET_SECOND
	 * and SET_SECOND_DELAYED are handled only for feature links. hasTriggerContent affects nothing
	 * but the analytics launch event.
	 */
	@Override
	public Intent resolveUrl(YCUrl inputUrl, Context context, URLResolver.LaunchType launchType, boolean hasTriggerContent) {
		Intent returnIntent = null;
		// A null link, or one whose string form is empty, skips everything including analytics and
		// returns null.
		if(inputUrl !=null && !TextUtils.isEmpty(inputUrl.toStringUrl())) {
	        DLog.v("YCUrl", "Resolving url in YCUrlResolver: " + inputUrl.toStringUrl());
	        String localMajorTapEvent = "";
	        String localMinorTapEvent = "";
	        // The analytics labels stay empty strings unless the context is a YinzActivity that
	        // supplies its own major and minor tap event names.
	        if(context instanceof YinzActivity) {
	        	YinzActivity yincontext = (YinzActivity) context;
	        	localMajorTapEvent = yincontext.getAnalyticsMajorForResolver();
	        	localMinorTapEvent = yincontext.getAnalyticsMinorForResolver();
	        }
			// A session is started on demand so the launch event below can be recorded. With a
			// null context no session is started, so the event is recorded only if a session
			// already existed.
			if(!AnalyticsManager.hasCurrentSession() && context != null) {
				AnalyticsManager.startSession(context, true);
			}

			// skip registering the launch when the url comes with trigger content
			if (!hasTriggerContent && AnalyticsManager.hasCurrentSession()) {
                // The logged link is cut to at most 250 characters. A 400-character link is logged
                // as its first 250 characters, while a 40-character link is logged whole because
                // min(40, 250) is 40.
                AnalyticsManager.registerYcUrlLaunch(localMajorTapEvent, localMinorTapEvent, inputUrl.toStringUrl().substring(0, Math.min(inputUrl.toStringUrl().length(), 250)), null);
			}

			// The authority is read once and compared case-insensitively in the app-link branches
			// below. Among those branches, an empty authority can only reach the default resolver.
			String authority = inputUrl.getAuthority();
            if (!inputUrl.isYCLink()) {
		        DLog.v("YCUrl","Not a YCurl");
				// For a link that is not an app link, a "url" query parameter names the real
				// destination. A wrapper link carrying that parameter opens the named address
				// rather than the wrapper itself.
				String redirectUrl = inputUrl.getQueryParameter("url");
				if(TextUtils.isEmpty(redirectUrl))
				{
					// no url parameter, launch the url itself
					redirectUrl = inputUrl.toStringUrl();
				}

		        DLog.v("YCUrlResolver", "Found web url: " + redirectUrl);
				// The view intent is not launched here. It falls through to the shared launch
				// block at the end of the method, which adds the extras and starts it according to
				// launchType.
				returnIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
            }
			// unsupported ycurls launch the home page

    		else if (!isYCUrlSupported(inputUrl)) {
			DLog.v("YCUrl","unsupported ycurl.  Launching home activity");
    			// The home fallback also goes through the shared launch block, so it gets the same
    			// backup link and league extras. Its label extra is read from a string resource.
    			returnIntent = new Intent(context, getHomeActivityClass());
    			returnIntent.putExtra("Extra default button link label", context.getString(R.string.home_link_label));
    		} else if ("feature".equals(authority.toLowerCase(Locale.US))) {

				// Locale.US keeps the lowercasing independent of the device locale, so "FEATURE"
				// matches and locale-specific case rules can't change the comparison. The first
				// path segment is the key into both featureMap and integrationResolverMap.
				String featureName = inputUrl.getFirstPathSegment();
                // Set when the registered resolver defers, or when no resolver is registered under
                // this name; it tells the step below to try an external integration resolver.
                boolean shouldCheckExternalIntegrations = false;
    			// A registered resolver takes priority over an integration resolver with the same
    			// name. The integration resolver is used for such a name only if the registered
    			// one defers.
    			if (featureMap.containsKey(featureName)) {

					AbstractYcUrlResolver resolver = featureMap.get(featureName);
					// When the context can host fragments and the link should be pushed on top,
					// the feature is shown as a fragment inside the current screen instead of a
					// new activity. In that case returnIntent stays null, and the method returns
					// null without launching anything.
					if(context instanceof AbstractYcUrlFragmentResolver && launchType == URLResolver.LaunchType.PUSH_TOP)
					{
						AbstractYcUrlFragmentResolver fragmentResolver = (AbstractYcUrlFragmentResolver) context;
						try
						{
							fragmentResolver.handleFragment(resolveUrlFragment(inputUrl, context));
						}
						catch (IllegalStateException e) // fall back to resolving an intent
						{
							// If producing or handling the fragment throws IllegalStateException,
							// the resolver builds an intent instead, and that intent is launched
							// like any other feature intent.
							returnIntent = resolver.resolve(inputUrl, context);
						}
					}
					else
					{
						returnIntent = resolver.resolve(inputUrl, context);
					}

					//resolver can return the dummy intent and we can resolve it here
    				if(returnIntent !=null && "Defer resolving to external integrations".equals(returnIntent.getAction()) && (integrationResolverMap.containsKey(featureName))){
    					// A resolver signals deferral by returning an intent whose action is the
    					// sentinel string. The intent is dropped only if an integration resolver
    					// exists under the same name; otherwise the sentinel intent itself goes on
    					// to be launched.
    					returnIntent=null;
                        shouldCheckExternalIntegrations = true;
    				}
				} else {
                    // A name missing from featureMap can still be served by an integration
                    // resolver.
                    shouldCheckExternalIntegrations = true;
                }

    			// If no integration resolver matches either, returnIntent stays null and nothing
    			// is launched.
    			if (shouldCheckExternalIntegrations && integrationResolverMap.containsKey(featureName)) {
    				returnIntent = integrationResolverMap.get(featureName).resolve(inputUrl, context);
    			}

				// Feature intents are extended and launched here, and every case returns. The
				// shared launch block at the end of the method is therefore reached for feature
				// links only when no intent was produced.
				if (returnIntent != null) {
					returnIntent.putExtra("Extra YCUrl back up for the intent", inputUrl.toStringUrl());
					addLeagueExtrasToIntent(inputUrl, returnIntent);
   	                switch (launchType) {
	                    case SET_SECOND:
	                        // The intent is handed to NavigationManager as the second intent
	                        // rather than started here.
	                        NavigationManager.setSecondIntent(context, returnIntent);
	                        return returnIntent;

                    case SET_SECOND_DELAYED:
                        // Same as SET_SECOND, but 300L is passed to NavigationManager as the delay
                        // argument; the intent is again not started here.
                        NavigationManager.setSecondIntentDelayed(context, returnIntent, 300L);
                        return returnIntent;

	                    case DO_NOT_LAUNCH:
	                        return returnIntent;

	                    case REPLACE_TOP:
	                        NavigationManager.replaceTopActivity(context, returnIntent);
	                        return returnIntent;

	                    case PUSH_TOP:
   	            		default:
	                    	// mark the intent as a low level feature before launching it
				            	returnIntent.putExtra("Yinz Menu Activity is low level feature" , true);
						        // Only the feature path sets the low-level flag. Action, web, home
						        // and default-resolved intents started at the end of the method
						        // don't carry it.
						        context.startActivity(returnIntent);
						        return returnIntent;
					}
				}

    		}
    		else if ("action".equals(authority.toLowerCase(Locale.US))) {
				// Unlike features, an action must be registered in actionMap: a name with no
				// registered resolver yields null. Integration resolvers are consulted only when
				// the registered resolver returns the deferral sentinel.
				String actionName = inputUrl.getFirstPathSegment();
				AbstractYcUrlResolver resolver = actionMap.get(actionName);
				if (resolver != null) {
					returnIntent = resolver.resolve(inputUrl, context);
					if(returnIntent !=null && "Defer resolving to external integrations".equals(returnIntent.getAction()) && (integrationResolverMap.containsKey(actionName))){
    					// The integration resolver's result replaces the sentinel intent directly,
    					// even when that result is null.
    					returnIntent = integrationResolverMap.get(actionName).resolve(inputUrl, context);
    				}
				}
    		}
			else if (TextUtils.isEmpty(authority) && defaultResolver != null) {
				// Links with no authority go to the default resolver when one is set. Any other
				// unmatched authority falls through with a null intent, and the method returns
				// null.
				returnIntent = defaultResolver.resolve(inputUrl, context);
    		}
    		// Shared launch step for web links, the home fallback, actions and default-resolved
    		// links.
    		if (returnIntent != null) {
    			addLeagueExtrasToIntent(inputUrl, returnIntent);
    			returnIntent.putExtra("Extra YCUrl back up for the intent", inputUrl.toStringUrl());
    			// SET_SECOND and SET_SECOND_DELAYED have no case here, so for these links they
    			// take the default branch and start the activity immediately.
    			switch (launchType) {
    			case DO_NOT_LAUNCH:
    				break;
    			case REPLACE_TOP:
    				NavigationManager.replaceTopActivity(context, returnIntent);
    				break;
    			case PUSH_TOP:
    			default:
					context.startActivity(returnIntent);
    				break;
    			}
    		}
		}
		return returnIntent;
	}

	/**
	 * Copies the link's "league" query parameter into the intent under a fixed extra key. A
	 * missing or empty parameter adds nothing. For example, a link whose league parameter is "abc"
	 * gets that extra set to "abc".
	 */
	private void addLeagueExtrasToIntent (YCUrl url, Intent intent) {

		String leagueName = url.getQueryParameter("league");
		if(!TextUtils.isEmpty(leagueName)){
			intent.putExtra("YinzMenuActiivty override league param", leagueName);
		}
	}
}
