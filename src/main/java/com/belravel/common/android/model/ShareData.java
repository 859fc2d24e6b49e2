package com.belravel.common.android.model;

/** An item the share sheet can share: its id, headline, image and social data. */
public interface ShareData {
    String getId();

    String getHeadline();

    String getImageUrl();

    SocialShareData getSocial();
}
