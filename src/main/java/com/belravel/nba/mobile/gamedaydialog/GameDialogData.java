/*
 * Holds one game-day dialog parsed from an XML Node: an ID, a show flag, image URLs, prompt text
 * and colour, and one DialogButton for each Button child of the Buttons node. Both classes are
 * Serializable, so a parsed dialog can travel whole as an intent extra.
 */
package com.belravel.nba.mobile.gamedaydialog;

import com.belravel.common.android.util.YCUrl;
import com.belravel.common.android.xml.Node;

import java.io.Serializable;
import java.util.ArrayList;

public class GameDialogData implements Serializable {

    /**
     * Changing this ID makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = -5282710412168452885L;

    public String dialogID;
    public boolean showDialog;
    public String backgroundImageUrl;
    public String imageUrl;
    public String promptText;
    public String promptTextColor;
    public ArrayList<DialogButton> dialogButtons;

    public GameDialogData(Node dialogNode) {
        this.showDialog = dialogNode.getBooleanChildWithName("Show");
        this.dialogID = dialogNode.getTextForChild("DialogId");
        this.backgroundImageUrl = dialogNode.getTextForChild("BackgroundImageUrl");
        this.imageUrl = dialogNode.getTextForChild("ImageUrl");
        this.promptText = dialogNode.getTextForChild("PromptText");
        this.promptTextColor = dialogNode.getTextForChild("PromptTextColor");

        // The list is created before parsing, so a Buttons node with no Button children leaves it
        // empty rather than null.
        dialogButtons = new ArrayList<>();
        ArrayList<Node> buttonNodes = dialogNode.getChildWithName("Buttons").getChildrenWithName("Button");
        for(Node buttonNode : buttonNodes) {
            DialogButton dialogButton = new DialogButton(buttonNode);
            dialogButtons.add(dialogButton);
        }
    }

    /**
     * As a non-static inner class, each DialogButton keeps a reference to its enclosing
     * GameDialogData, which is serialized along with it.
     */
    public class DialogButton implements Serializable {

        private static final long serialVersionUID = -4874389401940601039L;

        public ButtonType type;
        public String title;
        public String imageURL;
        public String backgroundColor;
        public String borderColor;
        public String textColor;
        public YCUrl ycUrl;

        public DialogButton(Node buttonNode) {
            this.type = ButtonType.fromString(buttonNode.getTextForChild("Type"));
            this.title = buttonNode.getTextForChild("Title");
            this.imageURL = buttonNode.getTextForChild("ImageURL");
            this.backgroundColor = buttonNode.getTextForChild("BackgroundColor");
            this.borderColor = buttonNode.getTextForChild("BorderColor");
            this.textColor = buttonNode.getTextForChild("TextColor");

            // "URL" wins when both spellings are present. With neither, ycUrl stays null and the
            // button does nothing when tapped.
            if(buttonNode.hasChildWithName("URL")) {
                this.ycUrl = new YCUrl(buttonNode.getTextForChild("URL"));
            } else if (buttonNode.hasChildWithName("Url")) {
                this.ycUrl = new YCUrl(buttonNode.getTextForChild("Url"));
            }
        }

    }

    private enum ButtonType {
        DEFAULT, RADIO, IMAGE;

        /**
         * Matching ignores case and falls back to DEFAULT, so "radio" gives RADIO while "button"
         * gives DEFAULT.
         */
        public static ButtonType fromString(String str) {
            if(str.equalsIgnoreCase(DEFAULT.name())) {
                return DEFAULT;
            } else if (str.equalsIgnoreCase(RADIO.name())) {
                return RADIO;
            } else if (str.equalsIgnoreCase(IMAGE.name())) {
                return IMAGE;
            } else {
                return DEFAULT;
            }
        }
    }
}
