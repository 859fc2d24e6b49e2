/*
 * Binds one MediaItem to a card view in a recycler list. The constructor looks up the child views
 * and wires the share button. Each bind(MediaItem) call then resets and fills the title, date,
 * image, type overlay, live badges, read overlay and click handlers. A generic bitmap is shown
 * until Glide loads the feature image, and read state is fetched through IsItemReadTask. Whether
 * the host context's class name contains "MediaVotingActivity" decides whether the vote button can
 * appear and whether the share button is hidden.
 */
package com.belravel.nba.mobile.home.recycler;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife2;

import com.bumptech.glide.Glide;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.recycler.Bindable;
import com.belravel.common.android.ui.recycler.ShareButtonClick;
import com.belravel.common.android.util.DLog;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.MediaIconFactory;
import com.belravel.nba.mobile.media.voting.VotingInterfaces;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.rockets.R;

import java.text.DateFormat;

public class MediaRecyclerViewHolder extends Bindable<MediaItem> implements ShareButtonClick {

    TextView titleTextView;
    ImageView imageView;
    TextView dateTextView;
    View readOverlay;
    View liveView;
    View liveActiveView;
    ImageView voteButton;
    ImageView typeOverlay;
    ImageView shareButton;
    private View.OnClickListener mShareOnClick;
    private View cardView;
    /**
     * Only ever set to true in bind; nothing here resets it, so once a voting context is seen the
     * holder keeps that mode.
     */
    private boolean isVotingActivity = false;
    /**
     * Both vote setters write this one field, so the later call replaces the earlier listener.
     */
    private VotingInterfaces.VotingButtonAdapterListener listener;
    /**
     * Passed unchanged to MediaActivity.playMediaItem on card click; it is null when the
     * one-argument constructor is used.
     */
    private String leagueParam;

    /**
     * Resolves child views by id once per holder. The share click is routed to onClickShareButton,
     * which forwards to whatever listener addOnShareClickListener stored later.
     */
    private void bind(View v) {
        titleTextView = (TextView) v.findViewById(R.id.media_card_title);
        dateTextView = (TextView) v.findViewById(R.id.media_card_date);
        readOverlay = v.findViewById(R.id.media_card_read_overlay);
        liveActiveView = v.findViewById(R.id.media_card_live_active);
        voteButton = v.findViewById(R.id.card_view_media_vote_button);
        liveView = v.findViewById(R.id.media_card_live);
        imageView = (ImageView) v.findViewById(R.id.media_card_image);
        shareButton = (ImageView) v.findViewById(R.id.card_view_media_share_button);
        typeOverlay = (ImageView) v.findViewById(R.id.media_card_type_overlay);
        ButterKnife2.OnClick(v, R.id.card_view_media_share_button, this::onClickShareButton);

    }

    /**
     * bind(v) runs before cardView is stored, but it only reads from v, so the order is harmless.
     */
    MediaRecyclerViewHolder(View v, String leagueParam) {
        super(v);
        bind(v);
        cardView = v;
        this.leagueParam = leagueParam;
    }

    MediaRecyclerViewHolder(View v) {
        this(v, null);
    }

