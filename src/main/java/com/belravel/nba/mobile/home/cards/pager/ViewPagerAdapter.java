/*
 * Supplies the pages of a card's ViewPager, built either from an array of View descriptors or from
 * one GameStatsCardData. The constructor chosen sets contentType, and instantiateItem switches on
 * it to inflate each page, attach click, analytics and accessibility behavior, and add the page to
 * the pager container. Stat-based descriptors register with Config.gameStatsCache, and the first
 * stats delivered fill the shared gameStatsCardData field and call notifyDataSetChanged; because
 * getItemPosition returns POSITION_NONE, every page is then rebuilt with the data. Stack cards
 * report Integer.MAX_VALUE pages and map positions modulo the view count, so paging loops. Each
 * new page is measured and its height sent to the ChildHeightListener, and setPrimaryItem forwards
 * the selected position to the SelectedItemListener.
 */
package com.belravel.nba.mobile.home.cards.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.belravel.common.android.accessibility.AccessibilityHelper;
import com.belravel.common.android.accessibility.AccessibilityTraits;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.thirdparty.YinzThirdPartyIntegrationManager;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.common.integration.util.URLResolver;
import com.belravel.nba.mobile.gamestats.GameStatsCache;
import com.belravel.nba.mobile.gamestats.GameStatsCardData;
import com.belravel.nba.mobile.gamestats.football.FootballStatsCardData;
import com.belravel.nba.mobile.home.cards.Card;
import com.belravel.nba.mobile.home.cards.CardCreator;
import com.belravel.nba.mobile.home.cards.CardType;
import com.belravel.nba.mobile.home.cards.ContentType;
import com.belravel.nba.mobile.home.cards.View;
import com.belravel.nba.mobile.home.cards.creator.DriveCardCreator;
import com.belravel.nba.mobile.home.cards.ui.AnalyticsReportingRelativeLayout;
import com.belravel.nba.mobile.home.cards.view_extension.RenderThirdPartyCard;
import com.belravel.nba.mobile.statistics.team.data.TeamData;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Decides which branch instantiateItem and getCount take: GameStats for the stats constructor,
     * Views for both View[] constructors.
     */
    ContentType contentType;

    /**
     * Shared by every page; in Views mode it starts unset and is filled once by the first stats
     * callback that finds it still null.
     */
    GameStatsCardData gameStatsCardData;
    View[] views;
    TeamData teamData;
    Activity context;
    SelectedItemListener listener;

    /**
     * Analytics keys handed to the card creators and to AnalyticsManager when a page with a YC
     * link is clicked.
     */
    String resourceMajor, resourceMinor;
    /**
     * Left null by the five-argument constructor, in which case getCurrentPosition and getCount
     * treat the card as not being a Stack.
     */
    Card card;
    private ChildHeightListener mHeightChangeListener;
    Handler mHandler = new Handler();

    public void setChildHeightListener(ChildHeightListener heightListener) {
        this.mHeightChangeListener = heightListener;
    }

    public static interface SelectedItemListener{
        public void onItemSelected(int position);
    }

    /**
     * Stats mode: the page count depends on the league the Config checks report, and no View
     * descriptors are kept.
     */
    public ViewPagerAdapter(GameStatsCardData gameStatsCardData, Activity context, ViewPagerAdapter.SelectedItemListener listener, String resourceMajor, String resourceMinor,Card card) {

        this.gameStatsCardData = gameStatsCardData;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
        this.contentType = ContentType.GameStats;
        this.card = card;

    }

    /**
     * Views mode without a card, so the pager shows exactly views.length pages with no looping.
     */
    public ViewPagerAdapter(View[] views, Activity context, ViewPagerAdapter.SelectedItemListener listener, String resourceMajor, String resourceMinor) {

        this.views = views;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
        this.contentType = ContentType.Views;

    }

    /**
     * Views mode with a card; if the card is a Stack, getCount reports Integer.MAX_VALUE and pages
     * repeat.
     */
    public ViewPagerAdapter(View[] views, Activity context, ViewPagerAdapter.SelectedItemListener listener, String resourceMajor, String resourceMinor, Card card) {

        this.views = views;
        this.context = context;
        this.listener = listener;
        this.resourceMajor = resourceMajor;
        this.resourceMinor = resourceMinor;
        this.contentType = ContentType.Views;
        this.card = card;

    }

    /**
     * Builds the page for a raw pager position and adds it to the container; the returned object
     * must be the same view that was added, since isViewFromObject compares by identity and
     * destroyItem removes that object.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
    	ViewGroup inflatedView = null;

        DLog.v("in instantiateItem position = "+getCurrentPosition(position)+"");

        // Created on every call but only returned when a Stack card led by a Thumbnail view places
        // its page inside it.
        LinearLayout linearLayout = getLinearLayoutWrapper(context);

        switch (contentType) {
            case Views:
                // The wrapped index is used, so with 3 views raw position 7 shows views[1].
                View currentView = views[getCurrentPosition(position)];
                LayoutInflater inflater = LayoutInflater.from(context);

                switch(currentView.type){
                    case GameMatchup:
                        DLog.v("viewType = GameMatchup");
                        // Each stats-backed case registers a listener for the descriptor's id;
                        // only a delivery that finds gameStatsCardData still null stores it and
                        // schedules a rebuild on the UI thread, so later deliveries do not change
                        // the data.
                        Config.gameStatsCache.registerForGameStatsCallback(currentView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData newCardData) {
                                DLog.v("in onGameStatsLoaded for id " + id);
                                if (gameStatsCardData == null) {
                                    DLog.v("setting gameStatsCardData");
                                    gameStatsCardData = newCardData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ViewPagerAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                        // On the first pass gameStatsCardData may still be null; the rebuild
                        // triggered by the callback creates the card again with the loaded data.
                        inflatedView = CardCreator.getBoxCard(container, gameStatsCardData, context, resourceMajor);
                        break;
                    case ShotTracker:
                        Config.gameStatsCache.registerForGameStatsCallback(currentView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData newCardData) {
                                if (gameStatsCardData == null) {
                                    gameStatsCardData = newCardData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ViewPagerAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                        inflatedView = CardCreator.getShotTrackerCard(container, gameStatsCardData, context, resourceMajor);
                        break;
                    case GameFlow:
                        Config.gameStatsCache.registerForGameStatsCallback(currentView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData newCardData) {
                                if (gameStatsCardData == null) {
                                    gameStatsCardData = newCardData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ViewPagerAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                        inflatedView = CardCreator.getGameFlowCard(container, gameStatsCardData, context, resourceMajor);
                        break;
                    case Drive:
                        Config.gameStatsCache.registerForGameStatsCallback(currentView.id, new GameStatsCache.GameStatsListener() {
                            @Override
                            public void onGameStatsLoaded(String id, GameStatsCardData newCardData) {
                                if (gameStatsCardData == null) {
                                    gameStatsCardData = newCardData;

                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            ViewPagerAdapter.this.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        });
                        DriveCardCreator driveCardCreator = new DriveCardCreator();
                        // The shared data is cast to FootballStatsCardData, so this case relies on
                        // the stats for this id being of that subtype.
                        inflatedView = driveCardCreator.getDriveCard(container, (FootballStatsCardData) gameStatsCardData, context, resourceMajor);
                        break;
                    case Thumbnail:
                        // The thumbnail layout's root is an AnalyticsReportingRelativeLayout; its
                        // analytics fields are set with the descriptor's analyticsId and no minor.
                        inflatedView = (ViewGroup) inflater.inflate(R.layout.card_view_thumbnail, container, false);

                        ((AnalyticsReportingRelativeLayout) inflatedView).major = resourceMajor;
                        ((AnalyticsReportingRelativeLayout) inflatedView).typeMinor = currentView.analyticsId;
                        ((AnalyticsReportingRelativeLayout) inflatedView).minor = null;

                        ImageView thumbImage = inflatedView.findViewById(R.id.card_view_image_thumb);

                        // Pages after the first wrap the image content instead of filling the frame
                        if (position > 0) {
                            ViewGroup.LayoutParams params = thumbImage.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            thumbImage.setLayoutParams(params);
                        }

                        android.view.View gradientImage = inflatedView.findViewById(R.id.card_view_image_gradient);
                        TextView title = (TextView) inflatedView.findViewById(R.id.card_view_image_title);

                        // The image gets a rounded background using the card style's corner radius
                        // in dp converted to pixels, then Glide loads the image URL into it.
                        GradientDrawable background = new GradientDrawable();
                        background.setCornerRadius(UiUtils.dpToPixels(card.getStyle().getCardCornerRadiusInDp()));
                        thumbImage.setBackground(background);
                        Glide.with(thumbImage.getContext()).load(currentView.imageUrl).into(thumbImage);
                        thumbImage.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                        // Gradient and title start hidden and are shown only when the title is
                        // non-empty.
                        gradientImage.setVisibility(android.view.View.GONE);
                        title.setVisibility(android.view.View.GONE);

                        if (!TextUtils.isEmpty(currentView.title)) {
                            if (currentView.gradientEnabled) {
                                GradientDrawable gradientView = new GradientDrawable();
                                gradientView.setShape(GradientDrawable.RECTANGLE);
                                // ARGB colors running from fully transparent to opaque black,
                                // drawn top to bottom by GradientDrawable's default orientation,
                                // so the lower part of the image darkens behind the title.
                                int[] colors = {0, 0xFF000000};
                                gradientView.setColors(colors);
                                gradientImage.setBackground(gradientView);
                                gradientImage.setVisibility(android.view.View.VISIBLE);
                            }

                            title.setText(currentView.title);
                            title.setTextColor(card.getStyle().getCardPrimaryTintTextColor(context));
                            title.setVisibility(android.view.View.VISIBLE);
                        }

                        // Clicks act only on YC links: the card click is recorded, then the link
                        // is resolved with PUSH_TOP; any other URL does nothing.
                        inflatedView.setOnClickListener(v -> {
                            final YCUrl url = new YCUrl(currentView.URL);
                            if(url.isYCLink()) {
                                AnalyticsManager.registerCardViewClickEvent(resourceMajor, resourceMinor, currentView.analyticsId, Config.APP_ID);
                                YCUrlResolver.get().resolveUrl(url,context, URLResolver.LaunchType.PUSH_TOP);
                            }
                        });

                        // Thumbnail pages of a Stack card whose first view is a Thumbnail go into
                        // the vertical wrapper; the check near the end of the method detects this
                        // through the page's parent.
                        if(card.cardType == CardType.Stack && card.views[0].type == View.ViewType.Thumbnail)
                            linearLayout.addView(inflatedView);
                        break;
                    default:
                        // Fallback for every other descriptor type: an image page with optional
                        // title and description text.
                        inflatedView = (ViewGroup) inflater.inflate(R.layout.card_view_image_page, container, false);

                        ((AnalyticsReportingRelativeLayout) inflatedView).major = resourceMajor;
                        ((AnalyticsReportingRelativeLayout) inflatedView).typeMinor = currentView.analyticsId;
                        ((AnalyticsReportingRelativeLayout) inflatedView).minor = null;
                        ImageView image = (ImageView) inflatedView.findViewById(R.id.card_view_image_thumb);
                        image.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                        // Pages after the first wrap the image content instead of filling the frame
                        if (position > 0) {
                            ViewGroup.LayoutParams params = image.getLayoutParams();
                            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            image.setLayoutParams(params);
                        }

                        GradientDrawable bg = new GradientDrawable();
                        bg.setCornerRadius(UiUtils.dpToPixels(card.getStyle().getCardCornerRadiusInDp()));
                        image.setBackground(bg);
                        Glide.with(image.getContext()).load(currentView.imageUrl).into(image);

                        // If the Title and Description are both empty, hide the text fields section.
                        if ("".equals(currentView.title) && "".equals(currentView.description)) {
                            inflatedView.findViewById(R.id.text_fields).setVisibility(android.view.View.GONE);
                        } else {
                            // Set each field if it has a string value or hide it if it's empty.
                            if (!"".equals(currentView.title)) {
                                ((TextView) inflatedView.findViewById(R.id.title)).setText(currentView.title);
                            } else {
                                inflatedView.findViewById(R.id.title).setVisibility(android.view.View.GONE);
                            }
                            if (!"".equals(currentView.description)) {
                                ((TextView) inflatedView.findViewById(R.id.description)).setText(currentView.description);
                            } else {
                                inflatedView.findViewById(R.id.description).setVisibility(android.view.View.GONE);
                            }
                        }

                        inflatedView.setOnClickListener(new android.view.View.OnClickListener() {
                            @Override
                            public void onClick(android.view.View v) {
                                YCUrl url = new YCUrl(currentView.URL);

                                // Third-party analytics listeners hear about every click on this
                                // page type, even when the URL is not a YC link.
                                YinzThirdPartyIntegrationManager.notifyAnalyticsListeners(null, null, currentView.analyticsId);

                                if (url.isYCLink()) {
                                    AnalyticsManager.registerCardViewClickEvent(resourceMajor, resourceMinor, currentView.analyticsId, Config.APP_ID);
                                    YCUrlResolver.get().resolveUrl(url, context, URLResolver.LaunchType.PUSH_TOP);
                                }
                            }
                        });

                        // When the application object implements RenderThirdPartyCard, it draws an
                        // Uber descriptor into the already prepared layout.
                        if(currentView.type.equals(View.ViewType.Uber) && context.getApplicationContext() instanceof RenderThirdPartyCard)
                        {
                            ((RenderThirdPartyCard) context.getApplicationContext()).drawCard(currentView, (AnalyticsReportingRelativeLayout) inflatedView);
                        }

                        break;
                }

                // Applies to every Views-mode page, including stats cards; a descriptor with no
                // accessibility traits hides the page from accessibility services.
                setAccessibilityInfo(currentView, inflatedView);

                break;
            default:
                // Stats pages are fixed by index: 0 box score, 1 game flow or drive depending on
                // the league, 2 shot tracker; indexes without a matching case leave inflatedView
                // null.
                if (gameStatsCardData != null) {
                    switch (getCurrentPosition(position)) {
                        case 1:
                            if (Config.isNBAApp() || Config.isWNBAApp() || Config.isNBADLeagueApp()) {
                                inflatedView = CardCreator.getGameFlowCard(container, gameStatsCardData, context, resourceMajor);
                            } else if (Config.isCFLApp() || Config.isNFLApp()) {
                                DriveCardCreator driveCardCreator = new DriveCardCreator();
                                inflatedView = driveCardCreator.getDriveCard(container, (FootballStatsCardData) gameStatsCardData, context, resourceMajor);
                            }
                            break;
                        case 2:
                            inflatedView = CardCreator.getShotTrackerCard(container, gameStatsCardData, context, resourceMajor);
                            break;
                        case 0:
                            inflatedView = CardCreator.getBoxCard(container, gameStatsCardData, context, resourceMajor);
                            break;
                    }
                }
                break;
        }


        // An empty FrameLayout stands in when no branch produced a page, so tagging, measuring and
        // adding to the container always have a view.
        if (inflatedView == null) {
            inflatedView = new FrameLayout(context);
        }

    	// The tag holds the wrapped index, not the raw pager position.
    	inflatedView.setTag(getCurrentPosition(position));
        // Measured before being attached, so the reported height comes from the page's own
        // content.
        notifyHeightChange(inflatedView);

        // A Stack card whose first view is a Thumbnail returns the vertical wrapper instead of its
        // Thumbnail pages, so destroyItem and isViewFromObject work on that wrapper.
        if(contentType == ContentType.Views && card != null && card.views[0].type == View.ViewType.Thumbnail && card.cardType == CardType.Stack && inflatedView.getParent() == linearLayout){
            container.addView(linearLayout);
            return linearLayout;
        } else
            container.addView(inflatedView);

        return inflatedView;

    }

    /**
     * Vertical, full-width, height-wrapping, transparent container with 50dp of bottom padding
     * beneath its content.
     */
    private static LinearLayout getLinearLayoutWrapper(Context context) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.TRANSPARENT);
        linearLayout.setPadding(0,0,0, UiUtils.dpToPixels(50));

        return linearLayout;
    }

    /**
     * Only Stack cards wrap positions, using views.length; other cards, including those with no
     * card, pass the position through.
     */
    public int getCurrentPosition(int position){
        if(card != null && card.getCardType() != null && card.getCardType() == CardType.Stack)
            return position %  views.length;
        else
            return position;
    }

    /**
     * Content description prefers accessibilityText and falls back to internalName; the loop then
     * applies only the first HEADER, IGNORE, IMAGE or BUTTON trait it finds and returns, so for
     * [HEADER, BUTTON] only the heading flag is set, while other traits are skipped.
     */
    private void setAccessibilityInfo(final View currentView, final ViewGroup view) {
        if (!currentView.getAccessibilityTraitsList().isEmpty()) {
            if (!TextUtils.isEmpty(currentView.accessibilityText)) {
                view.setContentDescription(currentView.accessibilityText);
            } else {
                view.setContentDescription(currentView.internalName);
            }

            for (AccessibilityTraits trait : currentView.getAccessibilityTraitsList()) {
                switch (trait) {
                    case HEADER: {
                        view.setAccessibilityHeading(true);
                        return;
                    }
                    case IGNORE: {
                        view.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                        return;
                    }
                    case IMAGE: case BUTTON: {
                        AccessibilityHelper.setRoleDescription(view,
                                AccessibilityTraits.Companion.getRoleFromTrait(trait, view.getContext()));
                        return;
                    }
                }
            }
        } else {
            // No traits means the page and its children are removed from the accessibility tree.
            view.setImportantForAccessibility(android.view.View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    public void notifyHeightChange(ViewGroup view) {
        // MeasureSpec.UNSPECIFIED passed as the whole spec means unspecified mode with size 0, so
        // the view reports its natural height with no parent limit.
        view.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
        int intrinsicHeight = view.getMeasuredHeight();
        // Without a listener the measurement still happens but the height goes nowhere.
        if (mHeightChangeListener != null)
            mHeightChangeListener.notifyChildHeight(intrinsicHeight);
   }

   /**
    * Receives the natural height of each page as it is instantiated, including pages the pager
    * creates off screen.
    */
   public interface ChildHeightListener {
        void notifyChildHeight(int newHeight);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is whatever instantiateItem returned: the page itself or the Stack wrapper.
        container.removeView((android.view.View) object);
    }

    @Override
    public int getCount() {
        int count;
        // Views mode gives 0 without an array, Integer.MAX_VALUE for Stack cards so the pager can
        // keep scrolling, and otherwise the array length.
        switch (contentType) {
            case Views:
                if(views == null)
                    count = 0;
                else if(card != null && card.cardType == CardType.Stack)
                    count =  Integer.MAX_VALUE;
                else
                    count = views.length;
                break;
            case GameStats:
                count = getGameStatsCount();
                break;
            default:
                count = 0;
                break;
        }
        return count;
    }

    /**
     * Page counts per league match the stats indexes used in instantiateItem: NBA, WNBA and
     * D-League 3, NHL 1 (box only), CFL and NFL 2 (box and drive); without data or for other
     * leagues it logs and returns 0.
     */
    private int getGameStatsCount() {
        if (gameStatsCardData != null) {
            if (Config.isNBAApp() || Config.isWNBAApp() || Config.isNBADLeagueApp()) {
                return 3;
            } else if (Config.isNHLApp()) {
                return 1;
            } else if (Config.isCFLApp() || Config.isNFLApp()) {
                return 2;
            }
        }
        Log.d("ViewPagerAdapter", "Returning 0 items for GameStatsCount!");
        return 0;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The listener receives the raw pager position, so for a Stack card it can be far larger
        // than the number of views; every constructor requires a listener because none is checked
        // for null here.
        super.setPrimaryItem(container, position, object);
        listener.onItemSelected(position);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        ViewPagerAdapter that = (ViewPagerAdapter) other;

        if (context != null) {
            return context.equals(that.context);
        } else {
            return that.context == null;
        }
    }

    @Override
    public int hashCode() {
        // Hashes only the Activity, consistent with equals.
        return context != null ? context.hashCode() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all live
        // pages, which is how loaded stats reach pages created before the data arrived.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull android.view.View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the exact view it added to the
        // container.
        return view == object;
    }
}
