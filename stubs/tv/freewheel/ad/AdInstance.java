/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad;

import java.util.ArrayList;

/** One ad placed in a slot, with its callbacks and how long it plays. */
public class AdInstance {
    public final Slot slot;
    public final ArrayList<EventCallback> eventCallbacks = new ArrayList<>();
    private final int adId;
    final double durationSeconds;

    AdInstance(Slot slot, int adId, double durationSeconds) {
        this.slot = slot;
        this.adId = adId;
        this.durationSeconds = durationSeconds;
    }

    public int getAdId() {
        return adId;
    }
}
