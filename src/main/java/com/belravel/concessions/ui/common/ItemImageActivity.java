/*
 * Displays one image full screen under a title: buildIntent packs the URL and title as extras, and
 * onCreate reads them back, sets the title and loads the image into a fit-centered ImageView built
 * in code through the shared Picasso loader.
 */
package com.belravel.concessions.ui.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.belravel.concessions.analytics.Page;
import com.belravel.concessions.analytics.Pages;
import com.belravel.concessions.core.util.UniversalPicasso;
import com.belravel.concessions.ui.base.BaseActivity;

/**
 * Shows the image of a menu item or vendor, titled with its name.
 */
public class ItemImageActivity extends BaseActivity {

    private static final String KEY_IMAGE_URL = "image-url";
    private static final String KEY_TITLE = "title";

    public static Intent buildIntent(Context context, String imageURL, String title) {
        Intent intent = new Intent(context, ItemImageActivity.class);
        intent.putExtra(KEY_IMAGE_URL, imageURL);
        intent.putExtra(KEY_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        // Scales the whole image to fit the screen, keeping its proportions.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        // A missing or empty URL leaves the view blank, since the loader skips it.
        UniversalPicasso.getInstance().loadURLIntoImageView(this, getIntent().getStringExtra(KEY_IMAGE_URL), imageView);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    public Page getPage() {
        // The title serves as the analytics page id, so items sharing a name share an id.
        return new Pages.SimplePage(Page.PageType.ITEM_IMAGE, getIntent().getStringExtra(KEY_TITLE));
    }
}
