/*
 * Handles a tapped push or geofence notification: onCreate reads the notification extras, records
 * opened, view and click analytics, then either opens the app's launch screen or hands the action
 * URL to the shared URL resolver, and finishes at once. Each analytics call takes its geofence
 * variant when the geofence flag is set. onClick repeats this routing for dismiss and launch
 * buttons held in fields.
 */
package com.belravel.nba.mobile.c2dm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belravel.common.android.analytics.AdobeManager;
import com.belravel.common.android.analytics.AnalyticsManager;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.mobile.application.IntegrationInitializer;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

public class StatusNotificationDialogActivity extends Activity implements View.OnClickListener{
    /**
     * Intent extra keys for the notification data.
     */
    public static final String
            EXTRA_TITLE = "notification dialog extra title",
            EXTRA_MESSAGE = "notification dialog extra message",
            EXTRA_PUSH_ID = "notification dialog extra push id",
            EXTRA_PUSH_TAG = "notification dialog extra push tag",
            EXTRA_ACTION = "notification dialog extra action",
            EXTRA_FROM_GEOFENCE = "notification dialog extra from geofence";   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Integration setup and an analytics session must be in place before the event calls below
        // run; a session is started only when none exists.
        new IntegrationInitializer().init(this);
        if(!AnalyticsManager.hasCurrentSession())
            AnalyticsManager.startSession(this);
        
        Intent i = getIntent();

        getResources().getString(R.string.push_app_name);
        
        /*
         * Pick out the extras from the status notification intent
         */
        action = i.getStringExtra(EXTRA_ACTION);
        tag = i.getStringExtra(EXTRA_PUSH_TAG);
        message = i.getStringExtra(EXTRA_MESSAGE);
        push_id = i.getStringExtra(EXTRA_PUSH_ID);
        // The geofence flag is read only when its extra is present; otherwise the field keeps its
        // default of false.
        if(i.hasExtra(EXTRA_FROM_GEOFENCE))
        	from_geofence=i.getBooleanExtra(EXTRA_FROM_GEOFENCE,false);
        BetterC2DMManager.NotificationUtils.getLines(message);

        setContentView(R.layout.status_notification_dialog_activity);
        /*
         * Register the observed push
         */        
        
        if(from_geofence)
        	AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
        else
        	AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
        
        // getStringExtra returns null for a missing extra, so a null or empty action both fall
        // back to starting the app's own launch intent; otherwise the action text is parsed as a
        // YCUrl and resolved with this activity as context.
        if (action == null || action.length() == 0)
        {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);            
        }
        else
        {
            YCUrl _url;
            _url = new YCUrl(action);
            YCUrlResolver urlResolver = YCUrlResolver.get();
            urlResolver.resolveUrl(_url, this);
        }
        // View and click events are recorded for every open, after routing, using the same
        // geofence or push split as the opened-app event above.
        if(from_geofence){
        	AnalyticsManager.registerGeofenceNotificationViewEvent(null, null, push_id, Config.APP_ID);
	  		AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
        }
        else{
        	AnalyticsManager.registerPushViewEvent(null, null, push_id, Config.APP_ID);
	  		AnalyticsManager.registerPushClickEvent(null, null, push_id, Config.APP_ID);
        }
        // When that integration is enabled, Adobe tracking also gets the tag and message text
        // alongside the push ID.
        if(AdobeManager.ADOBE_ENABLED)
	  	{
	  		DLog.v("Adobe", "Push notification tracking");
	  		AdobeManager.trackPushOpenedAppEvent("", tag, message, "na", push_id);
	  	}
        // Closes right after routing, leaving only whatever screen the launch intent or the
        // resolver opened.
        finish();  
    }
    
    /**
     * Dismiss and launch buttons
     */
    private TextView dismiss, launch;
    
    /**
     * The push's ID
     */
    private String push_id;
    
    /**
     * Whether this dialog was generated from a geofence
     */
    private boolean from_geofence = false;
    
    /**
     * The dialog's Action URL (when clicking on the push)
     */
    private String action = "";

    String message;
    
    /**
     * The name of any C2DM tag this notification may use
     */
    private String tag = "";

    @Override
    public void onClick(View v) {
        // Dismiss only closes; launch records the opened-app event, then routes like onCreate,
        // except that the click event is recorded only when an action URL exists and no view event
        // is sent.
        if(v.equals(dismiss))
            finish();
        else if(v.equals(launch))
        {        	
        	if(from_geofence)
        		AnalyticsManager.registerGeofenceNotificationOpenedAppEvent(null, null, push_id, Config.APP_ID);
        	else
        		AnalyticsManager.registerPushOpenedAppEvent(null, null, push_id, Config.APP_ID);
            if (action == null || action.length() == 0)
            {
                Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
                startActivity(intent);            
            }
            else
            {
            	if(from_geofence)
              		AnalyticsManager.registerGeofenceNotificationClickEvent(null, null, push_id, Config.APP_ID);
              	else
              		AnalyticsManager.registerPushClickEvent(null, null, push_id, Config.APP_ID);
              YCUrl _url;
              _url = new YCUrl(action);
              
              YCUrlResolver urlResolver = YCUrlResolver.get();
              urlResolver.resolveUrl(_url, this);
            }
            if(AdobeManager.ADOBE_ENABLED)
				{
					DLog.v("Adobe", "Push notification tracking");
					AdobeManager.trackPushOpenedAppEvent("", tag, message, "na", push_id);
				}
                
            finish();
        }
    } 
}
