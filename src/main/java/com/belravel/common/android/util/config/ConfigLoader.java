/*
 * Fetches XML config files listed in batches of base directories, one background thread per file,
 * and caches each response body in a private SharedPreferences file keyed by its full URL. init
 * must run first: it supplies the Context that the preferences and bundled raw resources depend
 * on, and the batch list that loadConfigs downloads and retrieveConfig derives keys from.
 * retrieveConfig parses the cached string into a Node and evicts entries that are blank or parse
 * to a childless node. With no usable cached node it falls back to a raw resource with the
 * config's name, or to an empty Node. In merged mode several configs are read as named children of
 * one cached document.
 */
package com.belravel.common.android.util.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ResourceCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This static class is responsible for loading config data from xml files on the web.
 * It takes these files and caches them to SharedPrefs.
 * Until the cache has been populated, the bundled configs are returned instead.
 */

public class ConfigLoader {


    /**
     * Set by init and used to open the preferences file and to look up raw resources, so init has
     * to run before any other method here.
     */
    private static Context context;

    /**
     * Passing null keeps the current batch list, which starts empty, so loadConfigs would then
     * fetch nothing.
     */
    public static void init(Context context, ArrayList<Batch> configBatches)
    {
        ConfigLoader.context = context;

        if (configBatches != null) {
            config_batches = configBatches;
        }
    }

    /**
     * Public config keys; each is a file name inside a batch, forms part of the download URL, and
     * names the bundled raw resource used as the fallback.
     */
    public static final String AudioConfigName = "audio_config";
    public static final String AdobeConfigName = "adobe_config";
    public static final String SortRosterConfigName = "sort_roster_config";
    public static final String ProblemReportingConfigName = "problem_reporting_config";
    public static final String SobekConfigName = "sobek_config";
    public static final String HomeConfigName = "home_config";
    public static final String AppSettingsConfigName = "app_settings_config";
    public static final String SocialConfigName = "social_config";
    public static final String TeamConfigName = "team_config";
    public static final String IssuesConfigName = "issues";
    public static final String ScoresConfigName = "scores_config";
    public static final String DraftConfigName = "draft_config";
    public static final String CategoriesConfigName = "categories";
    public static final String LiveConfigName = "live_config";
    public static final String OnboardingConfigName = "onboarding";
    public static final String GoogleMapsLocatorConfigName = "google_maps_locator_config";
    
    /**
     * Every file in every batch is downloaded by loadConfigs; in retrieveConfig the first batch
     * listing a name decides its URL.
     */
    private static ArrayList<Batch> config_batches = new ArrayList<>();
    private static final String PREFS_FILE = "Config Loader shared prefs file";
    private static SharedPreferences preferences;
    
    /**
     * Child element names inside the merged document, paired with the config keys in loadConfigs.
     */
    private static final String DraftConfigNode = "Draft";
    private static final String AudioConfigNode = "AudioConfig";
    private static final String ProblemReportingConfigNode = "ProblemReporting";
    private static final String HomeConfigNode = "Home";
    private static final String SobekConfigNode = "SobekConfig";
    private static final String AppSettingsConfigNode = "SettingsConfig";
    private static final String OnboardingConfigNode = "OnboardingItems";
    private static final String LiveConfigNode = "LiveConfig";
    private static final String TeamConfigNode = "TeamConfig";
    private static final String ScoresConfigNode = "ScoresConfig";
    private static final String IssuesConfigNode = "Issues";
    private static final String CategoriesConfigNode = "Categories";
    private static final String SortRosterConfigNode = "SortRosterConfig";
    private static final String GoogleMapsLocatoreConfigNode = "MapsLocator";
    private static final String SocialConfigNode = "SocialConfig";


    public static class Batch {
        public ArrayList<String> files = new ArrayList<>();
        public String directory;
        /**
         * The directory gets a trailing slash so URLs join cleanly, e.g. directory "configs" with
         * file "home_config" yields "configs/home_config.xml"; a null file list keeps the empty
         * default.
         */
        public Batch(String directory, ArrayList<String> files) {
            if (!directory.endsWith("/")) directory += "/";
            this.directory = directory;

            if (files != null) this.files = files;
        }
    }

