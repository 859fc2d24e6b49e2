/*
 * Builds a mode picker from ModeManager's modes, choosing at view creation between a vertical
 * stack of full-width titlebar logos (DROPDOWN) and a grid of app-icon logos with an optional
 * prompt (APP_ICON). Each logo holds its Mode as its view tag and sends taps to onClick, which
 * either closes the switcher when the current mode is tapped or makes the tapped mode current and
 * tells the hosting context. Modes may still be loading when the view is inflated, so the fragment
 * also handles ModeUpdateRxEvent in call() and rebuilds the views for whichever style is
 * configured at that point.
 */
package com.belravel.common.android.mode;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.R;
import com.belravel.common.android.accessibility.AccessibilityHelper;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.ui.UiUtils;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.util.config.BaseConfig;

import java.util.LinkedHashMap;
import java.util.Objects;

import rx.Subscription;
import rx.functions.Action1;

public class DropDownModeSwitcherFragment extends YinzSupportFragment implements View.OnClickListener, Action1<ModeUpdateRxEvent> {

    private static final String TAG = DropDownModeSwitcherFragment.class.getSimpleName();
    /**
     * Guards both builders and call(): views are built only while this is false, and onCreateView
     * sets it back to false on each inflation.
     */
    private boolean contentsLoaded;
    /**
     * Set only by the dropdown builder, so onClick can recolor it; it stays null in APP_ICON
     * style.
     */
    private ViewGroup containerFrame;
    private Subscription modeUpdateSubscription;

