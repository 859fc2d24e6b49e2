package com.belravel.nba.mobile.media.list;

import com.belravel.common.android.ads.AdsData;
import com.belravel.common.android.model.MediaItem;
import com.belravel.nba.mobile.media.data.MediaGroup;

/**
 * One row of a media list: a group's header, an item (small or large thumbnail), an inline ad,
 * or the note that there is no media.
 */
public class MediaRow {
    public enum Type { HEADER, ITEM, LARGE_ITEM, INLINE_AD, NO_MEDIA }

    public final Type type;
    public MediaGroup group;
    public MediaItem item;
    public boolean topCrop;
    public AdsData.Ad ad;

    public MediaRow(Type type) {
        this.type = type;
    }

    public MediaRow(MediaGroup group) {
        this.type = Type.HEADER;
        this.group = group;
    }

    public MediaRow(MediaItem item, boolean useLargeThumbnail, boolean topCrop) {
        this.type = useLargeThumbnail ? Type.LARGE_ITEM : Type.ITEM;
        this.item = item;
        this.topCrop = topCrop;
    }

    public MediaRow(AdsData.Ad ad) {
        this.type = Type.INLINE_AD;
        this.ad = ad;
    }
}
