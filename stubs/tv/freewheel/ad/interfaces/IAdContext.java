/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad.interfaces;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;

import tv.freewheel.ad.request.config.AdRequestConfiguration;

public interface IAdContext {
    IConstants getConstants();

    void setActivity(Activity activity);

    Activity getActivity();

    void registerVideoDisplayBase(FrameLayout base);

    FrameLayout getTemporalSlotBase();

    void addEventListener(String type, IEventListener listener);

    void removeEventListener(String type, IEventListener listener);

    void setVideoState(IConstants.VideoState state);

    ArrayList<ISlot> getSlotsByTimePositionClass(IConstants.TimePositionClass timePositionClass);

    void submitRequestWithConfiguration(AdRequestConfiguration configuration, double timeoutSeconds);

    void dispose();
}