    //when set, the configs listed in FileNodeHash are read as child nodes of the single merged config file
    public static boolean USE_MERGED_CONFIG = false;
    /**
     * Must equal a file name listed in some batch; otherwise no preference key is found and every
     * merged config falls back to its bundled resource.
     */
    public static String MERGED_CONFIG_NAME;

    //maps a config file name to its node name inside the merged config
    private static HashMap<String,String> FileNodeHash = new HashMap<String, String>();
    
    public static void loadConfigs()
    {
        // The mapping is filled only here, so merged lookups in retrieveConfig work only after
        // loadConfigs has run with the flag set.
        if(USE_MERGED_CONFIG)
        {
            FileNodeHash.put(AppSettingsConfigName, AppSettingsConfigNode);
            FileNodeHash.put(LiveConfigName, LiveConfigNode);
            FileNodeHash.put(TeamConfigName, TeamConfigNode);
            FileNodeHash.put(ScoresConfigName, ScoresConfigNode);
            FileNodeHash.put(AudioConfigName, AudioConfigNode);
            FileNodeHash.put(ProblemReportingConfigName, ProblemReportingConfigNode);
            FileNodeHash.put(HomeConfigName, HomeConfigNode);
            FileNodeHash.put(DraftConfigName, DraftConfigNode);
            FileNodeHash.put(IssuesConfigName, IssuesConfigNode);
            FileNodeHash.put(CategoriesConfigName, CategoriesConfigNode);
            FileNodeHash.put(SortRosterConfigName, SortRosterConfigNode);
            FileNodeHash.put(GoogleMapsLocatorConfigName, GoogleMapsLocatoreConfigNode);
            FileNodeHash.put(SocialConfigName, SocialConfigNode);
            FileNodeHash.put(SobekConfigName, SobekConfigNode);
        }

        // Starts one unjoined thread per file, so this returns before any download finishes and
        // the cache fills in whatever order responses arrive.
        for(Batch bat : config_batches) {
            for (final String file : bat.files) {
                final String url = urlForFile(bat, file);
                (new Thread() {
                    @Override
                    public void run() {
                        // The captured URL is also the preferences key that retrieveConfig later
                        // rebuilds from the same batch.
                        ConfigLoader.loadConfigSync(url, ConfigLoader.context);
                    }
                }).start();
            }
        }
    }

