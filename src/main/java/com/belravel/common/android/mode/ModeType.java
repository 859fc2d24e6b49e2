package com.belravel.common.android.mode;

import java.util.Locale;

/**
 * How the mode switcher is shown: a drop-down under the title bar, a grid of app icons, or a
 * toggle in the title bar.
 */
public enum ModeType {
    DROPDOWN, APP_ICON, TOGGLE;

    /** Reads the Style attribute of the modes config; anything unknown is a drop-down. */
    public static ModeType getModeTypeFromString(String style) {
        if (style == null) return DROPDOWN;
        String s = style.trim().toUpperCase(Locale.US).replace(' ', '_');
        if (s.equals("APP_ICON") || s.equals("APPICON") || s.equals("ICON")) return APP_ICON;
        if (s.equals("TOGGLE")) return TOGGLE;
        return DROPDOWN;
    }
}
