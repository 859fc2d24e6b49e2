package com.belravel.common.android.fragment;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.mode.Mode;
import com.belravel.common.android.mode.ModeManager;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.RxBus;

import rx.Subscription;
import rx.functions.Action1;

/**
 * A Fragment that shows different modes, and allows user to switch between them manually
 */
@Deprecated
public class ModeSwitcherFragment extends Fragment implements View.OnClickListener, Action1<ModeUpdateRxEvent> {
    /**
     * Layout resource ids for the switcher, its item container and each mode item. The host must
     * assign them before onCreateView runs, because they are inflated and looked up directly.
     */
    private static final String TAG = ModeSwitcherFragment.class.getSimpleName();

    private boolean contentsLoaded;
    private Subscription modeUpdateSubscription;

    public static int RESOURCE_LAYOUT_ID_MODE_SWITCHER_LAYOUT;
    public static int RESOURCE_LAYOUT_ID_MODE_SWITCHER_INSIDE_CONTAINER_LAYOUT;
    public static int RESOURCE_LAYOUT_ID_MODE_SWITCHER_ITEM_LAYOUT;

    /**
     * Static method to create a new ModeSwitcherFragment instance
     * @return ModeSwitcherFragment
     */
    public static ModeSwitcherFragment newInstance() {
        return new ModeSwitcherFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUserVisibleHint(false);
        // Registers this fragment as a listener on the named mode-update bus. call() then runs for
        // each ModeUpdateRxEvent, until onDestroy.
        modeUpdateSubscription = RxBus.getNamedInstance("MODE_UPDATE_BUS").register(ModeUpdateRxEvent.class, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        modeUpdateSubscription.unsubscribe();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //inflate the whole layout, which is mostly empty for now
        View mainView = inflater.inflate(RESOURCE_LAYOUT_ID_MODE_SWITCHER_LAYOUT, container, false);

        //regenerate inner contents of the UI
        contentsLoaded = false;
        // contentsLoaded is cleared first, so a freshly inflated view always gets its mode items
        // built.
        generateViews(mainView);

        return mainView;
    }

    /**
     * method called to refresh UI contents, in particular to recreate views for modes
     *
     * @param mainView - View containing the mode container that has already been inflated
     */
    private synchronized void generateViews(View mainView) {

        // Does nothing unless the view exists and the host is a YinzMenuActivity. getView() may be
        // null when an update arrives before onCreateView.
        if (mainView != null && getActivity() != null && getActivity() instanceof YinzMenuActivity) {
            //if the given view is valid, update it based on the modes
            YinzMenuActivity menuActivity = ((YinzMenuActivity) getActivity());

            //get the container to put stuff into
            ViewGroup containerView = (ViewGroup) mainView.findViewById(RESOURCE_LAYOUT_ID_MODE_SWITCHER_INSIDE_CONTAINER_LAYOUT);

            //inflater used to create new elements
            LayoutInflater inflater = LayoutInflater.from(getActivity());

            // Returning here on contentsLoaded makes repeat calls do nothing once items exist.
            if (!isAdded() || containerView == null || contentsLoaded) {
                return;
            }

            //clears the contents
            containerView.removeAllViews();
            for (Mode mode : ModeManager.getModes()) {
                // The flag is set only when at least one mode exists. With an empty list it stays
                // false, so the next mode update retries the build.
                contentsLoaded = true;
                //for each mode, inflate an image view with appropriate tag and listener
                ImageView view = (ImageView) inflater.inflate(RESOURCE_LAYOUT_ID_MODE_SWITCHER_ITEM_LAYOUT, containerView, false);

                Picasso.get().load(mode.getTitlebarLogoUrl()).into(view);

                //since the mode ID isn't necessarily a real id (ex: String instead of int), we have to generate a fake id (no conflicts beyond that, since the view remains only within the container)
                // we also need to make sure that the id exists
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    view.setId(View.generateViewId());
                } else {
                    // Before API 17 the view id comes from the mode id's hash. Later APIs use a
                    // generated id.
                    view.setId(mode.getId().hashCode());
                }

                // onClick reads this tag back to pick the mode. Views without a tag are ignored
                // there.
                view.setTag(mode); //store the mode object to be used when a mode is selected
                view.setOnClickListener(this);

                containerView.addView(view);
            }
        }
    }

    @Override
    public void onClick(View button) {
        if (button.getTag() != null) {
            ModeManager.setCurrentMode((Mode) button.getTag());
        }
    }

    @Override
    public void call(ModeUpdateRxEvent modeUpdateRxEvent) {
        Log.d(TAG, "rxCall received");
        // Only rebuilds while nothing is loaded. Once items exist, later mode updates leave the
        // list unchanged.
        if (!contentsLoaded) {
            generateViews(getView());
        }
    }
}