    /**
     * Retrieve the config associated with the given key.
     * If there is no config found, this method returns a default config from the bundled xmls
     * @param file_name -- the config key you are retrieving
     * @return -- the parsed config node; the bundled config or an empty node if no loaded config is found.
     */
    public static Node retrieveConfig(String file_name)
    {
    	//check SharedPreferences for a loaded config
        DLog.v("ConfgLoader", "Retrieving config file: " + file_name);
    	Node config = null;    	
    	SharedPreferences prefs = getPreferences();
        String pref_key;

        // Merged keys resolve to the merged file's URL; a name found in no batch gives null, which
        // skips the cache and falls through to the bundled resource.
        if(USE_MERGED_CONFIG && FileNodeHash.containsKey(file_name)) pref_key = ConfigLoader.urlForFile(MERGED_CONFIG_NAME);
        else pref_key = ConfigLoader.urlForFile(file_name);

        try {
            String config_str = null;
            //check if we have a loaded config in prefs under that key
            synchronized(getPreferences()){
                // Reads take the same lock that loadConfigSync holds while writing, so a read
                // never overlaps a write made there.
                if (pref_key != null && pref_key.length() > 0 && prefs != null && prefs.contains(pref_key)) {
                    config_str = prefs.getString(pref_key, null);

                    if(config_str != null && !"".equals(config_str)) {
                        DLog.v("ConfgLoader", "Loaded config found in Prefs: " + config_str);

                        Node tmpConfig = NodeFactory.nodeFromString(config_str);

                        // In merged mode the result is the named child of the cached root, or null
                        // when that child is absent, which leads to the bundled fallback.
                        if(USE_MERGED_CONFIG && FileNodeHash.containsKey(file_name)) config = tmpConfig != null ? tmpConfig.getChildWithName(FileNodeHash.get(file_name)) : null;
                        else config = tmpConfig;

                        // A null parse or a root without children means the cached text is
                        // unusable, so the entry is removed; a later loadConfigs can store it
                        // again.
                        if (tmpConfig == null || tmpConfig.getAllChildren().isEmpty()) {
                            DLog.v("ConfgLoader", "Node parsing failed.  Removing empty or corrupted pref for key: " + pref_key);
                            removePrefsEntry(prefs, pref_key);
                        }
                    } else {
                        DLog.v("ConfgLoader", "Removing empty or corrupted pref for key: " + pref_key);
                        removePrefsEntry(prefs, pref_key);
                    }
                }
            }
        } catch (Exception e) {
            // Parse and storage errors are only logged; if config was not yet assigned, the
            // bundled fallback below still runs.
            DLog.e("Error loading config file from: " + pref_key, e);
        }

        //give the caller something to be executed
        //if the config was null for any reason
        if(config == null) {
            //return a config, something must be returned at all times
            DLog.v("ConfigLoader", "No loaded config found for " + file_name + ". Returning static config");
            // The fallback resource is looked up by the config key itself, e.g. "home_config" maps
            // to a raw resource of that name; an id of 0 is treated as none.
            int res_id = ResourceCache.retrieveRawResourceId(context, file_name);
            if (res_id != 0) {
                config = NodeFactory.nodeFromRawXmlResource(context, res_id);
            }
            else {
                // This branch keeps the result non-null when no bundled resource exists.
                config = new Node();
            }
        }

        return config;
    }

    /**
     * Uses commit(), which blocks until the removal is written.
     */
    private static synchronized void removePrefsEntry(SharedPreferences prefs, String key){
        SharedPreferences.Editor ed;

        ed = prefs.edit();
        ed.remove(key);
        ed.commit();
    }

    /**
     * Scans batches in order and builds the URL from the first that lists the name; null when none
     * does.
     */
    private static String urlForFile(String file_name) {
        for(Batch bat : config_batches) {
            for (String fil : bat.files) {
                if (fil.equals(file_name))
                    return urlForFile(bat, file_name);
            }
        }

        return null;
    }

    private static String urlForFile(Batch batch, String file_name) {
        return urlForFile(batch, file_name, ".xml");
    }

    /**
     * Plain concatenation; the Batch constructor already made sure the directory ends in a slash.
     */
    private static String urlForFile(Batch batch, String file_name, String ext) {
        String dir = batch.directory;
        return dir + file_name + ext;
    }

    private static void loadConfigSync(String url, Context context)
    {
        DLog.v("ConfigLoader", "Loading config file: url: " + url);
        // Runs on the worker thread started by loadConfigs, so this call may block without
        // stalling the caller.
        Connection connxn = ConnectionFactory.getConnection(url, ConnectionFactory.RequestMethod.GET, null, null, null, true, true, false);
        
        // Only a 200 that also passes successfulResponse is cached; any other outcome is only
        // logged, leaving any earlier cached copy in place.
        if(connxn.code == 200) {
            if(connxn.successfulResponse()) {
            	DLog.v("ConfigLoader", "Succesfully loaded " + url + ".  Storing to prefs");
                synchronized(getPreferences()){
                	SharedPreferences.Editor editor = getPreferences().edit();
                    // Bytes become text with the platform default charset and are stored under the
                    // full URL, replacing any previous copy.
                    editor.putString(url, new String(connxn.data));
                    editor.commit();
                }
            } else {
            	DLog.v("ConfigLoader", "Loading " + url + " failed: connection data not valid");
            }
        } else {
            DLog.v("ConfigLoader", "Loading " + url + " failed: response code: " + connxn.code);
        }
    }


    /**
     * Opened lazily on first use from the init context; this same instance is the lock object for
     * cache reads and writes.
     */
    private static SharedPreferences getPreferences(){
        if(preferences == null){
            preferences = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        }

        return preferences;
    }
}
