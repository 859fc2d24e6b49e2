/*
 * Shows a game's related media as a horizontal pager of cards, with a dot indicator that follows
 * the selected page. Loading goes through GameLoadingFragment with loader type 4, and loadWithNode
 * wraps the result node in MediaData and stores it with setData. populate then rebuilds the pager:
 * it clears it, hides the whole fragment view when there is no media, and otherwise adds one card
 * per item across all groups and sets the dot count to match. Tapping a card plays its item
 * through MediaActivity.
 */
package com.belravel.nba.mobile.gamestats.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.model.MediaItem;
import com.belravel.common.android.xml.Node;
import com.belravel.nba.mobile.home.cards.pager.PageControl;
import com.belravel.nba.mobile.media.MediaActivity;
import com.belravel.nba.mobile.media.data.MediaData;
import com.belravel.nba.mobile.media.data.MediaGroup;
import com.belravel.nba.mobile.ui.SimpleViewPagerAdapter;
import com.belravel.nba.rockets.R;

public class RelatedMediaFragment extends GameLoadingFragment<MediaData> implements ViewPager.OnPageChangeListener {

    public static final String TAG = "RelatedMediaFragment";
    /**
     * Passed to the superclass constructor and matched in populate, which ignores any other loader
     * type.
     */
    private static final int LOADER_TYPE_MEDIA = 4;

    ViewPager mViewPager;
    PageControl mPageControl;

    /**
     * Created in onCreateView, so populate depends on the view already having been created.
     */
    private SimpleViewPagerAdapter mViewPagerAdapter;

    private void bind(View root) {
        mViewPager = root.findViewById(R.id.view_pager);
        mPageControl = root.findViewById(R.id.page_control);
    }

    public RelatedMediaFragment() {
        super(LOADER_TYPE_MEDIA);
    }


    @Override
    protected void loadWithNode(int loaderType, Node node) {
        MediaData mediaData = new MediaData(node);
        setData(mediaData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.related_media_fragment, container, false);
        bind(root);

        mViewPagerAdapter = new SimpleViewPagerAdapter();
        mViewPager.setAdapter(mViewPagerAdapter);

        // With clipping off, pages can be drawn into the pager's padding, and the page margin
        // spaces neighbouring cards apart.
        mViewPager.setClipToPadding(false);

        float horizontalMargin = getResources().getDimension(R.dimen.card_view_in_view_pager_margin);
        mViewPager.setPageMargin((int)horizontalMargin);

        mViewPager.addOnPageChangeListener(this);
        return root;
    }

    @Override
    protected void populate(int loaderType) {
        switch(loaderType) {
            case LOADER_TYPE_MEDIA:
                MediaData mediaData = getData();

                // Clearing first keeps repeated loads from adding duplicate cards. It also leaves
                // the pager empty before the view is hidden when no media arrives.
                mViewPagerAdapter.clearAllViews();

                if(mediaData == null || mediaData.isEmpty()) {
                    if(getView() != null) {
                        getView().setVisibility(View.GONE);
                    }
                    return;
                }

                //Updates the view pager
                for (MediaGroup group : mediaData) {
                    for (MediaItem item : group) {
                        View view = createMediaItem(item);
                        mViewPagerAdapter.addView(view);
                    }
                }

                mPageControl.setNumberOfDots(mViewPagerAdapter.getCount());

                if(getView() != null) {
                    getView().setVisibility(View.VISIBLE);
                }
                mViewPager.setVisibility(View.VISIBLE);
                // Notifies the adapter only after all cards are added, so the pager picks up the
                // new page count in one step.
                mViewPagerAdapter.notifyDataSetChanged();
                break;
        }
    }

    private View createMediaItem(MediaItem item) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Inflated with the pager as parent so layout params apply, but not attached, since the
        // adapter adds the view.
        View mediaView = layoutInflater.inflate(R.layout.related_media_card, mViewPager, false);

        //Set Image
        ImageView cardImage = mediaView.findViewById(R.id.card_view_image_thumb);
        // An empty image URL leaves the thumbnail as the layout defines it. An empty sponsor URL
        // hides the sponsor logo instead.
        if(!TextUtils.isEmpty(item.getImageUrl())) {
            Glide.with(getContext()).load(item.getImageUrl()).into(cardImage);
        }

        ImageView sponsorLogo = mediaView.findViewById(R.id.sponsor_logo);
        if(!TextUtils.isEmpty(item.sponsorUrl)) {
            Picasso.get().load(item.sponsorUrl).into(sponsorLogo);
        } else {
            sponsorLogo.setVisibility(View.GONE);
        }

        //Set Video title
        TextView videoTitle = mediaView.findViewById(R.id.card_view_video_title);
        videoTitle.setText(item.getHeadline());

        //Set Button Icon
        ImageView buttonIcon = mediaView.findViewById(R.id.card_view_button_icon);
        // The button icon follows the media type, as mapped by getFilterIcon.
        final int filterIcon = getFilterIcon(item.type);
        Picasso.get().load(filterIcon).into(buttonIcon);

        mediaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the tapped item with "RELATED_MEDIA" as its source string.
                MediaActivity.playMediaItem(getContext(), item, "RELATED_MEDIA");
            }
        });
        return mediaView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected int getLoadingPath() {
        return R.string.LOADING_PATH_MATCHCENTRE_VIDEO;
    }


    public static Fragment createFragment(String gameId) {
        Bundle arguments = new Bundle();
        // The game id is stored under the "ARG_GAME_ID" key. Instances are built through this
        // factory, as addRelatedMediaFragment does.
        arguments.putSerializable("ARG_GAME_ID", gameId);

        RelatedMediaFragment mediaFragment = new RelatedMediaFragment();
        mediaFragment.setArguments(arguments);
        return mediaFragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with the selected page index.
        mPageControl.setSelected(position);
    }

    /**
     * NEWS, PHOTOS and AUDIO get their own icons, and any other type falls through to the play
     * icon.
     */
    private static int getFilterIcon(MediaItem.Type type) {
        switch (type) {
            case NEWS:
                return R.drawable.icon_news;
            case PHOTOS:
                return R.drawable.icon_photo;
            case AUDIO:
                return R.drawable.icon_audio;
        }
        return R.drawable.icon_play;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
