/*
 * Stand-in for the FreeWheel AdManager SDK (tv.freewheel.*), an ad service that no registry
 * serves: only the members the app and the tree's QR code extension call. Ads come from the
 * request's server URL (the local stand-in server, stubs/server/FreeWheelModule), which answers
 * with no ad or with the ads its data folder names.
 */
package tv.freewheel.ad;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.request.config.AdRequestConfiguration;
import tv.freewheel.ad.request.config.TemporalSlotConfiguration;

/**
 * One ad request and its slots. The request asks the configured ad server for the ads of each
 * slot (GET serverUrl?nw=&prof=&csid=&caid=&slots=) and answers with REQUEST_COMPLETE on the main
 * thread; the server's "parameters" become this context's renderer parameters.
 */
public class AdContext implements IAdContext {
    private final AdManager manager;
    private final IConstants constants = new Constants();
    final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<IEventListener>> listeners = new HashMap<>();
    private final Map<String, String> parameters = new HashMap<>();
    private final ArrayList<Slot> slots = new ArrayList<>();
    private Activity activity;
    private FrameLayout displayBase;
    private IConstants.VideoState videoState;

    AdContext(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public IConstants getConstants() {
        return constants;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public void registerVideoDisplayBase(FrameLayout base) {
        boolean changed = displayBase != base;
        displayBase = base;
        if (changed) {
            dispatch(constants.EVENT_VIDEO_DISPLAY_BASE_CHANGED(), new HashMap<>());
        }
    }

    @Override
    public FrameLayout getTemporalSlotBase() {
        return displayBase;
    }

    public String getParameter(String name) {
        return parameters.get(name);
    }

    @Override
    public synchronized void addEventListener(String type, IEventListener listener) {
        List<IEventListener> list = listeners.get(type);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(type, list);
        }
        list.add(listener);
    }

    @Override
    public synchronized void removeEventListener(String type, IEventListener listener) {
        List<IEventListener> list = listeners.get(type);
        if (list != null) {
            list.remove(listener);
        }
    }

    void dispatch(String type, HashMap<String, Object> data) {
        List<IEventListener> list;
        synchronized (this) {
            list = listeners.get(type);
        }
        if (list != null) {
            Event event = new Event(type, data);
            for (IEventListener listener : list) {
                listener.run(event);
            }
        }
    }

    @Override
    public void setVideoState(IConstants.VideoState state) {
        // The state is only stored here and nothing in this stub reads it, whereas the FreeWheel
        // SDK uses the content video state it is told about to drive its own ad behaviour.
        videoState = state;
    }

    @Override
    public ArrayList<ISlot> getSlotsByTimePositionClass(IConstants.TimePositionClass timePositionClass) {
        ArrayList<ISlot> found = new ArrayList<>();
        for (Slot slot : slots) {
            if (slot.timePositionClass == timePositionClass) {
                found.add(slot);
            }
        }
        return found;
    }

    @Override
    public void submitRequestWithConfiguration(AdRequestConfiguration configuration, double timeoutSeconds) {
        new Thread(() -> {
            JSONObject answer = null;
            try {
                answer = fetch(configuration, (int) (timeoutSeconds * 1000));
            } catch (Exception ignored) {
                // no ad server or no answer in time: the request completes without ads
            }
            JSONObject result = answer;
            handler.post(() -> complete(configuration, result));
        }, "fw-ad-request").start();
    }

    private JSONObject fetch(AdRequestConfiguration configuration, int timeoutMillis) throws Exception {
        if (configuration.serverUrl == null || configuration.serverUrl.isEmpty()) {
            return null;
        }
        StringBuilder slotIds = new StringBuilder();
        for (TemporalSlotConfiguration slot : configuration.getSlotConfigurations()) {
            slotIds.append(slotIds.length() == 0 ? "" : ",").append(slot.customId);
        }
        Uri.Builder uri = Uri.parse(configuration.serverUrl).buildUpon()
                .appendQueryParameter("nw", String.valueOf(manager.getNetwork()))
                .appendQueryParameter("prof", String.valueOf(configuration.profileId))
                .appendQueryParameter("slots", slotIds.toString());
        if (configuration.getSiteSectionConfiguration() != null) {
            uri.appendQueryParameter("csid", String.valueOf(configuration.getSiteSectionConfiguration().id));
        }
        if (configuration.getVideoAssetConfiguration() != null) {
            uri.appendQueryParameter("caid", String.valueOf(configuration.getVideoAssetConfiguration().id));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.build().toString()).openConnection();
        connection.setConnectTimeout(timeoutMillis);
        connection.setReadTimeout(timeoutMillis);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private void complete(AdRequestConfiguration configuration, JSONObject answer) {
        slots.clear();
        JSONObject params = answer == null ? null : answer.optJSONObject("parameters");
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                parameters.put(key, params.optString(key));
            }
        }
        JSONArray ads = answer == null ? null : answer.optJSONArray("ads");
        for (TemporalSlotConfiguration config : configuration.getSlotConfigurations()) {
            Slot slot = new Slot(this, config.customId, timePositionClass(config.adUnit));
            for (int i = 0; ads != null && i < ads.length(); i++) {
                JSONObject ad = ads.optJSONObject(i);
                if (ad != null && String.valueOf(config.customId).equals(ad.optString("slot"))) {
                    AdInstance instance = new AdInstance(slot, ad.optInt("adId"), ad.optDouble("duration", 15));
                    String click = ad.optString("clickUrl", "");
                    if (!click.isEmpty()) {
                        instance.eventCallbacks.add(new EventCallback(constants.EVENT_TYPE_CLICK(), click));
                    }
                    slot.ads.add(instance);
                }
            }
            if (!slot.ads.isEmpty()) {
                slots.add(slot);
            }
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put(constants.INFO_KEY_SUCCESS(), answer == null ? "false" : "true");
        dispatch(constants.EVENT_REQUEST_COMPLETE(), data);
    }

    private IConstants.TimePositionClass timePositionClass(String adUnit) {
        if ("midroll".equals(adUnit)) {
            return IConstants.TimePositionClass.MIDROLL;
        } else if ("postroll".equals(adUnit)) {
            return IConstants.TimePositionClass.POSTROLL;
        } else if ("overlay".equals(adUnit)) {
            return IConstants.TimePositionClass.OVERLAY;
        }
        return IConstants.TimePositionClass.PREROLL;
    }

    @Override
    public void dispose() {
        for (Slot slot : new ArrayList<>(slots)) {
            slot.stop();
        }
        slots.clear();
        synchronized (this) {
            listeners.clear();
        }
    }
}
