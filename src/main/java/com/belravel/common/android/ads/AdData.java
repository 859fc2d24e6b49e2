package com.belravel.common.android.ads;

/** Values shared by the ad feeds. */
public class AdData {
    /** The kind of creative an ad item carries. */
    public enum Type {
        IMAGE, VIDEO, AUDIO, YOUTUBE, WEB, UNKNOWN;

        public static Type fromString(String value) {
            if (value == null) return UNKNOWN;
            String v = value.trim().toUpperCase(java.util.Locale.US);
            for (Type type : values()) {
                if (type.name().equals(v)) return type;
            }
            return UNKNOWN;
        }
    }
}
