/*
 * Keeps the app's mode state in static fields: the mode list, the current and default modes, the
 * display style, the prompt and the switcher URL. init() makes the given default current at once,
 * then fetches the mode XML on an IO thread, caches it in SharedPreferences and delivers the
 * parsed modes on the main thread. If the fetch or the parse fails, the cached XML is parsed
 * instead. Either path then picks a mode and notifies the load listener. setCurrentMode updates
 * the request parameters and the analytics id, may save the mode id, calls the active switch
 * listener and posts refresh events that the switcher fragment handles.
 */
package com.belravel.common.android.mode;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.bus.events.ForceRefreshDataEvent;
import com.belravel.common.android.bus.events.ForceRefreshNavMenuEvent;
import com.belravel.common.android.bus.events.ModeUpdateRxEvent;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.RxBus;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ModeManager {

    private static final String TAG = ModeManager.class.getSimpleName();

    private static Mode defaultMode;

    /**
     * Set to true as soon as init() starts, before the fetch finishes, and set back to false when
     * a load yields no modes.
     */
    public static boolean isInitialized = false;

    private static Mode currentMode;

    /**
     * Held weakly, and preferences are created from it on first use, so the Context passed to init
     * must still be reachable at that point.
     */
    private static WeakReference<Context> context;

    /**
     * Volatile because the load callable writes it on an IO thread while other threads read it; it
     * keeps this built-in value until a config supplies ModeSwitchUrl.
     */
    private static volatile String modeSwitchUrl = "yc://feature/CARDS?path=/Card/ModeSelect&majorResource=CHANGE_VENUE&title=CHANGE VENUE";

    public static OnModeSwitchListener onModeSwitchListener;

    /**
     * When true, switches made outside loading are saved, and loading restores the saved mode.
     */
    private static boolean persistMode = false;

    private static final String PREFS_APP_MODE = "PREF_APP_MODE";
    private static final String KEY_MODE_ID = "PREF_KEY_MODE_ID";
    private static final String KEY_MODE_FILE = "static_app_modes";

    /**
     * Set by getModeWithId when modes are not loaded yet; the load callbacks apply it and then
     * clear it.
     */
    private static String targetMode;
    private static String featureYCUrl;

    private static SharedPreferences preferences;

    private static ModeType modeType = ModeType.DROPDOWN;
    private static String modePrompt = "";

    private static List<Mode> modes = new ArrayList<>();

    public static OnModesLoadCompleteListener onModeLoadListener;

    /**
     * Holds every registered switch listener; after a removal, onModeSwitchListener is set to the
     * top entry.
     */
    private static Stack<OnModeSwitchListener> modeswitchListenerStack = new Stack<>();

    private static String appModesUrl;

    public static String getModeSwitchUrl() {
        return modeSwitchUrl;
    }

    public static void init(final String url, Context ctx, Mode defaultMode) {
        Log.w(TAG, "Initializing ModeManager");
        ModeManager.defaultMode = defaultMode;

        isInitialized = true;
        context = new WeakReference<>(ctx);

        // Only before any modes are loaded does the given default become current and set the mode
        // parameter and analytics id; a later init keeps the current mode until the new list
        // arrives.
        if (modes.size() == 0) {
            currentMode = ModeManager.defaultMode;
            AnalyticsManager.setTeamId(currentMode.getId());
            ConnectionFactory.DEFAULT_PARAMETERS.put("mode", currentMode.getId());
        }

        // The default parameters, including the mode set just above, are added to the config URL.
        appModesUrl = ConnectionFactory.addQueryParameters(url, ConnectionFactory.DEFAULT_PARAMETERS);

        Observable.fromCallable(new Callable<List<Mode>>() {
            @Override
            public List<Mode> call() throws Exception {
                com.belravel.common.android.xml.Node modes;
                // Runs on Schedulers.io(). Any exception from the network read or the parsing goes
                // to onError instead of onNext.
                modes = NodeFactory.nodeFromBytes(ConnectionFactory.getConnection(appModesUrl, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false).data);
                saveConfig(modes);

                // These static settings are assigned on the IO thread, while the mode list itself
                // is assigned later on the main thread in onNext.
                modeSwitchUrl = modes.getAttributeWithName("ModeSwitchUrl");

                persistMode = modes.getBooleanAttributeWithName("PersistMode");
                modeType = ModeType.getModeTypeFromString(modes.getAttributeWithName("Style"));
                modePrompt = modes.getAttributeWithName("Prompt");

                List<Mode> myModes = new ArrayList<>();
                for (com.belravel.common.android.xml.Node node : modes.getChildrenWithName("Mode")){
                    myModes.add(new Mode(node));
                }
                return myModes;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Mode>>() {
            
            @Override
            public void onCompleted() {

            }

            // Replaces the existing list with the saved modes. An empty saved
            // config has no Mode children and leaves the manager uninitialised.
            @Override
            public void onError(Throwable e) {
                // Fall back to the last saved mode config
                Log.w(TAG, "onError");
                Node node = getSavedConfig();
                List<Node> children = node.getChildrenWithName("Mode");
                modes = new ArrayList<>();
                for (Node child : children) {
                    modes.add(new Mode(child));
                }

                if (modes.size() == 0) {
                    isInitialized = false;
                    return;
                }

                modeSwitchUrl = node.getAttributeWithName("ModeSwitchUrl");
                persistMode = node.getBooleanAttributeWithName("PersistMode");
                modeType = ModeType.getModeTypeFromString(node.getAttributeWithName("Style"));
                modePrompt = node.getAttributeWithName("Prompt");

                // Unlike onNext, this path does not pick the default again from the list, so the
                // mode from init is still current when these rules are checked.
                for (final Mode ml : modes) {
                    // The scan stops at the first mode that meets any rule. For example, with the
                    // cached list [A default, B], B saved, and init's default X current, A comes
                    // first and passes the default rule, so B is not restored.
                    if (persistMode && ml.getId().equals(getLastStoredMode().getId()) && targetMode == null) {
                        Log.w(TAG, "Setting mode: " + ml.getId());
                        setCurrentMode(ml, true);//persisting mode setting is from load, don't re-trigger feature load
                        break;
                    }


                    if (ml.isDefault() && !ml.getId().equals(currentMode.getId()) && targetMode == null) {
                        Log.w(TAG, "Setting mode: " + ml.getId());
                        setCurrentMode(ml, true);//persisting mode setting is from load, don't re-trigger feature load
                        break;
                    }

                    if (ml.getId().equals(targetMode)) {
                        Log.w(TAG, "Setting mode: " + ml.getId());
                        setCurrentMode(ml, true);//persisting mode setting is from load, don't re-trigger feature load
                        break;
                    }
                }

                // The pending target is cleared even when no mode matched it, so it does not carry
                // over to the next load.
                targetMode = null;

                if (onModeLoadListener != null) {
                    onModeLoadListener.onModesLoadComplete();
                }

                Log.d(TAG, "onError() called with: e = [" + modes.size() + "]");
            }

            @Override
            public void onNext(List<Mode> modesList) {
                Log.w(TAG, "onNext with modes: " + modesList);
                modes = modesList;

                // With an empty list, the manager marks itself uninitialised and returns without
                // choosing a mode or notifying the load listener.
                if (modes.size() == 0) {
                    isInitialized = false;
                    return;
                }

                // The first mode marked as default replaces init's default and becomes current
                // directly, not through setCurrentMode, so no listener call or bus event fires for
                // it.
                for (Mode ml : modes) {
                    if (ml.isDefault()) {
                        ModeManager.defaultMode = ml;
                        currentMode = ModeManager.defaultMode;
                        ConnectionFactory.DEFAULT_PARAMETERS.put("mode", currentMode.getId());
                        AnalyticsManager.setTeamId(currentMode.getId());
                        break;
                    }
                }

                for (final Mode ml : modes) {
                    // The modes are checked in list order and the scan stops at the first one that
                    // is the saved mode, a default that differs from the current mode, or the
                    // pending target; the first two rules apply only when no target is pending.
                    // For example, with [A default, B] and B saved, A is already current and fails
                    // the default rule, so B is restored.
                    if (persistMode && ml.getId().equals(getLastStoredMode().getId()) && targetMode == null) {
                        Log.w(TAG, "Setting mode: " + ml.getId());
                        setCurrentMode(ml, true);//persisting mode setting is from load, don't re-trigger feature load
                        break;
                    }


                    if (ml.isDefault() && !ml.getId().equals(currentMode.getId()) && targetMode == null) {
                        Log.w(TAG, "Setting mode: " + ml.getId());
                        setCurrentMode(ml, true);//persisting mode setting is from load, don't re-trigger feature load
                        break;
                    }

                    if (ml.getId().equals(targetMode)) {
                        Log.w(TAG, "Setting mode: " + ml.getId());
                        setCurrentMode(ml, true);//persisting mode setting is from load, don't re-trigger feature load
                        break;
                    }
                }

                targetMode = null;
                // Both pending values are cleared once loading has finished, whether or not they
                // matched a mode.
                featureYCUrl = null;

                if (onModeLoadListener != null) {
                    onModeLoadListener.onModesLoadComplete();
                }
            }
        });
    }

    /**
     * The newest listener becomes the active one and is pushed on the stack; adding the same
     * listener twice puts it on the stack twice.
     */
    public static void setOnModeSwitchListener(OnModeSwitchListener l) {
        onModeSwitchListener = l;
        modeswitchListenerStack.add(onModeSwitchListener);
    }

    /**
     * The active listener is reset to the top of the stack only while at least one remains.
     * Otherwise it keeps its current value.
     */
    public static void removeOnModeSwitchListener(OnModeSwitchListener l) {
        // Stack.remove(Object) drops only the first occurrence of l.
        modeswitchListenerStack.remove(l);
        if(modeswitchListenerStack.size() > 0)
            onModeSwitchListener = modeswitchListenerStack.get(modeswitchListenerStack.size()-1);
    }

    public static void setOnModeLoadListener(OnModesLoadCompleteListener l) {
        onModeLoadListener = l;
    }

    public static OnModesLoadCompleteListener getOnModeLoadListener() {
        return onModeLoadListener;
    }

    public static Mode getCurrentMode() {
        return currentMode;
    }

    public static void setCurrentMode(final Mode m) {
        setCurrentMode(m, false);
    }

     /**
      * A switch happens for a non-null mode whose id differs from the current one, or for any
      * non-null mode when isFromLoad is true; a call outside loading is ignored while currentMode
      * is null. The mode parameter and analytics id are updated before the listener runs, so any
      * request the listener makes carries the new mode. ModeUpdateRxEvent is posted last, after
      * the data and nav-menu refresh events.
      */
     public static void setCurrentMode(final Mode m, final boolean isFromLoad) {
        if (m != null
                && ((currentMode != null && !m.getId().equals(currentMode.getId()))
                    || isFromLoad)) {
            Log.w(TAG, "Changing mode. Old:" + currentMode + ", New:" + m);
            currentMode = m;

            ConnectionFactory.DEFAULT_PARAMETERS.put("mode", currentMode.getId());
            AnalyticsManager.setTeamId(currentMode.getId());
            // Only switches made outside loading are saved, so restoring a saved mode never writes
            // it again.
            if(persistMode && !isFromLoad) {
                persistCurrentMode();
            }
            if(onModeSwitchListener != null) {
                // featureYCUrl is the URL recorded by getModeWithId before modes loaded, or null
                // once onNext has cleared it.
                onModeSwitchListener.onModeSwitched(m, featureYCUrl, isFromLoad);
            }

            RxBus.getNamedInstance("MODE_UPDATE_BUS").post(new ForceRefreshDataEvent());
            RxBus.getInstance().post(new ForceRefreshNavMenuEvent());
            RxBus.getNamedInstance("MODE_UPDATE_BUS").post(new ModeUpdateRxEvent());
        }
    }

    /**
     * Requires currentMode to be non-null; apply() writes to disk asynchronously.
     */
    public static void persistCurrentMode() {
        if (preferences == null) {
            preferences = context.get().getSharedPreferences(PREFS_APP_MODE, Context.MODE_PRIVATE);
        }
        preferences.edit().putString(KEY_MODE_ID, currentMode.getId()).apply();
    }

    /**
     * Returns the saved mode when an id is stored and modes are loaded, and defaultMode otherwise;
     * a saved id that is no longer in the list also resolves to defaultMode through getModeWithId.
     */
    private static Mode getLastStoredMode() {
        if (preferences == null) {
            preferences = context.get().getSharedPreferences(PREFS_APP_MODE, Context.MODE_PRIVATE);
        }
        String lastMode = preferences.getString(KEY_MODE_ID, null);
        if (lastMode != null && !modes.isEmpty()) {
            return getModeWithId(lastMode);
        }

        return defaultMode;
    }

    public static Mode getModeWithId(String modeId) {
        return getModeWithId(modeId, null);
    }

    /**
     * Before modes load, this records the request and returns null. After that it returns the mode
     * with a matching id, or defaultMode for an empty or unknown id. For example, with [A, B], "B"
     * returns B while "C" or "" returns the default. The feature URL is stored only in the
     * not-loaded case.
     */
    public static Mode getModeWithId(String modeId, String featureYCUrl) {
        Mode returnMode = defaultMode;
        if (modes.size() == 0) {
            // Modes not loaded yet: remember the request so it is applied once loading finishes
            targetMode = modeId;
            ModeManager.featureYCUrl = featureYCUrl;
            DLog.v(TAG, "Returning Mode: null and setting ycurl: " + featureYCUrl);
            return null;
        }

        if (!TextUtils.isEmpty(modeId)) {
            for (Mode m : modes) {
                if (m.getId().equals(modeId)) {
                    returnMode = m;
                    DLog.v(TAG, "Returning Mode: " + returnMode.getId() + " and setting ycurl: " + featureYCUrl);
                    break;
                }
            }
        }

        return returnMode;
    }

    /**
     * Stores the config's network string with every "<#text/>" and "<#comment/>" token removed,
     * for getSavedConfig to parse again later.
     */
    public static void saveConfig(com.belravel.common.android.xml.Node node) {
        DLog.v(TAG, "Saving modes in a config file" + node.toNetworkString());
        getPreferences().edit()
                .putString(KEY_MODE_FILE, node.toNetworkString().replaceAll("<#text/>", "").replaceAll("<#comment/>", ""))
                .apply();
    }

    private static SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.get().getSharedPreferences(PREFS_APP_MODE, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /**
     * Returns an empty Node when nothing is cached, which has no Mode children.
     */
    public static com.belravel.common.android.xml.Node getSavedConfig() {
        String savedModes = getPreferences().getString(KEY_MODE_FILE, null);
        if (TextUtils.isEmpty(savedModes)) {
            return new com.belravel.common.android.xml.Node();
        }

        return NodeFactory.nodeFromString(savedModes);
    }

    /**
     * Returns the live list, which init's callbacks replace.
     */
    public static List<Mode> getModes(){
        return modes;
    }

    public static ModeType getModeType(){
        return modeType;
    }
    public static String getModePrompt() { return modePrompt; }

    /**
     * Called on the main thread after either load path has chosen a mode; it is not called when
     * the load finds no modes.
     */
    public interface OnModesLoadCompleteListener {
        void onModesLoadComplete();
    }

    /**
     * isFromLoad is true for switches made by loading, which setCurrentMode does not save.
     */
    public interface OnModeSwitchListener {
        void onModeSwitched(Mode mode, String featureYCUrl, final Boolean isFromLoad);
    }
}
