/*
 * Binds the activity_promotions_reward layout: a LinearLayout root holding seven child views for a
 * reward's label, description, terms, success text, entry button, gradient and thumbnail. Both
 * inflate overloads build the view tree from that layout and hand it to bind. bind looks up each
 * child by id in a fixed order and constructs the holder only once all seven are found. A fresh
 * holder with final references is returned on every bind call.
 */
package com.belravel.nba.mobileapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belravel.nba.mobileapp.R;

public final class ActivityPromotionsRewardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView rewardDescription;

    @NonNull
    public final TextView rewardEntryButton;

    /**
     * Only this child is typed as plain View, so any kind of view carrying this id passes the
     * lookup.
     */
    @NonNull
    public final View rewardGradient;

    @NonNull
    public final TextView rewardLabel;

    @NonNull
    public final TextView rewardSuccessText;

    @NonNull
    public final TextView rewardTerms;

    @NonNull
    public final ImageView rewardThumbnail;

    /**
     * Private, so an instance exists only after bind has found every child non-null.
     */
    private ActivityPromotionsRewardBinding(@NonNull LinearLayout rootView,
                                            @NonNull TextView rewardDescription, @NonNull TextView rewardEntryButton,
                                            @NonNull View rewardGradient, @NonNull TextView rewardLabel,
                                            @NonNull TextView rewardSuccessText, @NonNull TextView rewardTerms,
                                            @NonNull ImageView rewardThumbnail) {
        this.rootView = rootView;
        this.rewardDescription = rewardDescription;
        this.rewardEntryButton = rewardEntryButton;
        this.rewardGradient = rewardGradient;
        this.rewardLabel = rewardLabel;
        this.rewardSuccessText = rewardSuccessText;
        this.rewardTerms = rewardTerms;
        this.rewardThumbnail = rewardThumbnail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPromotionsRewardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout parameters from a container and is
        // not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPromotionsRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // The parent is used only to build layout parameters here; it is attached later by
        // addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_promotions_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPromotionsRewardBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so after a break it still holds the first id that
        // was not found. For example, if reward_label is absent, the description, entry button and
        // gradient are found, id becomes R.id.reward_label, and that name is reported.
        int id;
        // Breaking out of this labeled block skips the constructor and falls through to the
        // exception below; finishing all seven lookups returns from inside it.
        missingId: {
            id = R.id.reward_description;
            TextView rewardDescription = ViewBindings.findChildViewById(rootView, id);
            if (rewardDescription == null) {
                break missingId;
            }

            id = R.id.reward_entry_button;
            TextView rewardEntryButton = ViewBindings.findChildViewById(rootView, id);
            if (rewardEntryButton == null) {
                break missingId;
            }

            id = R.id.reward_gradient;
            View rewardGradient = ViewBindings.findChildViewById(rootView, id);
            if (rewardGradient == null) {
                break missingId;
            }

            id = R.id.reward_label;
            TextView rewardLabel = ViewBindings.findChildViewById(rootView, id);
            if (rewardLabel == null) {
                break missingId;
            }

            id = R.id.reward_success_text;
            TextView rewardSuccessText = ViewBindings.findChildViewById(rootView, id);
            if (rewardSuccessText == null) {
                break missingId;
            }

            id = R.id.reward_terms;
            TextView rewardTerms = ViewBindings.findChildViewById(rootView, id);
            if (rewardTerms == null) {
                break missingId;
            }

            id = R.id.reward_thumbnail;
            ImageView rewardThumbnail = ViewBindings.findChildViewById(rootView, id);
            if (rewardThumbnail == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if bind is given a view that is not a
            // LinearLayout.
            return new ActivityPromotionsRewardBinding((LinearLayout) rootView, rewardDescription, rewardEntryButton,
                    rewardGradient, rewardLabel, rewardSuccessText, rewardTerms, rewardThumbnail);
        }
        // getResourceName turns the numeric id into its "package:type/entry" name, so the message
        // names the view instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
