package com.belravel.nba.mobile.accounts.data;

import com.belravel.common.android.model.WorkflowType;
import com.belravel.common.android.thirdparty.data.AuthenticationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The sign-in config the SSO server hands out (JSON): the workflows by their wire name (see
 * WorkflowType.toString), each a set of named steps (login, credential_error, registration ...)
 * with their texts, form fields and buttons; the landing promos of the features that need a
 * signed-in user, by feature id; and the third-party accounts a user may link. Everything is
 * Serializable, because workflows and steps travel in intents and fragment arguments.
 */
public class SSOConfigData implements Serializable {

    public HashMap<String, Workflow> workflows = new HashMap<>();
    public HashMap<String, PromoConfig> promos = new HashMap<>();
    public ArrayList<AuthAccount> accounts = new ArrayList<>();

    public static class Workflow implements Serializable {
        public WorkflowType type;
        /** The link that runs the workflow when it has no in-app screen (e.g. a web registration). */
        public String flowYcUrl;
        public HashMap<String, WorkflowStepConfig> steps = new HashMap<>();

        /** The named step, or null when the workflow has none. */
        public WorkflowStepConfig getStepConfig(String name) {
            return steps == null ? null : steps.get(name);
        }

        @Override
        public String toString() {
            return "Workflow " + type + " (" + (steps == null ? 0 : steps.size()) + " steps)";
        }
    }

    public static class WorkflowStepConfig implements Serializable {
        public String title;
        public String description;
        public String mobileBackgroundUrl;
        public boolean hideForgotButton;
        /** The form fields by key (account, password ...) and in form order. */
        public HashMap<String, FormField> fields = new HashMap<>();
        public ArrayList<FormField> fieldList = new ArrayList<>();
        public HashMap<String, WorkflowButton> buttons = new HashMap<>();
        public ArrayList<OptIn> optInList = new ArrayList<>();
        /** Free settings of the step (forgot_password_url, showTicketsScreen, id, brandingColor ...). */
        public HashMap<String, Object> extraData = new HashMap<>();
        public SSOConfigExtraData configExtraData = new SSOConfigExtraData();
    }

    public static class SSOConfigExtraData implements Serializable {
        public String gigyaLoginScreenSet;
        public String imageUrl;
        public String additionalNoteText;
        public String passwordRegex;
        /** Colours as ARGB ints; -1 is "not configured". */
        public int textColor = -1;
        public int textHintColor = -1;
        public int titleTextColor = -1;
        public int backgroundHintColor = -1;
        public int buttonBackgroundColor = -1;
        public int buttonStrokeColor = -1;
        public int buttonTextColor = -1;
        /** The states a sign-up may pick, comma separated; none lets the picker offer none. */
        public String allowedStates;
        /** The youngest age in years a date of birth may give. */
        public int minAge;
        public boolean logoutAfterRegistration;
    }

    public static class FormField implements Serializable {
        public String key;
        public String label;
        public String hint;
        public String profileKey;
        public String validationMessage;
        public boolean isRequired;
    }

    public static class WorkflowButton implements Serializable {
        public String title;
        public String label;
        public String ycUrl;
    }

    public static class OptIn implements Serializable {
        public String key;
        public String text;
        public boolean isRequired;
    }

    /** The landing page of a feature that needs a signed-in user. */
    public static class PromoConfig implements Serializable {
        public PromoText pageTitle;
        public String title;
        public PromoText description;
        public String imageUrl;
        public String mobileBackgroundUrl;
        public ArrayList<AuthButton> buttons = new ArrayList<>();
        public HashMap<String, Object> extraData = new HashMap<>();
        public SSOConfigExtraData configExtraData = new SSOConfigExtraData();
    }

    /** A text of a landing page and its colour (#RRGGBB), the page's default when empty. */
    public static class PromoText implements Serializable {
        public String text;
        public String textColor;
    }

    /**
     * A sign-in choice on a landing page: the workflow it starts, or a link. Its buttonType
     * ("close" or "skip" dismiss the page) and buttonStyle ("transparent", "imagebutton", or the
     * plain colour button) choose how it is drawn.
     */
    public static class AuthButton implements Serializable {
        public WorkflowType type;
        public String buttonType = "";
        public String buttonStyle;
        public String label;
        public String buttonHeading;
        public String logoUrl;
        public String ycurl;
        public String textColor;
        public String backgroundColor;
        public String borderColor;
    }

    /** A third-party account the user may link to their account. */
    public static class AuthAccount implements Serializable {
        public AuthenticationType type;
        public String description;
        public String buttonLabel;
        public String unlinkDialogTitle;
        public String unlinkDialogMessage;
    }
}
