/*
 * Maps workflow identifiers between their text form and enum constants in both directions.
 * fromString upper-cases its input, matches it against the shared KEY_ constants or string
 * literals, and falls back to UNKNOWN. toString returns the text for a constant. Each constant's
 * text parses back to the same constant through fromString. Changing a KEY_ value changes parsing
 * and formatting together, but a literal has to be changed in both methods.
 */
package com.belravel.common.android.model;

public enum WorkflowType {

    BELRAVEL_LOGIN,
    BELRAVEL_REGISTER,
    FACEBOOK,
    FF_LOGIN,
    FF_REGISTER,
    ONESPORT,
    CLEENG,
    VERITIX,
    INVISION,
    VERITIX2,
    /**
     * Fallback for null or unmatched text. It has no KEY_ constant and is written as its own name.
     */
    UNKNOWN,
    ANONYMOUS,
    YC_URL,
    JANRAIN_LOGIN,
    JANRAIN_REGISTER,
    SPORTSGROUND_LOGIN,
    SPORTSGROUND_REGISTER,
    GIGYA,
    TICKETMASTER_PRESENCE,
    CLEAR,
    SEATGEEK,
    AXS,
    SKIDATA,
    OAUTH,
    GOOGLE,
    ENACTOR_LOGIN,
    PING_LOGIN,
    NFLID,
    NFLID_GOOGLE;

    /**
     * These are case labels in both methods, so each must stay a compile-time constant literal.
     * Constants without an entry here use literals equal to their enum names.
     */
    public static final String KEY_WORKFLOW_TYPE_YC_LOGIN = "BELRAVEL_LOGIN";
    public static final String KEY_WORKFLOW_TYPE_YC_REGISTER = "BELRAVEL_REGISTER";
    public static final String KEY_WORKFLOW_TYPE_FB = "FACEBOOK";
    /**
     * FF_LOGIN and FF_REGISTER are written and read as these values, not as their enum names, so
     * the text "FF_LOGIN" parses to UNKNOWN.
     */
    public static final String KEY_WORKFLOW_TYPE_FF_LOGIN = "500_FRIENDS_LOGIN";
    public static final String KEY_WORKFLOW_TYPE_FF_REGISTER = "500_FRIENDS_REGISTER";
    public static final String KEY_WORKFLOW_TYPE_ONESPORT = "ONESPORT";
    public static final String KEY_WORKFLOW_TYPE_CLEENG = "CLEENG";
    public static final String KEY_WORKFLOW_TYPE_VERITIX = "VERITIX";
    public static final String KEY_WORKFLOW_TYPE_INVISION = "INVISION";
    public static final String KEY_WORKFLOW_TYPE_VERITIX2 = "VERITIX2";
    public static final String KEY_WORKFLOW_TYPE_YC_URL = "YC_URL";
    public static final String KEY_WORKFLOW_TYPE_SPORTSGROUND_LOGIN = "SPORTSGROUND_LOGIN";
    public static final String KEY_WORKFLOW_TYPE_SPORTSGROUND_REGISTER = "SPORTSGROUND_REGISTER";
    public static final String KEY_WORKFLOW_TYPE_SEATGEEK = "SEATGEEK";
    public static final String KEY_WORKFLOW_TYPE_AXS = "AXS";
    public static final String KEY_WORKFLOW_TYPE_OAUTH = "OAUTH";
    public static final String KEY_WORKFLOW_TYPE_GOOGLE = "GOOGLE";
    public static final String KEY_WORKFLOW_TYPE_ENACTOR = "ENACTOR_LOGIN";
    public static final String KEY_WORKFLOW_TYPE_PING = "PING_LOGIN";