    @Override
    public void bind(final MediaItem item) {
        // Items flagged typeNoMedia show nothing: a recycled holder drops the previous item's
        // title, date, image and click target.
        if (item.typeNoMedia) {
            titleTextView.setText("");
            dateTextView.setText("");
            Glide.with(cardView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
            cardView.setOnClickListener(null);
            return;
        }

        final Context context = cardView.getContext();

        // A match sets the voting flag; a non-match leaves the flag as it was.
        if (context.getClass().getSimpleName().contains("MediaVotingActivity"))
            isVotingActivity = true;

        // Clearing any pending Glide request first stops an earlier item's image from landing on
        // this recycled view after the placeholder is set.
        Glide.with(context).clear(imageView);
        imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(context, item.type));
        if (!item.live_event) {
            String id = null;
            // 'id' is mediaId for NON child-media and 'groupId' for child-media
            if (!Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("NFL_NYG")) {
                // Read state is keyed by item.id, falling back to groupId when id is empty. If
                // both are empty, no lookup runs and the overlay is hidden.
                if (TextUtils.isEmpty(item.id)) {
                    if (!TextUtils.isEmpty(item.groupId)) {
                        id = item.groupId;
                    }
                } else {
                    id = item.id;
                }
                if (id != null) {
                    new IsItemReadTask(readOverlay, context).execute(id);
                } else {
                    readOverlay.setVisibility(View.GONE);
                }
            }

            imageView.setImageBitmap(MediaIconFactory.getGenericBitmap(context, item.type));
        }

        if(Config.isNBADLeagueApp()) {
            // post queues the resize to run after bind returns rather than resizing inline.
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // Do ImageView resize stuff
                    UiUtils.resizeTo16x9(imageView);
                    UiUtils.resizeTo16x9(readOverlay);
                    UiUtils.resizeTo16x9(typeOverlay);
                }
            });
        }

        // Each listed type sets its overlay and calls setVoteButton. Any other type hides the
        // overlay and skips setVoteButton, so the vote button keeps whatever visibility a previous
        // binding gave it.
        if (item.type == MediaItem.Type.PHOTOS) {
            typeOverlay.setImageResource(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.drawable.item_photo_overlay_state : R.drawable.item_overlay_photo);
            typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_photo));
            typeOverlay.setVisibility(View.VISIBLE);
            setVoteButton(item, voteButton);
        } else if (item.type == MediaItem.Type.VIDEO) {
            typeOverlay.setImageResource(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.drawable.item_video_overlay_state : R.drawable.item_overlay_video);
            typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_video));
            typeOverlay.setVisibility(View.VISIBLE);
            setVoteButton(item, voteButton);
        } else if (item.type == MediaItem.Type.NEWS) {
            // With cropped images off, NEWS cards show no overlay but still get the vote button.
            if (MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES) {
                typeOverlay.setImageResource(R.drawable.item_news_overlay_state);
                typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_news));
                typeOverlay.setVisibility(View.VISIBLE);
            } else {
                typeOverlay.setVisibility(View.GONE);
            }
            setVoteButton(item, voteButton);
        } else if (item.type == MediaItem.Type.AUDIO) {
            typeOverlay.setImageResource(MediaRecyclerViewAdapter.USE_CROPPED_MEDIA_IMAGES ? R.drawable.item_audio_overlay_state : R.drawable.item_overlay_audio);
            typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_audio));
            typeOverlay.setVisibility(View.VISIBLE);
            setVoteButton(item, voteButton);
        } else if (item.type == MediaItem.Type.MULTIPLE) {
            typeOverlay.setImageResource(R.drawable.multimedia_overlay);
            typeOverlay.setContentDescription(context.getString(R.string.acc_card_view_media_type_multi));
            typeOverlay.setVisibility(View.VISIBLE);
            setVoteButton(item, voteButton);
        } else {
            typeOverlay.setVisibility(View.GONE);
        }

        titleTextView.setText(item.title);

        // With no dateObject, the date text is cleared.
        if (item.dateObject != null) {
            // MEDIUM style in the configuration locale, so the same date renders differently per
            // device language.
            DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, context.getResources().getConfiguration().locale);
            dateTextView.setText(df.format(item.dateObject));
        } else {
            dateTextView.setText("");
        }

        // default is not visible
        liveActiveView.setVisibility(View.GONE);
        liveView.setVisibility(View.GONE);

        // live_now wins over live_event: an item with both true shows only the active badge.
        if (item.live_now) {
            liveActiveView.setVisibility(View.VISIBLE);
        } else if (item.live_event) {
            liveView.setVisibility(View.VISIBLE);
        }

        // Captures the final item and context. Analytics is recorded first, then the read overlay
        // is shown, then playback starts.
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String id = item.id;

                AnalyticsManager.registerMediaItemClickEvent(
                        item.getResourceMajor(),
                        item.getResourceMinor(),
                        id, null);

                if (!item.live_event && !Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("NFL_NYG")) {
                    // v is the card itself, since cardView holds the root view, so this finds the
                    // same overlay as readOverlay. The live and app checks match those used when
                    // read state is loaded.
                    v.findViewById(R.id.media_card_read_overlay).setVisibility(View.VISIBLE); //Mark as 'read'
                }

                MediaActivity.playMediaItem(context,
                        item, null, leagueParam);
            }
        });

        voteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the listener with no null check, so a listener must be set before any vote
                // button can be tapped.
                listener.onVotingButtonTappedListener(item);
            }
        });

        // featureImageUrl must be non-null here. This read-state lookup uses the same live and app
        // checks applied above.
        if (!item.featureImageUrl.isEmpty()) {
            String id = null;
            // 'id' is mediaId for NON child-media and 'groupId' for child-media
            if (TextUtils.isEmpty(item.id)) {
                if (!TextUtils.isEmpty(item.groupId)) {
                    id = item.groupId;
                }
            } else {
                id = item.id;
            }
            // For non-live items this can start a second IsItemReadTask for the same id as the one
            // started above.
            if (id != null && !item.live_event && !Config.isAFLApp() && !Config.APP_ID.equalsIgnoreCase("NFL_NYG")) {
                new IsItemReadTask(readOverlay, context).execute(id);
            }
            // Loads asynchronously into imageView, replacing the generic bitmap when done. An
            // empty URL leaves the placeholder in place.
            Glide.with(context).load(item.featureImageUrl).into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        // The share button shows only when the social URL is non-empty and the host is not a
        // voting screen; every other case hides it.
        if(!TextUtils.isEmpty(item.getSocial().url) && !isVotingActivity) {
            DLog.v("SHARE", "Share button being set to VISIBLE as item.getSocial().url = " + item.getSocial().url);
            shareButton.setVisibility(View.VISIBLE);
        }
        else {
            DLog.v("SHARE", "Share button being set to GONE");
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever shows the button, never hides it. The listener is called with the passed view,
     * which is always voteButton here, and it must already be set in voting hosts.
     */
    private void setVoteButton(MediaItem item, View v) {
        if (isVotingActivity) {
            voteButton.setVisibility(View.VISIBLE);
            listener.onVotingButtonSetListener(v, item);
        }
    }

    // Click listener for share button - forwarded to the listener registered by the parent container, if any.
    void onClickShareButton(View clickedView) {
        // With no listener registered, share taps are dropped.
        if (mShareOnClick != null) {
            mShareOnClick.onClick(clickedView);
        }
    }

    @Override
    public void addOnShareClickListener(View.OnClickListener onClickListener) {
        // Keeps a single listener; a new call replaces the previous one.
        mShareOnClick = onClickListener;
    }

    public void setOnVoteButtonTappedListener(VotingInterfaces.VotingButtonAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Same field as setOnVoteButtonTappedListener, so one listener object serves both the set and
     * tapped callbacks.
     */
    public void setOnVoteButtonSetListener(VotingInterfaces.VotingButtonAdapterListener listener) {
        this.listener = listener;
    }
}
