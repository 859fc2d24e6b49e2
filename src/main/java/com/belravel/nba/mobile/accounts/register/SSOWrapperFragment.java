/*
 * Hosts one step of an embedded onboarding sequence and picks, at creation, which sub-flow to run:
 * a landing-page activity for a feature id, a registration activity for a flow type, or a walk
 * through one personalization's slides shown as child fragments. Arguments written by newInstance
 * are read in onCreate, which also chooses the personalization and starts the flow. Activity
 * results and listener calls come back through onActivityResult and embeddedSendToNextPage. Both
 * lead into goThroughPersonalizations, which moves currentSlide one step per call. When nothing is
 * left to show, control goes to the parent listener.
 */
package com.belravel.nba.mobile.accounts.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.fragment.YinzSupportFragment;
import com.belravel.common.android.model.WorkflowType;
import com.belravel.nba.mobile.accounts.BelravelAccountManager;
import com.belravel.nba.mobile.accounts.data.Personalization;
import com.belravel.nba.mobile.accounts.data.Slide;
import com.belravel.nba.mobile.onboarding.EmbeddableFragmentListener;
import com.belravel.nba.mobile.personalization.SSOPersonalizationFragment;
import com.belravel.nba.rockets.R;

import java.util.List;

/**
 * Implements the same listener interface it forwards to, so next and back events that reach it are
 * handled here first and passed upward only when there are no slides to advance.
 */
public class SSOWrapperFragment extends YinzSupportFragment implements EmbeddableFragmentListener
{
    /**
     * Bundle keys for the arguments; newInstance writes all five, and onCreate reads each one only
     * if it is present.
     */
    private final static String KEY_FEATURE_ID = "sso wrapper fragment feature id";
    private final static String KEY_FLOW_TYPE = "sso wrapper fragment flow type";
    private final static String KEY_PERSONALIZATION_ID = "sso wrapper fragment personalization id";
    private final static String KEY_SLIDE_ID = "sso wrapper fragment slide id";
    private final static String KEY_SKIP_PERSONALIZATION = "sso wrapper fragment skip personalization";

    private Activity activity;
    private EmbeddableFragmentListener embeddableFragmentListener;
    private String featureId;
    private String flowType;
    private String personalizationId;
    private String slideId;
    /**
     * Stays true unless a slide id is given; when false, goThroughPersonalizations shows that one
     * slide and then ends instead of following getNextSlide links.
     */
    private boolean showAll = true;
    private boolean skipPersonalization = false;
    private Personalization personalization;
    /**
     * Null until the first slide is chosen; goThroughPersonalizations reads null as start and
     * non-null as advance.
     */
    private Slide currentSlide;

