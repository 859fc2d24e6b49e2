package com.belravel.chromecastvideo;

public final class R {
  private R() {
  }

  public static final class anim {
    private anim() {
    }

    public static final int fade_out = 2130772000;
  }

  public static final class color {
    private color() {
    }

    public static final int redesign_audio_page_controls_BG = 2131100818;

    public static final int redesign_audio_page_controls_textColor = 2131100819;
  }

  public static final class drawable {
    private drawable() {
    }

    public static final int ic_close = 2131231669;

    public static final int icon_cast = 2131231975;

    public static final int icon_fullscreen_enter = 2131232060;

    public static final int icon_fullscreen_exit = 2131232062;
  }

  public static final class id {
    private id() {
    }

    public static final int captions_button = 2131428060;

    public static final int casting_default_image = 2131428980;

    public static final int fragment_video_player_cast_button = 2131429658;

    public static final int image = 2131430121;

    public static final int live_video_indicator = 2131430452;

    public static final int live_video_text = 2131430453;

    public static final int mute_button = 2131430861;

    public static final int play_button = 2131431167;

    public static final int skip_button_back = 2131431896;

    public static final int skip_button_ff = 2131431897;

    public static final int skip_button_forward = 2131431898;

    public static final int skip_button_rewind = 2131431899;

    public static final int text = 2131432289;

    public static final int videoContoller_layout = 2131432507;

    public static final int video_current_time = 2131432513;

    public static final int video_duration = 2131432515;

    public static final int video_full_screen_button = 2131432516;

    public static final int video_progress = 2131432537;
  }

  public static final class layout {
    private layout() {
    }

    public static final int chromecast_video_controls = 2131624434;

    public static final int image_text_list_item = 2131624713;
  }
}
