package com.belravel.nba.mobile.home.recycler;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

/**
 * Looks up off the main thread whether a media item (by id, or group id) was already opened, and
 * shows the card's "read" overlay when it was, hides it when it was not. With inline auto-play on
 * the overlay stays hidden, so it never covers a video that plays in place. A null overlay only
 * runs the lookup. Items are recorded as read with {@link #markItemRead}.
 */
public class IsItemReadTask extends AsyncTask<String, Void, Boolean> {
    static final String PREFS = "read_media_items";
    private static final String KEY_IDS = "ids";

    private final WeakReference<View> overlay;
    private final Context context;
    private final boolean inlineAutoPlayEnabled;

    public IsItemReadTask(View overlay, Context context) {
        this(overlay, context, false);
    }

    public IsItemReadTask(View overlay, Context context, boolean inlineAutoPlayEnabled) {
        this.overlay = new WeakReference<>(overlay);
        this.context = context.getApplicationContext();
        this.inlineAutoPlayEnabled = inlineAutoPlayEnabled;
    }

    public static boolean isItemRead(Context context, String id) {
        if (id == null || id.isEmpty()) return false;
        return prefs(context).getStringSet(KEY_IDS, new HashSet<>()).contains(id);
    }

    public static void markItemRead(Context context, String id) {
        if (id == null || id.isEmpty()) return;
        Set<String> ids = new HashSet<>(prefs(context).getStringSet(KEY_IDS, new HashSet<>()));
        if (ids.add(id)) {
            prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    protected Boolean doInBackground(String... ids) {
        for (String id : ids) {
            if (isItemRead(context, id)) return true;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean read) {
        View view = overlay.get();
        if (view == null) return;
        view.setVisibility(read && !inlineAutoPlayEnabled ? View.VISIBLE : View.GONE);
    }
}
