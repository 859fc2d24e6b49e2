/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad;

import java.util.ArrayList;
import java.util.HashMap;

import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * A temporal slot. Playing it starts its ads one after the other: each gets an impression, and
 * ends after its duration (or on stop); the slot ends after its last ad.
 */
public class Slot implements ISlot {
    public final IConstants.TimePositionClass timePositionClass;
    private final String customId;
    private final AdContext context;
    final ArrayList<AdInstance> ads = new ArrayList<>();
    private int current = -1;
    private final Runnable endCurrent = this::endCurrentAd;

    Slot(AdContext context, String customId, IConstants.TimePositionClass timePositionClass) {
        this.context = context;
        this.customId = customId;
        this.timePositionClass = timePositionClass;
    }

    @Override
    public String getCustomId() {
        return customId;
    }

    @Override
    public void play() {
        if (current >= 0) {
            return;
        }
        context.dispatch(context.getConstants().EVENT_SLOT_STARTED(), new HashMap<>());
        startAd(0);
    }

    private void startAd(int index) {
        current = index;
        if (index >= ads.size()) {
            current = -1;
            context.dispatch(context.getConstants().EVENT_SLOT_ENDED(), new HashMap<>());
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put(context.getConstants().INFO_KEY_ADINSTANCE(), ads.get(index));
        context.dispatch(context.getConstants().EVENT_AD_IMPRESSION(), data);
        context.handler.postDelayed(endCurrent, (long) (ads.get(index).durationSeconds * 1000));
    }

    private void endCurrentAd() {
        if (current < 0 || current >= ads.size()) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put(context.getConstants().INFO_KEY_ADINSTANCE(), ads.get(current));
        context.dispatch(context.getConstants().EVENT_AD_IMPRESSION_END(), data);
        startAd(current + 1);
    }

    @Override
    public void pause() {
        context.handler.removeCallbacks(endCurrent);
    }

    @Override
    public void stop() {
        context.handler.removeCallbacks(endCurrent);
        if (current >= 0) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(context.getConstants().INFO_KEY_ADINSTANCE(), ads.get(current));
            current = -1;
            context.dispatch(context.getConstants().EVENT_AD_IMPRESSION_END(), data);
            context.dispatch(context.getConstants().EVENT_SLOT_ENDED(), new HashMap<>());
        }
    }
}
