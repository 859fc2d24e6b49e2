/*
 * Tests a start from the launcher: with the config served from the StandIn data and the link
 * resolver set, the package's launch intent opens the home activity. The test then waits for the
 * side menu entries loaded from the config and checks their titles and one link. It finds the menu
 * button in the title bar, clicks it and waits for the drawer to open.
 */
package com.belravel.nba.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.ImageButton;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.belravel.common.android.ui.menu.side.ExpandableNavigationMenu;
import com.belravel.nba.mobile.start.Screens;
import com.belravel.nba.mobile.start.StandIn;
import com.belravel.nba.mobile.util.config.Config;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolverImpl;
import com.belravel.nba.rockets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Later start: the launcher opens the home screen directly; its side menu opens with the config's entries. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class LaterStartJobTest {

    @Test
    public void homeOpensWithItsSideMenu() throws Exception {
        // BASE_CONFIG_URL is static and is set before any screen reads it.
        Config.BASE_CONFIG_URL = StandIn.start(new File("stubs/server/data")) + "/config";
        Application app = RuntimeEnvironment.getApplication();
        // the app's link resolver, which the Application starts and the home screen adds the integrations' links to
        YCUrlResolver.init(new YCUrlResolverImpl<>(NBAHomeActivity.class));
        // The intent comes from the manifest's launcher entry, not from a named class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = (HomeActivity) Screens.launch(launch);
        assertEquals(NBAHomeActivity.class, home.getClass());

        ExpandableNavigationMenu menu = home.findViewById(R.id.side_menu);
        // The menu fills asynchronously; this waits up to the 5000 limit.
        assertTrue(Screens.idleUntil(() -> !menu.getEntries().isEmpty(), 5000));
        List<String> titles = new ArrayList<>();
        for (ExpandableNavigationMenu.Entry entry : menu.getEntries()) titles.add(entry.title);
        assertEquals(List.of("Home", "Team", "Messages", "Settings", "Members"), titles);
        // The first child of the second entry, Team.
        assertEquals("yc://feature/ROSTER_LIST?path=/Card/Roster&title=Roster", menu.getEntries().get(1).children.get(0).url);

        // the title bar's side menu button opens the side menu
        ImageButton menuButton = null;
        for (int i = 0; i < home.getTitlebar().getChildCount(); i++) {
            if (home.getTitlebar().getChildAt(i) instanceof ImageButton) menuButton = (ImageButton) home.getTitlebar().getChildAt(i);
        }
        assertEquals("Menu", menuButton.getContentDescription().toString());
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        menuButton.performClick();
        // isDrawerOpen turns true only once the drawer has fully slid open, so each poll draws a
        // frame before checking.
        assertTrue(Screens.idleUntil(() -> {
            Screens.drawFrame(home);
            return drawer.isDrawerOpen(GravityCompat.START);
        }, 3000));
    }
}
