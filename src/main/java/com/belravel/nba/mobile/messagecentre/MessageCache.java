/*
 * Stores received pushes as one JSON array string under a single shared-preferences key.
 * addMessage reads the whole list back, puts the new message in front and rewrites the array
 * trimmed to MAX_MESSAGES, so the stored order stays newest first. Both methods are synchronized
 * on the class, so one add's read-modify-write cannot interleave with another's.
 */
package com.belravel.nba.mobile.messagecentre;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The pushes this device received, newest first, kept in shared preferences for the message
 * center (at most MAX_MESSAGES).
 */
public class MessageCache {

    private static final String PREFS = "message_cache";
    private static final String MESSAGES = "messages";
    static final int MAX_MESSAGES = 50;

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void addMessage(Context context, MessageItem message) {
        List<MessageItem> messages = retrieveMessageList(context);
        messages.add(0, message);
        JSONArray array = new JSONArray();
        // Only the first MAX_MESSAGES entries are written. With 50 stored, the new message makes
        // 51, and index 50, the oldest, is dropped.
        for (int i = 0; i < messages.size() && i < MAX_MESSAGES; i++) {
            MessageItem item = messages.get(i);
            try {
                array.put(new JSONObject()
                        .put("title", item.title)
                        .put("alert", item.alert)
                        .put("payload", item.payload)
                        .put("receiveTime", item.receiveTime));
            } catch (JSONException e) {
                // each value is a string or a number
            }
        }
        // apply writes to disk in the background, but the preferences object holds the new string
        // at once, so an immediate retrieveMessageList already sees it.
        prefs(context).edit().putString(MESSAGES, array.toString()).apply();
    }

    public static synchronized List<MessageItem> retrieveMessageList(Context context) {
        List<MessageItem> messages = new ArrayList<>();
        try {
            // A store never written reads as "[]" and yields an empty list.
            JSONArray array = new JSONArray(prefs(context).getString(MESSAGES, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                // JSONObject.put leaves out a null value, so a null field comes back through
                // optString's null fallback. A missing receiveTime reads as 0.
                messages.add(new MessageItem(item.optString("title", null), item.optString("alert", null),
                        item.optString("payload", null), item.optLong("receiveTime")));
            }
        } catch (JSONException e) {
            // an unreadable store reads as empty
        }
        return messages;
    }
}