    public DropDownModeSwitcherFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);

        // ModeManager.setCurrentMode posts ModeUpdateRxEvent on this named bus, which reaches
        // call() below, until onDestroy.
        modeUpdateSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ModeUpdateRxEvent.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so call() no longer runs for this destroyed fragment.
        modeUpdateSubscription.unsubscribe();
    }

    public static DropDownModeSwitcherFragment newInstance() {
        DLog.v(TAG, "New instance requested");
        return new DropDownModeSwitcherFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        View v = inflater.inflate(R.layout.dropdown_mode_switcher_fragment, container, false);
        contentsLoaded = false;
        // Any other mode type leaves the inflated layout untouched, and both builders do nothing
        // unless the host activity is a YinzMenuActivity.
        if(ModeManager.getModeType() == ModeType.DROPDOWN)
            generateDropDownViews(v);
        else if(ModeManager.getModeType() == ModeType.APP_ICON)
            generateAppIconViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Adds one 50dp-tall, full-width logo per mode, in ModeManager's list order, each backed by
     * its mode's primary color. It needs a YinzMenuActivity host because the first item's
     * accessibility order is linked to that activity's titlebar. It is synchronized because both
     * onCreateView and the bus callback call it.
     */
    private synchronized void generateDropDownViews(View v) {
        if (v != null && getActivity() != null && getActivity() instanceof YinzMenuActivity) {

            containerFrame = (ViewGroup) v.findViewById(R.id.drop_down_mode_container_frame);
            // Color.parseColor throws IllegalArgumentException on a malformed string, so the
            // configured primary color must be a valid color string.
            containerFrame.setBackgroundColor(Color.parseColor(BaseConfig.getPrimaryColor()));

            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            if (isAdded() && containerFrame != null && !contentsLoaded) {
                // Clearing first makes a rebuild from call() replace the earlier logos instead of
                // adding a second set, and the cast below requires the container frame to be a
                // LinearLayout.
                containerFrame.removeAllViews();
                ((LinearLayout) containerFrame).setOrientation(LinearLayout.VERTICAL);

                // Insertion order is kept, so the accessibility list reads the modes in the same
                // order they appear on screen.
                final LinkedHashMap<View, String> viewHashMap = new LinkedHashMap<>();

                // An index loop is used because getChildAt(i - 1) must find the previously added
                // logo, which holds only because removeAllViews left the frame empty before the
                // loop.
                for (int i = 0; i < ModeManager.getModes().size(); i++) {
                    Mode mode = ModeManager.getModes().get(i);

                    Log.d(TAG, "mode switcher views generated, mode titlebar url: " + mode.getTitlebarLogoUrl());

                    final ImageView logoView = (ImageView) inflater.inflate(R.layout.mode_item_drop_down, containerFrame, false);
                    logoView.setAdjustViewBounds(true);

                    // A mode with a null or empty logo URL gets a tinted bar with no image.
                    if (!TextUtils.isEmpty(mode.getTitlebarLogoUrl())) {
                        Picasso.get().load(mode.getTitlebarLogoUrl()).into(logoView);
                    }

                    // Every logo is inflated from the same layout resource, so each one is given a
                    // fresh id to keep the ids distinct.
                    logoView.setId(View.generateViewId());
                    viewHashMap.put(logoView, mode.getName());
                    Log.d(TAG, logoView.getAccessibilityClassName().toString());
                    logoView.setBackgroundColor(Color.parseColor(mode.getPrimaryColor()));

                    // Starts from the params the inflater built from the item layout, then
                    // replaces only the width and height.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(logoView.getLayoutParams());
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = UiUtils.dpToPixels(50);
                    logoView.setPadding(0, UiUtils.dpToPixels(4), 0, UiUtils.dpToPixels(4));
                    logoView.setLayoutParams(layoutParams);
                    logoView.setTag(mode);
                    logoView.setOnClickListener(this);

                    containerFrame.addView(logoView);
                    // Accessibility traversal: first item follows the titlebar, the rest follow the previous item
                    if (i == 0)
                        AccessibilityHelper.setCustomAccessibilityNodeInfo(logoView,
                                ((YinzMenuActivity) getActivity()).titlebar, getString(R.string.acc_app_mode_select_action), false);
                    else
                        AccessibilityHelper.setCustomAccessibilityNodeInfo(logoView,
                                containerFrame.getChildAt(i - 1), getString(R.string.acc_app_mode_select_action), false);
                }
                // Registers all the logos as one accessibility list under the app-mode label,
                // using the mode names as item names.
                AccessibilityHelper.createAccessibilityList(getString(R.string.accessibility_app_mode), viewHashMap);
            }
        }
    }

    /**
     * Adds one app-icon logo per mode to the grid and shows the prompt text only when the prompt
     * is non-empty. The logo of the current mode gets a 5dp stroke in its border color and paints
     * the frame and grid in its primary color. The other logos get a stroke in the current mode's
     * primary color, which matches that background. It requires ModeManager.getCurrentMode() to be
     * non-null.
     */
    private synchronized void generateAppIconViews(View v) {
        if (v != null && getActivity() != null && getActivity() instanceof YinzMenuActivity) {
            GridLayout gridLayout = (GridLayout) v.findViewById(R.id.app_icon_mode_icon_grid_container);
            final LayoutInflater inflater = LayoutInflater.from(getActivity());
            TextView promptText = (TextView) v.findViewById(R.id.app_icon_mode_prompt_text);
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.app_icon_mode_container_frame);

            if (isAdded() && gridLayout != null && !contentsLoaded) {
                gridLayout.removeAllViews();

                if(ModeManager.getModePrompt() != null && !ModeManager.getModePrompt().isEmpty()) {
                    promptText.setText(ModeManager.getModePrompt());
                    promptText.setVisibility(View.VISIBLE);
                } else
                    promptText.setVisibility(View.GONE);

                for (Mode mode : ModeManager.getModes()) {

                    Log.d(TAG, "mode switcher views generated, mode titlebar url: " + mode.getTitlebarLogoUrl());

                    final ImageView logoView = (ImageView) inflater.inflate(R.layout.mode_item_app_icon, gridLayout, false);
                    if (!TextUtils.isEmpty(mode.getAppIconLogoUrl())) {
                        Picasso.get().load(mode.getAppIconLogoUrl()).into(logoView);
                    }

                    logoView.setId(View.generateViewId());
                    // The item layout's background must be a GradientDrawable, or this cast
                    // throws.
                    GradientDrawable borderDrawable = (GradientDrawable) logoView.getBackground();
                    borderDrawable.setCornerRadius(UiUtils.dpToPixels(5));
                    // mutate() separates this drawable's state from other drawables loaded from
                    // the same resource, so the stroke set below applies to this logo only.
                    borderDrawable.mutate();

                    // Objects.equals also handles a null id on either side.
                    if(Objects.equals(ModeManager.getCurrentMode().getId(), mode.getId())){
                        borderDrawable.setStroke(UiUtils.dpToPixels(5), Color.parseColor(mode.getBorderColor()));
                        layout.setBackgroundColor(Color.parseColor(mode.getPrimaryColor()));
                        gridLayout.setBackgroundColor(Color.parseColor(mode.getPrimaryColor()));
                    } else {
                        // If the current mode has no primary color, this logo keeps the stroke
                        // from its layout background.
                        if(ModeManager.getCurrentMode().getPrimaryColor() != null)
                            borderDrawable.setStroke(UiUtils.dpToPixels(5), Color.parseColor(ModeManager.getCurrentMode().getPrimaryColor()));
                    }

                    logoView.setAdjustViewBounds(true);
                    logoView.setBackground(borderDrawable);
                    // Clipping to the background outline gives the loaded image the drawable's
                    // rounded corners.
                    logoView.setClipToOutline(true);
                    logoView.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                    logoView.setTag(mode);
                    logoView.setOnClickListener(this);

                    gridLayout.addView(logoView);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Views without a tag are ignored. Tapping the active mode only toggles the switcher.
        // Tapping another mode calls setCurrentMode(mode, false), which saves the mode when
        // persistence is on and posts the refresh events, and then calls onModeSwitched on the
        // host context directly. The host context must implement ModeManager.OnModeSwitchListener,
        // or the cast throws ClassCastException.
        if (view.getTag() != null) {
            Mode mode = (Mode) view.getTag();
            if (ModeManager.getCurrentMode().getId().equals(mode.getId())) {
                if (getActivity() instanceof YinzMenuActivity)
                    ((YinzMenuActivity) getActivity()).toggleModeSwitcherView();
            } else {
                ModeManager.setCurrentMode(mode, false);
                ((ModeManager.OnModeSwitchListener) getContext()).onModeSwitched(mode, null, false);
                // The frame goes back to the app's base primary color; in app-icon style the frame
                // is null and this step is skipped.
                if(containerFrame != null)
                    containerFrame.setBackgroundColor(Color.parseColor(BaseConfig.getPrimaryColor()));
            }
        }
    }

    @Override
    public void call(ModeUpdateRxEvent modeUpdateRxEvent) {
        Log.d(TAG, "rxCall received");
        // Runs for every ModeUpdateRxEvent, including the ones posted when loading picks a mode.
        // Any style other than APP_ICON takes the dropdown path. getView() is null before
        // onCreateView, and both builders then do nothing.
        if(!contentsLoaded) {
            if(ModeManager.getModeType() == ModeType.APP_ICON)
                generateAppIconViews(getView());
            else
                generateDropDownViews(getView());
        }
    }
}
