/*
 * Stand-in for the Unity engine's player screen (com.unity3d.player.UnityPlayerActivity), an
 * engine that is not rebuilt here: it shows which scene the app asked for ("unity" extra, the
 * link's arguments) and plays nothing.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String args = getIntent().getStringExtra("unity");
        text.setText("Game: " + (args == null ? "" : args));
        setContentView(text);
    }
}
