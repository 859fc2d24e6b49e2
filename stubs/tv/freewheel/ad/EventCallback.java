/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad;

/** A tracking or click callback of an ad: its type and URL. */
public class EventCallback {
    public final String type;
    public final String url;

    public EventCallback(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
