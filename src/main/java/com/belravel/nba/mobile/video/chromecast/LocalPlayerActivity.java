package com.belravel.nba.mobile.video.chromecast;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.belravel.common.android.activity.YinzActivity;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.rockets.R;

/**
 * The player the video player's cast button opens: it plays the same media item on this device,
 * with the standard media controls. (Handing playback to a cast device is not part of this build:
 * no cast receiver is available.)
 */
public class LocalPlayerActivity extends YinzActivity {

    public static final String EXTRA_MEDIA_ITEM = "chromecast plyaer activity media item extra";

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_player_activity);
        MediaItem mediaItem = (MediaItem) getIntent().getSerializableExtra(EXTRA_MEDIA_ITEM);
        if (mediaItem == null || mediaItem.url == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.local_player_title)).setText(mediaItem.title);
        videoView = findViewById(R.id.local_player_video);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(mediaItem.url));
        videoView.setOnPreparedListener(player -> videoView.start());
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
