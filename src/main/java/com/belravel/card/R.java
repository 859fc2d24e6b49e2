package com.belravel.card;

public final class R {
  private R() {
  }

  public static final class color {
    private color() {
    }

    public static final int cards_BG_color = 2131099775;

    public static final int cards_border_color = 2131099776;

    public static final int cards_button_BG_color = 2131099777;

    public static final int cards_primary_text_color = 2131099779;

    public static final int cards_primary_tint_text_color = 2131099780;

    public static final int cards_progress_tint_color = 2131099781;

    public static final int cards_quaternary_text_color = 2131099782;

    public static final int cards_quaternary_tint_text_color = 2131099783;

    public static final int cards_secondary_text_color = 2131099784;

    public static final int cards_secondary_tint_text_color = 2131099785;

    public static final int cards_tertiary_text_color = 2131099788;

    public static final int cards_tertiary_tint_text_color = 2131099789;

    public static final int cards_tint_primary_color = 2131099791;

    public static final int cards_tint_quaternary_color = 2131099792;

    public static final int cards_tint_secondary_color = 2131099793;

    public static final int cards_tint_tertiary_color = 2131099794;

    public static final int team_primary = 2131100875;
  }

  public static final class id {
    private id() {
    }

    public static final int card_parent_container = 2131428447;
  }

  public static final class layout {
    private layout() {
    }

    public static final int empty_card = 2131624507;
  }
}
