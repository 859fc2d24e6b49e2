/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad;

import android.content.Context;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;

public class AdManager implements IAdManager {
    private static AdManager instance;
    private int networkId = -1;

    private AdManager() {
    }

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    @Override
    public void setNetwork(int networkId) {
        this.networkId = networkId;
    }

    int getNetwork() {
        return networkId;
    }

    @Override
    public IAdContext newContext() {
        return new AdContext(this);
    }
}