    public static WorkflowType fromString(String strWorkflowType) {
        // Null input gives UNKNOWN instead of throwing.
        if (strWorkflowType == null) {
            return WorkflowType.UNKNOWN;
        } else {
            // Upper-casing makes the match ignore case: "facebook" and "Facebook" both give
            // FACEBOOK. The labels must therefore stay upper-case.
            switch (strWorkflowType.toUpperCase()) {
                case KEY_WORKFLOW_TYPE_YC_LOGIN:
                    return BELRAVEL_LOGIN;
                case KEY_WORKFLOW_TYPE_YC_REGISTER:
                    return BELRAVEL_REGISTER;
                case KEY_WORKFLOW_TYPE_FB:
                    return FACEBOOK;
                case KEY_WORKFLOW_TYPE_FF_LOGIN:
                    return FF_LOGIN;
                case KEY_WORKFLOW_TYPE_FF_REGISTER:
                    return FF_REGISTER;
                case KEY_WORKFLOW_TYPE_ONESPORT:
                    return ONESPORT;
                case KEY_WORKFLOW_TYPE_CLEENG:
                    return CLEENG;
                case KEY_WORKFLOW_TYPE_VERITIX:
                    return VERITIX;
                case KEY_WORKFLOW_TYPE_INVISION:
                    return INVISION;
                case KEY_WORKFLOW_TYPE_VERITIX2:
                    return VERITIX2;
                case KEY_WORKFLOW_TYPE_YC_URL:
                    return YC_URL;
                case KEY_WORKFLOW_TYPE_SPORTSGROUND_LOGIN:
                    return SPORTSGROUND_LOGIN;
                case KEY_WORKFLOW_TYPE_SPORTSGROUND_REGISTER:
                    return SPORTSGROUND_REGISTER;
                case KEY_WORKFLOW_TYPE_SEATGEEK:
                    return SEATGEEK;
                case KEY_WORKFLOW_TYPE_AXS:
                    return AXS;
                case KEY_WORKFLOW_TYPE_OAUTH:
                    return OAUTH;
                case KEY_WORKFLOW_TYPE_GOOGLE:
                    return GOOGLE;
                case KEY_WORKFLOW_TYPE_ENACTOR:
                    return WorkflowType.ENACTOR_LOGIN;
                case KEY_WORKFLOW_TYPE_PING:
                    return WorkflowType.PING_LOGIN;
                // These constants have no KEY_ field. Each literal must equal the text toString
                // returns for that constant, or the value would parse back as UNKNOWN.
                case "ANONYMOUS":
                    return ANONYMOUS;
                case "JANRAIN_LOGIN":
                    return JANRAIN_LOGIN;
                case "JANRAIN_REGISTER":
                    return JANRAIN_REGISTER;
                case "GIGYA":
                    return GIGYA;
                case "TICKETMASTER_PRESENCE":
                    return TICKETMASTER_PRESENCE;
                case "CLEAR":
                    return CLEAR;
                case "SKIDATA":
                    return SKIDATA;
                case "NFLID":
                    return NFLID;
                case "NFLID_GOOGLE":
                    return NFLID_GOOGLE;
                // Any other text ends here, including "UNKNOWN" itself and "FF_LOGIN".
                default:
                    return UNKNOWN;
            }
        }
    }

    /**
     * Returns the text that fromString maps back to the same constant. A null argument throws
     * NullPointerException, because switching on a null enum does.
     */
    public static String toString(WorkflowType workflowType) {
        switch (workflowType) {
            case BELRAVEL_LOGIN:
                return KEY_WORKFLOW_TYPE_YC_LOGIN;
            case BELRAVEL_REGISTER:
                return KEY_WORKFLOW_TYPE_YC_REGISTER;
            case ONESPORT:
                return KEY_WORKFLOW_TYPE_ONESPORT;
            case CLEENG:
                return KEY_WORKFLOW_TYPE_CLEENG;
            case FACEBOOK:
                return KEY_WORKFLOW_TYPE_FB;
            case FF_LOGIN:
                return KEY_WORKFLOW_TYPE_FF_LOGIN;
            case FF_REGISTER:
                return KEY_WORKFLOW_TYPE_FF_REGISTER;
            case VERITIX:
                return KEY_WORKFLOW_TYPE_VERITIX;
            case INVISION:
                return KEY_WORKFLOW_TYPE_INVISION;
            case VERITIX2:
                return KEY_WORKFLOW_TYPE_VERITIX2;
            case YC_URL:
                return KEY_WORKFLOW_TYPE_YC_URL;
            case SEATGEEK:
                return KEY_WORKFLOW_TYPE_SEATGEEK;
            case ANONYMOUS:
                return "ANONYMOUS";
            case SPORTSGROUND_LOGIN:
                return KEY_WORKFLOW_TYPE_SPORTSGROUND_LOGIN;
            case SPORTSGROUND_REGISTER:
                return KEY_WORKFLOW_TYPE_SPORTSGROUND_REGISTER;
            case JANRAIN_LOGIN:
                return "JANRAIN_LOGIN";
            case JANRAIN_REGISTER:
                return "JANRAIN_REGISTER";
            case GIGYA:
                return "GIGYA";
            case TICKETMASTER_PRESENCE:
                return "TICKETMASTER_PRESENCE";
            case CLEAR:
                // name() here yields the same text as the matching literal in fromString, e.g.
                // CLEAR gives "CLEAR".
                return CLEAR.name();
            case SKIDATA:
                return SKIDATA.name();
            case NFLID:
            case NFLID_GOOGLE:
                return workflowType.name();
            case OAUTH:
                return KEY_WORKFLOW_TYPE_OAUTH;
            case ENACTOR_LOGIN:
                return KEY_WORKFLOW_TYPE_ENACTOR;
            case GOOGLE:
                return KEY_WORKFLOW_TYPE_GOOGLE;
            case PING_LOGIN:
                return KEY_WORKFLOW_TYPE_PING;
            case AXS:
                return KEY_WORKFLOW_TYPE_AXS;
            case UNKNOWN:
            // Every current constant has its own case. A constant added without a case here would
            // be written as "UNKNOWN" and parse back as UNKNOWN.
            default:
                return UNKNOWN.name();
        }
    }
}
