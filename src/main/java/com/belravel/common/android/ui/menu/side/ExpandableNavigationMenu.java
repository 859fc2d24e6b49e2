package com.belravel.common.android.ui.menu.side;

/**
 * The app's navigation menu settings that other classes read: the team icon URL pattern (a format
 * string with one %s for the team's tricode) and whether the menu is a bottom navigation bar
 * rather than a side drawer.
 */
public class ExpandableNavigationMenu {

    public static String teamIconUrlFormatString = "%s";

    private static boolean bottomNav = false;

    public static boolean isBottomNav() {
        return bottomNav;
    }

    public static void setBottomNav(boolean bottomNav) {
        ExpandableNavigationMenu.bottomNav = bottomNav;
    }
}
