/*
 * Shows a tap-through sequence of instructional images for one Overlay, using only the image URLs
 * that match the device form factor. newInstance packs the Overlay into the argument bundle, and
 * onCreate reads it back. onCreateView collects the filtered URLs, shows the first with Glide and
 * attaches the tap handler. Each tap advances state and loads the next URL with Picasso, and
 * tapping past the last URL calls the listener's closeGate. onAttach calls openGate when the host
 * implements SSOGateListener.
 */
package com.belravel.common.android.onboarding.intructionaloverlay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.belravel.common.android.R;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.interfaces.SSOGateListener;
import com.belravel.common.android.onboarding.intructionaloverlay.data.Overlay;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.ArrayList;
import java.util.List;

public class InstructionalOverlayFragment extends YinzSupportFragment {
    /**
     * Bundle key shared by newInstance and onCreate, so both must use the same string for the
     * overlay to be found.
     */
    private static final String ARGUMENT_OVERLAY_ITEM = "Instructional overlay item argument";
    private SSOGateListener listener;
    /**
     * Replaced in onCreateView by the filtered list, which the tap handler then indexes using
     * state.
     */
    List<String> urls = new ArrayList<>();
    /**
     * Index of the image on screen; 0 is the first URL, which onCreateView shows.
     */
    private int state = 0;

    private Overlay overlay;
    private ImageView overlayImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //retrieve arguments
        overlay = (Overlay) getArguments().getSerializable(ARGUMENT_OVERLAY_ITEM);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        if(context instanceof SSOGateListener){
            listener = (SSOGateListener) context;
            listener.openGate();
        }
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_instructional_overlay, container, false);
        urls = getUrls();
        // With no matching URLs the image stays empty and no tap handler is set, so this fragment
        // then has no path to closeGate.
        if(urls != null && urls.size()>0) {
            overlayImage = (ImageView) view.findViewById(R.id.instruction_overlay_image_view);
            String firstImage = urls.get(0);
            Glide.with(getContext()).load(firstImage).into(overlayImage);
            overlayImage.setOnClickListener(clickListener);
        }

        return view;
    }

    /**
     * Keeps items whose form factor is "t" on tablets or "m" otherwise, ignoring case, in XML
     * order; e.g. items tagged M, t, m on a phone give the first and third URLs.
     */
    private List<String> getUrls() {
        List<String> urls = new ArrayList<>();
        for(Overlay.OverlayItem item: overlay.getOverlayItems()){
            for(Overlay.Item urlItem:item.getItems()){
                if(BaseConfig.isTABLET){
                    if(urlItem.getFormfactor().equalsIgnoreCase("t")){
                        urls.add(urlItem.getUrl());
                    }
                } else {
                    if(urlItem.getFormfactor().equalsIgnoreCase("m")){
                        urls.add(urlItem.getUrl());
                    }
                }
            }
        }
        return urls;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            state++;
            // Stepping past the URL count closes the gate instead of loading an image.
            // For example, with 3 URLs the third tap makes state 3 and closes.
            if(state < urls.size()){
                Picasso.get().load(urls.get(state)).noPlaceholder().into(overlayImage);
            } else if (listener != null) {
                listener.closeGate();
            }
        }
    };

    /**
     * Use this instead of the constructor, so the overlay is kept in the arguments and is there
     * again when the fragment is re-created.
     */
    public static InstructionalOverlayFragment newInstance(Overlay overlayItem) {
        Bundle args = new Bundle();
        args.putSerializable(ARGUMENT_OVERLAY_ITEM, overlayItem);
        final InstructionalOverlayFragment fragment = new InstructionalOverlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
