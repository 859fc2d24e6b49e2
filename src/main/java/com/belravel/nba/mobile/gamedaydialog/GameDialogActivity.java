/*
 * Shows a full-screen game-day dialog built from a GameDialogData passed in the launching intent,
 * and closes at once if none is there. populate lays out the screen: it loads the background and
 * top images with Picasso, sets the prompt text and its optional colour, and adds one equal-width
 * button per dialog button. Tapping a button hands its URL to YCUrlResolver. When a profile update
 * is reported through onProfileUpdated, the activity stores true under the dialog's ID in a
 * private preferences file and then finishes.
 */
package com.belravel.nba.mobile.gamedaydialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.belravel.common.android.activity.YinzActivity;
import com.belravel.nba.mobile.accounts.OnProfileUpdatedListener;
import com.belravel.nba.mobile.util.urlresolver.YCUrlResolver;
import com.belravel.nba.rockets.R;

public class GameDialogActivity extends YinzActivity implements OnProfileUpdatedListener {

    /**
     * Intent extra key; its value must be a GameDialogData, because onCreate casts the
     * serializable extra to that type.
     */
    public static final String EXTRA_GAME_DIALOG_DATA = "Game dialog node from home data";

    private GameDialogData gameDialogData;

    private ImageView bgImageView;
    private ImageView topImageView;
    private TextView promptTextView;
    private LinearLayout buttonFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // getSerializableExtra returns null when the extra is absent, and populate then finishes
        // the activity.
        this.gameDialogData = (GameDialogData) getIntent().getSerializableExtra(EXTRA_GAME_DIALOG_DATA);

        super.onCreate(savedInstanceState);

        populate();

    }

    private void populate() {

        // The views must be looked up after setContentView, or findViewById would return null for
        // them.
        setContentView(R.layout.game_dialog_layout);
        this.bgImageView = (ImageView) findViewById(R.id.game_dialog_bg_image);
        this.topImageView = (ImageView) findViewById(R.id.game_dialog_top_image);
        this.promptTextView = (TextView) findViewById(R.id.game_dialog_prompt_text);

        this.buttonFrame = (LinearLayout) findViewById(R.id.game_dialog_button_group);

        if(gameDialogData != null) {
            // Null or empty URLs are skipped, so the image views keep whatever the layout gives
            // them.
            if (!TextUtils.isEmpty(gameDialogData.backgroundImageUrl)) {
                Picasso.get().load(gameDialogData.backgroundImageUrl).noPlaceholder().into(bgImageView);
            }

            if (!TextUtils.isEmpty(gameDialogData.imageUrl)) {
                Picasso.get().load(gameDialogData.imageUrl).noPlaceholder().into(topImageView);
            }

            if (!TextUtils.isEmpty(gameDialogData.promptText)) {
                promptTextView.setText(gameDialogData.promptText);

                // A colour is applied only when prompt text exists; Color.parseColor accepts forms
                // such as "#RRGGBB", "#AARRGGBB" or a colour name and throws
                // IllegalArgumentException on anything else.
                if (!TextUtils.isEmpty(gameDialogData.promptTextColor)) {
                    int promptTextColor = Color.parseColor(gameDialogData.promptTextColor);
                    promptTextView.setTextColor(promptTextColor);
                }
            }

            if (gameDialogData.dialogButtons != null) {
                addButtonToFrame();
            }
        } else {
            finish();
        }
    }

    private void addButtonToFrame() {

        // One view is inflated per button and added in list order. Inflating with attachToRoot
        // false lets buttonFrame supply layout parameters without attaching the view yet; it is
        // attached at the end of the loop.
        for(final GameDialogData.DialogButton button : gameDialogData.dialogButtons) {

            // inflate button XML view
            View buttonView = LayoutInflater.from(this).inflate(R.layout.game_dialog_button, buttonFrame, false);

            // set style
            LinearLayout buttonContainer = (LinearLayout) buttonView.findViewById(R.id.dialog_button_container);
            TextView buttonTextView = (TextView) buttonView.findViewById(R.id.dialog_button);
            buttonTextView.setText(button.title);

            if (!TextUtils.isEmpty(button.textColor)) {
                int textColorID = Color.parseColor(button.textColor);
                buttonTextView.setTextColor(textColorID);
            }

            // The background is cast to GradientDrawable, so the button layout's background must
            // be a shape. mutate keeps the stroke and colour changes off other views that share
            // the same drawable state.
            GradientDrawable buttonBackground = (GradientDrawable) buttonContainer.getBackground().mutate();
            if(!TextUtils.isEmpty(button.borderColor)) {
                int borderColorID = Color.parseColor(button.borderColor);
                // The stroke width is 5 pixels.
                buttonBackground.setStroke(5, borderColorID);
            }

            if(!TextUtils.isEmpty(button.backgroundColor)) {
                int bgColorID = Color.parseColor(button.backgroundColor);
                buttonBackground.setColor(bgColorID);
            }

            // set button functionality
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A button without a URL does nothing when tapped and does not close the
                    // dialog.
                    if(button.ycUrl != null) {
                        YCUrlResolver.get().resolveUrl(button.ycUrl, GameDialogActivity.this);
                    }
                }
            });

            // set layout margins
            LinearLayout.LayoutParams rbLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
            rbLayoutParams.setMargins(0, 0, 50, 0);
            rbLayoutParams.weight = 1;
            buttonView.setLayoutParams(rbLayoutParams);

            if(buttonView != null) buttonFrame.addView(buttonView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The success flag is ignored: the preference is written and the activity finishes either way.
     */
    @Override
    public void onProfileUpdated(boolean success) {

        showDialogAgain();

        // Kill Game Dialog
        finish();
    }

    private void showDialogAgain() {
        // Without data or a dialog ID nothing is stored.
        if (gameDialogData != null && !TextUtils.isEmpty(gameDialogData.dialogID)) {

            // The flag is stored under the dialog ID as its key in this named file. apply writes
            // to disk in the background, unlike commit.
            SharedPreferences sp = getSharedPreferences("NBAHomeActivity Game Day Dialog Preds File", Context.MODE_PRIVATE);
            SharedPreferences.Editor spEditor = sp.edit();
            spEditor.putBoolean(gameDialogData.dialogID, true);
            spEditor.apply();
        }
    }
}
