/*
 * Keeps one process-wide set of onboarding pages, loaded either from an XML config fetched over
 * HTTP or from a bundled config file. Both loads filter the Item nodes by platform and form factor
 * and publish the result through LiveData. The ids of viewed pages are stored in shared
 * preferences as one comma-joined string, and that string drives both the filtering and the
 * pages-to-show flag. One of the init methods must run before getInstance returns anything. Only
 * the first init creates the instance and loads; later calls only replace the unacked flag and the
 * action factory.
 */
package com.belravel.common.android.onboarding;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.network.OkConnectionFactory;
import com.belravel.common.android.onboarding.interfaces.OnboardingConfig;
import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.config.BaseConfig;
import com.belravel.common.android.util.config.ConfigLoader;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LegacyOnboardingConfig implements OnboardingConfig {

    private static final String SHARED_PREFS_NAME = "OnboardingSharedPrefs";

    private static final String VIEWED_PAGES = "OnboardingConfig.VIEWED_PAGES";

    private static final String TAG = "LegacyOnboardingConfig";

    /**
     * Set to true only when initForCustomOnboarding creates the instance.
     */
    private boolean usesCustomOnboarding = false;


    /**
     * Opt in preferences for pre-SDK23 devices.
     */
    private static final String LOCATION_OPT_IN_PREF_NAME = "LOCATION_OPT_IN_PREF_NAME";
    private static final String LOCATION_OPT_IN_PREF_FILE = "LOCATION_OPT_IN_PREF_FILE file name";

    /**
     * Holds null until a load completes. The getters below call getValue() and use the list
     * directly, so they need a finished load.
     */
    private MutableLiveData<List<OnboardingPage>> mOnboardingPages = new MutableLiveData<>();
    private OnboardingPageActionFactory mPageActionFactory;
    private boolean mLoadOnlyUnackedPages;
    /**
     * Filtered page count captured at load time. getNumberOfPages instead reads the current
     * LiveData value.
     */
    private int mTotalNumberOfPages;
    /**
     * Every page that passes the platform and form-factor filters, whatever its viewed or opt-in
     * state. hasPage reads this list, and it is only ever appended to.
     */
    private List<OnboardingPage> mAllPages = new ArrayList<>();
    /**
     * Recomputed by each load and cleared by markAllAsViewed.
     */
    private boolean mHasOnboardingPagestoShow;

    /**
     * The Node parsed from the body on success, an empty Node if reading the body throws, or null
     * on a non-success status or a failed call. Callers skip a null result.
     */
    private static Observable<Node> getOnboardingConfigNodeObservable(final String configServerUrl) {

        return Observable.fromCallable(new Callable<Node>() {
            @Override
            public Node call() throws Exception {
                // getCachedClient falls back to the plain client when no internal cache has been
                // set.
                OkHttpClient cachedClient = OkConnectionFactory.getCachedClient();

                Request request = new Request.Builder()
                        .url(configServerUrl + "/Config/Onboarding?os=Android&app_version=" + ConnectionFactory.DEFAULT_PARAMETERS.get("app_version"))
                        .headers(ConnectionFactory.validHeadersFrom(Collections.EMPTY_MAP))
                        .build();


                try {
                    DLog.v("RxLoad", "Requesting: " + request.url().toString());

                    Response response = cachedClient.newCall(request).execute();

                    if(response.isSuccessful()) {
                        try {
                            return NodeFactory.nodeFromBytes(response.body().bytes());
                        } catch (IOException e) {
                            return new Node();
                        }
                    }
                    // Only reached on a non-success status, because a successful response returns
                    // above.
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                return null;
            }
        });
    }

    /**
     * Stays null until an init method or initForCustomOnboarding runs.
     */
    private static LegacyOnboardingConfig instance;

    public static LegacyOnboardingConfig getInstance() {
        return instance;
    }

    public LiveData<List<OnboardingPage>> getOnboardingPages(){
        return mOnboardingPages;
    }

    @Override
    public boolean hasOnBoardingPagesToShow() {
        return mHasOnboardingPagestoShow;
    }

    public static void init(final Context context, final boolean shouldLoad, final String configServerUrl, final OnboardingSettingsChecker checker, final OnboardingPageActionFactory pageActionFactory) {
        // Defaults to loading only unacknowledged pages.
        init(context, shouldLoad, configServerUrl, checker, pageActionFactory, true);
    }

    public static void init(final Context context, final boolean shouldLoad, final String configServerUrl, final OnboardingSettingsChecker checker, final OnboardingPageActionFactory pageActionFactory, final boolean loadOnlyUnAckedPages) {
        // A second call skips creation and loading but still overwrites the two fields set after
        // this block.
        if(instance == null) {
            instance = new LegacyOnboardingConfig();
            if (shouldLoad) {
                // The fetch runs on the io scheduler and the result arrives on the main thread,
                // which LiveData.setValue in loadOnBoardingPages requires.
                getOnboardingConfigNodeObservable(configServerUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Node>() {
                            @Override
                            public void call(Node node) {
                                if (node == null) {
                                    return;
                                }
                                loadOnBoardingPages(context, node, checker, loadOnlyUnAckedPages);
                            }
                        });
            }
        }
        // The asynchronous load uses its captured loadOnlyUnAckedPages argument, not this field.
        instance.mLoadOnlyUnackedPages = loadOnlyUnAckedPages;
        instance.mPageActionFactory = pageActionFactory;
    }


    public static void initFromConfigFile(final Context context,
                                          final boolean shouldLoad,
                                          final String configFileName,
                                          final OnboardingSettingsChecker checker,
                                          final OnboardingPageActionFactory pageActionFactory,
                                          final boolean loadOnlyUnAckedPages) {
        if(instance == null) {
            instance = new LegacyOnboardingConfig();
            // Loads synchronously on the calling thread, so this must be called from the main
            // thread for setValue to succeed.
            if (shouldLoad) {

                String actualFileName = configFileName;
                // A null or empty name falls back to "onboarding".
                if(TextUtils.isEmpty(actualFileName)){
                    actualFileName = "onboarding";
                }

                Node config = ConfigLoader.retrieveConfig(actualFileName);
                loadOnBoardingPages(context, config, checker, loadOnlyUnAckedPages);
            }
        }
        instance.mLoadOnlyUnackedPages = loadOnlyUnAckedPages;
        instance.mPageActionFactory = pageActionFactory;
    }



    private static void loadOnBoardingPages(final Context context,
                                                                                      Node configNode,
                                            final OnboardingSettingsChecker checker,
                                            final boolean loadOnlyUnackedPages) {


        // The index passed to OnboardingPage.create is the position among all Item children,
        // including ones that are filtered out.
        final List<Node> nodes = configNode.getChildrenWithName("Item");
        final SharedPreferences sharedPrefs = getSharedPreferences(context);
        final List<String> viewedPages = loadViewedPages(sharedPrefs);
        // Reset before the scan so a reload starts from no pages to show.
        instance.mHasOnboardingPagestoShow = false;

        ArrayList<OnboardingPage> filteredList = new ArrayList<>();

        for (int i = 0; i < nodes.size(); i++) {
            Node data = nodes.get(i);
            // "t" on tablets, "m" otherwise. A page is kept if it has no Platforms attribute or
            // its value contains 'A' or 'a' (for example "iA" passes and "i" does not).
            // FormFactors must equal the constant exactly, so "mt" matches neither.
            String formFactorConstant = (BaseConfig.isTABLET ? "t" : "m");

            //Check if we should show this page on this platform(Android)
            if(!data.hasAttributeWithName("Platforms")
                    || (data.hasAttributeWithName("Platforms")
                    && (data.getAttributeWithName("Platforms").contains("A") || data.getAttributeWithName("Platforms").contains("a")))) {

                //Filter by form factor if specified
                if(!data.hasAttributeWithName("FormFactors")
                        || (data.hasAttributeWithName("FormFactors") && data.getAttributeWithName("FormFactors").equals(formFactorConstant))) {
                    OnboardingPage page = OnboardingPage.create(data, i);
                    instance.mAllPages.add(page);
                    // In unacked mode a page is listed only if its id was never viewed and the
                    // checker reports no opt-in for its action. Otherwise every page is listed,
                    // and the flag only records whether any page is still unviewed.
                    if(loadOnlyUnackedPages){
                        if (!viewedPages.contains(page.id) && !checker.hasOptedIn(page.action)) {
                            filteredList.add(page);
                            instance.mHasOnboardingPagestoShow = true;
                        }
                    }else{
                        filteredList.add(page);
                        if(!viewedPages.contains(page.id)){
                            instance.mHasOnboardingPagestoShow = true;
                        }
                    }
                }
            }
        }
        instance.mOnboardingPages.setValue(filteredList);
        // Equal to filteredList.size().
        instance.mTotalNumberOfPages = instance.mOnboardingPages.getValue().size();
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }




    /**
     * Ids are split on commas, so an id that contains a comma comes back as several entries. For
     * example, "a,b" becomes [a, b].
     */
    private static List<String> loadViewedPages(SharedPreferences sharedPref){
        String viewedPageString = sharedPref.getString(VIEWED_PAGES, null);
        if(viewedPageString != null){
            String[] array = viewedPageString.split(",");
            return new ArrayList<>(Arrays.asList(array));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Rewrites the whole list with the id appended, for example "a,b" plus c gives "a,b,c".
     * Existing duplicates are kept.
     */
    public void viewedPage(Context context, String id) {
        //Load viewed
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        StringBuilder sb = new StringBuilder();
        for(String page: viewedPages){
            sb.append(page).append(",");
        }
        sb.append(id);

        //Update prefs
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(VIEWED_PAGES, sb.toString());
        editor.apply();

    }

    /**
     * Adds only the ids of the filtered pages, not mAllPages, to the stored list. Ids already
     * stored are appended again.
     */
    public void markAllAsViewed(Context context) {
        mHasOnboardingPagestoShow = false;
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        // Needs a completed load, because the loop below iterates this value directly.
        List<OnboardingPage> onboardingPages = mOnboardingPages.getValue();
        for(OnboardingPage onboardingPage: onboardingPages){
            viewedPages.add(onboardingPage.id);
        }
        SharedPreferences.Editor editor = getSharedPreferences(context).edit();
        editor.putString(VIEWED_PAGES, TextUtils.join(",", viewedPages));
        editor.apply();
    }

    public OnboardingPage getPage(int index){
        List<OnboardingPage> onboardingPages = mOnboardingPages.getValue();
        return onboardingPages.get(index);
    }

    public int getTotalNumberOfPages(){
        return mTotalNumberOfPages;
    }

    public int getNumberOfPages() {
        return mOnboardingPages.getValue().size();
    }

    public OnboardingPageActionFactory getPageActionFactory() {
        return mPageActionFactory;
    }

    /**
     * Reads preferences fresh each call and returns pages in config order. Returns null when every
     * filtered page has been viewed.
     */
    public OnboardingPage getFirstNonViewedPage(Context context){
        List<String> viewedPages = loadViewedPages(getSharedPreferences(context));
        List<OnboardingPage> onboardingPages = mOnboardingPages.getValue();
        for(OnboardingPage onboardingPage: onboardingPages){
            if(!viewedPages.contains(onboardingPage.id)) return onboardingPage;
        }
        return null;
    }

    /**
     * Compares against the enum constant name of each page's action, so action must be non-null.
     * Returns null when no filtered page matches.
     */
    public OnboardingPage getPage(String action) {
        List<OnboardingPage> onboardingPages = mOnboardingPages.getValue();
        for(OnboardingPage onboardingPage: onboardingPages){
            if(action.equals(onboardingPage.action.name())) return onboardingPage;
        }
        return null;
    }

    @Override
    public boolean hasPage(OnboardingPage.PageActionType actionType) {

        if(!YinzMenuActivity.ONBOARDING_ENABLED){
            return false;
        }

        if(mAllPages.size() == 0){
            return false;
        }

        for(OnboardingPage onboardingPage: mAllPages){
            if(onboardingPage.action == actionType) return true;
        }
        return false;
    }

    /**
     * Creates an instance with no pages and leaves mOnboardingPages null. It has no effect if an
     * instance already exists.
     */
    public static void initForCustomOnboarding() {
        if (instance == null) {
            instance = new LegacyOnboardingConfig();
            instance.usesCustomOnboarding = true;
        }
    }

    public boolean usesCustomOnboarding() {
        return usesCustomOnboarding;
    }

    public static void preSDK23OptInLocation(Context context, boolean optIn){
        SharedPreferences preferences = context.getSharedPreferences(LOCATION_OPT_IN_PREF_FILE, Context.MODE_PRIVATE);
        // commit writes synchronously, unlike the apply calls used for viewed pages.
        preferences.edit().putBoolean(LOCATION_OPT_IN_PREF_NAME, optIn).commit();
    }

    public static boolean preSDK23IsLocationOptedIn(Context context){
        SharedPreferences preferences = context.getSharedPreferences(LOCATION_OPT_IN_PREF_FILE, Context.MODE_PRIVATE);
        // Defaults to false when nothing has been stored.
        return preferences.getBoolean(LOCATION_OPT_IN_PREF_NAME, false);
    }

}