    /**
     * Any string may be null; onCreate treats null and empty the same way through
     * TextUtils.isEmpty.
     */
    public static SSOWrapperFragment newInstance(String featureId, String flowType, String personalizationId, String slideId, boolean skipPersonalization)
    {
        Bundle arguments = new Bundle();
        arguments.putString(KEY_FEATURE_ID, featureId);
        arguments.putString(KEY_FLOW_TYPE, flowType);
        arguments.putString(KEY_PERSONALIZATION_ID, personalizationId);
        arguments.putString(KEY_SLIDE_ID, slideId);
        arguments.putBoolean(KEY_SKIP_PERSONALIZATION, skipPersonalization);

        SSOWrapperFragment fragment =  new SSOWrapperFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        // Listener and activity are taken from the host context only when it has those types;
        // otherwise they stay null and every listener call below is skipped by its null check.
        if (context instanceof EmbeddableFragmentListener)
            this.embeddableFragmentListener = (EmbeddableFragmentListener) context;

        if (context instanceof Activity)
            this.activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registered with this fragment as lifecycle owner, so it is removed along with it; back
        // presses reach handleBackPress only when the host is that activity type, and are
        // otherwise consumed with no action.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed()
            {
                if (requireActivity() instanceof YinzActivity)
                    ((YinzActivity) requireActivity()).handleBackPress();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

        if (getArguments() != null)
        {
            if (getArguments().containsKey(KEY_FEATURE_ID))
                this.featureId = getArguments().getString(KEY_FEATURE_ID, null);

            if (getArguments().containsKey(KEY_FLOW_TYPE))
                this.flowType = getArguments().getString(KEY_FLOW_TYPE, null);

            if (getArguments().containsKey(KEY_PERSONALIZATION_ID))
                this.personalizationId = getArguments().getString(KEY_PERSONALIZATION_ID, null);

            // newInstance always stores this key, even with a null id; only a named slide limits
            // the flow to that one slide, otherwise every slide is shown from the first.
            if (getArguments().containsKey(KEY_SLIDE_ID))
            {
                this.slideId = getArguments().getString(KEY_SLIDE_ID, null);
                this.showAll = TextUtils.isEmpty(this.slideId);
            }

            if (getArguments().containsKey(KEY_SKIP_PERSONALIZATION))
                this.skipPersonalization = getArguments().getBoolean(KEY_SKIP_PERSONALIZATION);
        }

        // With skip set, personalization stays null, so every later branch that would show slides
        // moves to the next page instead.
        if (this.skipPersonalization)
            this.personalization = null;
        else
        {
            // Get user's relevant personalization
            List<Personalization> personalizations = BelravelAccountManager.getPersonalizations();
            // With an id, the loop keeps the last entry whose id matches and leaves
            // personalization null if none does; without an id the first entry is used, e.g. ids
            // [a, b] and no id given picks a.
            if (!TextUtils.isEmpty(this.personalizationId))
            {
                for (Personalization p : personalizations)
                {
                    if (p.getId().equals(this.personalizationId))
                    {
                        this.personalization = p;
                    }
                }
            }
            else if (personalizations.size() > 0)
            {
                this.personalization = personalizations.get(0);
            }
        }

        // Go to the view for the relevant flow

        // Landing page feature
        if (!TextUtils.isEmpty(this.featureId))
        {
            // A non-null intent starts the landing page, and the rest waits for onActivityResult
            // with request code 65477; a null intent falls through to slides or to the next page.
            Intent intent = BelravelAccountManager.initLandingPage(getContext(), this.featureId, null, true);
            if(intent != null)
            {
                startActivityForResult(intent, 65477);
                return;
            }

            if (this.personalization != null)
                goThroughPersonalizations();
            else if (embeddableFragmentListener != null)
                embeddableFragmentListener.embeddedSendToNextPage();
        }

        // Registration page
        else if (!TextUtils.isEmpty(this.flowType))
        {
            Intent intent = new Intent(this.activity, YCRegisterAccountActivity.class);
            // valueOf throws IllegalArgumentException when the string names no constant; UNKNOWN
            // adds no workflow extra but still launches registration.
            WorkflowType type = WorkflowType.valueOf(this.flowType);
            if (type != WorkflowType.UNKNOWN)
                intent.putExtra("belravel registration workflow", BelravelAccountManager.getWorkflow(type));

            intent.putExtra("sso feature embedded", true);
            intent.putExtra("sso register custom ui", true);
            // The outcome comes back in onActivityResult under request code 65457.
            startActivityForResult(intent, 65457);
            return;
        }

        // Personalization
        else if(this.personalization != null)
        {
            goThroughPersonalizations();
        }

        // Nothing to display; move next
        else if (embeddableFragmentListener != null)
        {
            embeddableFragmentListener.embeddedSendToNextPage();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_sso_wrapper, container, false);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so that calls made after detaching reach no stale host.
        this.embeddableFragmentListener = null;
    }

    /**
     * Each call moves one step: the first call picks the named slide or the first slide, and later
     * calls follow getNextSlide only when showAll is set and the name resolves. For example,
     * slides A then B with no slide id: call one shows A, call two shows B, and call three finds
     * no next slide and sends the parent on.
     */
    private void goThroughPersonalizations()
    {
        if (this.personalization != null)
        {
            if (this.currentSlide == null)
            {
                // User doesn't have a slide
                if (!TextUtils.isEmpty(this.slideId))
                {
                    // A name that matches no slide leaves currentSlide null, which the check below
                    // turns into a move to the next page.
                    this.currentSlide = this.personalization.getSlideByName(this.slideId);
                }

                // User should view the first slide of the personalization
                else
                {
                    this.currentSlide = this.personalization.getFirstSlide();
                }
            }

            // User has a slide
            else
            {
                // There are more slides
                if (this.showAll && this.currentSlide.getNextSlide() != null && this.personalization.getSlideByName(this.currentSlide.getNextSlide()) != null)
                {
                    this.currentSlide = this.personalization.getSlideByName(this.currentSlide.getNextSlide());
                }

                // Personalization is complete
                else
                {
                    if (embeddableFragmentListener != null)
                    {
                        embeddableFragmentListener.embeddedSendToNextPage();
                    }
                    return;
                }
            }
        }

        if (this.currentSlide != null)
        {
            // Assign the slide to a child-view of the wrapper fragment
            this.activity.runOnUiThread(() -> {
                getChildFragmentManager().beginTransaction()
                        .addToBackStack(null)
                        .replace(R.id.sso_wrapper_container, SSOPersonalizationFragment.newInstance(this.currentSlide))
                        .commit();
            });
        }
        else
        {
            if (embeddableFragmentListener != null)
            {
                embeddableFragmentListener.embeddedSendToNextPage();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only the codes listed below are acted on; any other result or request code does nothing
        // and leaves the fragment as it is.
        if (requestCode == 65477)
        {
            if (resultCode == Activity.RESULT_CANCELED)
            {
                if (this.embeddableFragmentListener != null)
                    this.embeddableFragmentListener.embeddedReturnToPreviousPage();
                return;
            }
            else if (resultCode == 333)
            {
                if (this.skipPersonalization || this.personalization == null)
                {
                    if (this.embeddableFragmentListener != null)
                        this.embeddableFragmentListener.embeddedSendToNextPage();
                }
                else
                    goThroughPersonalizations();
                return;
            }
            else if (resultCode == 9586)
            {
                if (this.embeddableFragmentListener != null)
                    this.embeddableFragmentListener.embeddedSendToNextPage();
                return;
            }
            else if (resultCode == 334)
            {
                if (this.embeddableFragmentListener != null)
                    this.embeddableFragmentListener.embeddedReturnToPreviousPage();
                return;
            }
        }
        else if (requestCode == 65457)
        {
            // Registration handles only cancel and 333; as with the landing page, cancel returns
            // the parent to its previous page.
            if (resultCode == Activity.RESULT_CANCELED)
            {
                if (this.embeddableFragmentListener != null)
                    this.embeddableFragmentListener.embeddedReturnToPreviousPage();
                return;
            }
            else if (resultCode == 333)
            {
                if (this.skipPersonalization || this.personalization == null)
                {
                    if (this.embeddableFragmentListener != null)
                        this.embeddableFragmentListener.embeddedSendToNextPage();
                }
                else
                    goThroughPersonalizations();
                return;
            }
        }


    }

    @Override
    public void embeddedSendToNextPage()
    {
        // Without a personalization there is nothing to advance, so the event is passed upward
        // unchanged.
        if (this.skipPersonalization || this.personalization == null)
        {
            if (this.embeddableFragmentListener != null)
                this.embeddableFragmentListener.embeddedSendToNextPage();
            return;
        }

        goThroughPersonalizations();
    }

    @Override
    public void embeddedReturnToPreviousPage()
    {
        // Only the child back stack changes here; currentSlide keeps its value, so the next
        // advance starts from the slide that was last chosen.
        this.getChildFragmentManager().popBackStack();
    }
}
