/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.utils.renderer;

import tv.freewheel.ad.AdContext;

/** Reads a renderer's parameters (prefix + name) from the ad context, with defaults. */
public class ParamParser {
    private final AdContext adContext;
    private final String prefix;

    public ParamParser(AdContext adContext, String prefix) {
        this.adContext = adContext;
        this.prefix = prefix;
    }

    private String raw(String name) {
        return adContext.getParameter(prefix + name);
    }

    public String parseString(String name, String defaultValue) {
        String value = raw(name);
        return value == null ? defaultValue : value;
    }

    public int parseInt(String name, int defaultValue) {
        try {
            String value = raw(name);
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public double parseDouble(String name, double defaultValue) {
        try {
            String value = raw(name);
            return value == null ? defaultValue : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
