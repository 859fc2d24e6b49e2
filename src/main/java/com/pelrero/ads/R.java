package com.pelrero.ads;

public final class R {

    public static final class string {
        public static final int app_id = 2132017960;
        public static final int freewheel_config_url = 2132019718;

        private string() {
        }
    }

    private R() {
    }
}
