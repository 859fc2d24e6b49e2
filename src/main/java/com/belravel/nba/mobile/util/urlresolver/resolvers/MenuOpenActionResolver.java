/*
 * Opens the app's navigation menu in place of returning an Intent: the more tab under bottom
 * navigation, otherwise the left drawer. It reads nothing from the link and returns null on every
 * path.
 */
package com.belravel.nba.mobile.util.urlresolver.resolvers;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.belravel.common.android.ui.menu.YinzMenuActivity;
import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.nba.rockets.R;

public class MenuOpenActionResolver extends AbstractYcUrlResolver {
	
	@Override
	public Intent resolve(YCUrl ycurl, Context context) {

        try {
            // Any context that is not a YinzMenuActivity is ignored without error.
            if (context instanceof YinzMenuActivity) {
                YinzMenuActivity ymActivity = (YinzMenuActivity) context;
                if (ExpandableNavigationMenu.isBottomNav()) {
                    ymActivity.moreTabClicked();
                } else {
                    DrawerLayout drawerLayout = ymActivity.findViewById(R.id.drawer_layout);
                    // If the layout has no drawer_layout view, the exception raised here is caught
                    // and logged below instead of escaping to the caller.
                    drawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        }
        catch(Exception e)
        {
            Log.e("Menu", "exception in menu open resolver",e );

        }
		
		return null;
	}

	@Override
	public String[] getFeatures() {
		return new String[]{"MENU_OPEN"};
	}
}
