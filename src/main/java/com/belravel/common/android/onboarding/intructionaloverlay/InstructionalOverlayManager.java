package com.belravel.common.android.onboarding.intructionaloverlay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.belravel.common.android.fragment.YinzFragment;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.onboarding.intructionaloverlay.data.Overlay;
import com.belravel.common.android.onboarding.intructionaloverlay.data.Overlays;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.List;
import java.util.Locale;

/**
 * Manager class responsible for loading config file, storing and displaying instructional overlays
 */
public class InstructionalOverlayManager {
    // live data holders
    private static final MutableLiveData<Overlays> overlays = new MutableLiveData<>();
    // shared preferences key storing list of overlays viewed
    private static final String PREFERENCE_MAJOR_RES = "InstructionalOverlayManager sotred major res";
    // preference file name
    private static final String PREFERENCES_FILE_NAME = "InstructionalOverlayManager pref file name";
    /**
     * Set through setActivity. Overlay fragments are added to this activity's fragment manager,
     * while the preference state below is static.
     */
    private YinzMenuActivity activity;
    private static SharedPreferences preferences;
    /**
     * Semicolon-terminated ids of menu items whose overlay was already shown, for example
     * "home;scores;". It is persisted under PREFERENCE_MAJOR_RES.
     */
    private static String storedMajorResources;
    // this class is a singleton
    private static InstructionalOverlayManager instance;

    /**
     * Initializes the manager
     * @param context - an instance of Context
     * @param configUrl - URL for the overlay configuration XML file
     */
    public static void init(Context context, String configUrl){
        // Every init call reloads the stored ids and fetches the config again, even when the
        // instance already exists.
        if (instance == null){
            instance = new InstructionalOverlayManager();
        }
        preferences = context.getSharedPreferences(PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);
        storedMajorResources = preferences.getString(PREFERENCE_MAJOR_RES, "");
        // config file is loaded and parsed on a separate thread
        new Thread(){
            public void run(){
                loadConfig(configUrl);
            }
        }.start();
    }

    // loads config file
    private static void loadConfig(String configUrl){
        Connection connection = ConnectionFactory.getConnectionNoParameters(configUrl);
        // On failure nothing is posted, so overlays stays null and any observer waiting in
        // showOverlays never fires.
        if(connection.successfulResponse()){
            DLog.v("Instructional Overlay", "Successfully loaded config file");
            Node configNode = NodeFactory.nodeFromBytes(connection.data);
            overlays.postValue(new Overlays(configNode));
        } else {
            DLog.v("Instructional Overlay", "Failure loading config file");
        }
    }

    /**
     * Returns list of overlays stored in the memory
     * Overlays are loaded when init is called
     * @return - LiveData object containing list of overlays
     */
    public LiveData<Overlays> getOverlays() {
        return overlays;
    }

    /**
     * sets activity the overlays are displayed in
     * @param activity - an instance of YinzMenuActivity
     */
    public void setActivity(YinzMenuActivity activity){
        this.activity = activity;
    }

    // stores id of the viewed overlay
    private void markOverlayAsViewed(String menuItemId){
        // The trailing ';' is the separator that showOverlays looks for with id + ";".
        storedMajorResources+=menuItemId+";";
        preferences.edit().putString(PREFERENCE_MAJOR_RES, storedMajorResources).apply();
    }

    /**
     * Displays overlay associated with menu item id
     * @param menuItemId - id of the menu item
     */
    public void showOverlays(String menuItemId){
        // If the config has not arrived yet, showing waits for the first non-null value; otherwise
        // it happens at once.
        if(overlays.getValue() == null){
            Observer<Overlays> observer = new Observer<Overlays>() {
                // Captures the activity current at call time. If setActivity replaces it before
                // the config arrives, the overlay is skipped but the observer is still removed.
                private Activity previousAct = activity;
                @Override
                public void onChanged(Overlays overlays) {
                    if(overlays!=null){
                        // activity in which manager was used is still active
                        if (previousAct == activity) {
                            InstructionalOverlayManager.this.showOverlays(menuItemId, overlays);
                        }
                        // stops observing so it can be garbage collected
                        InstructionalOverlayManager.overlays.removeObserver(this);
                    }
                }
            };
            // observeForever has no lifecycle owner, so this observer stays registered until
            // onChanged removes it.
            overlays.observeForever(observer);
        } else {
            showOverlays(menuItemId, overlays.getValue());
        }
    }

    // detects proper overlay ID in the stored list and marks it as viewed
    // instantiates proper fragment
    public void showOverlays(String id, Overlays overlays){
        // The viewed check ignores case, while the overlay lookup below compares ids with exact
        // equals.
        List<Overlay> overlayList;
        //show only if overlays are loaded and the overlay for this id hasn't been viewed yet
        if(overlays != null && !(";"+storedMajorResources).toLowerCase(Locale.ROOT).contains(";"+id.toLowerCase(Locale.ROOT)+";")
            && (overlayList = overlays.getOverlayList())!=null && overlayList.size()>0){
            for (Overlay overlay: overlayList) {
                //if current overlay's ID isn't equal to passed id, go to the next overlay
                if(!overlay.getId().equals(id)){
                    continue;
                }
                // The id is marked viewed before the fragment is added, so this overlay is not
                // shown again on later calls.
                markOverlayAsViewed(id);
                //instantiate fragment
                activity.ssoFragment = InstructionalOverlayFragment.newInstance(overlay);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                //add fragment either on top of a YinzFragment or to the activity itself
                //check if there is a YinzFragment on the screen
                boolean addedOnFragment = false;
                for (Fragment supportFragment: fragmentManager.getFragments()) {
                    if(supportFragment instanceof YinzFragment){
                        //gets id of YinzFragment and uses it to place new fragment on top of it
                        fragmentManager.beginTransaction().add(supportFragment.getId(), activity.ssoFragment).commit();
                        addedOnFragment = true;
                        break;
                    }
                }
                if(!addedOnFragment) {
                    //place fragment on top of the activity
                    fragmentManager.beginTransaction().addToBackStack(null).add(YinzMenuActivity.RESOURCE_ID_SSO_FRAGMENT_CONTAINER, activity.ssoFragment).commit();
                }
            }
        }
    }

    /**
     * Obtain singleton instance for the manager
     * @return - instance of this class
     */
    public static InstructionalOverlayManager getInstance() {
        if (instance == null){
            instance = new InstructionalOverlayManager();
        }
        return instance;
    }

}
