/*
 * Lists authentication providers and converts between them and string names. fromString ignores
 * case, accepts a few aliases and maps null or unknown text to NONE; the static toString gives a
 * name for each constant, in two cases an alias rather than the constant's own name.
 */
package com.belravel.nba.mobile.accounts.api;

public enum AuthenticationType {

    BELRAVEL, FACEBOOK, TICKETMASTER, TICKETMASTER_ARCHTICS, AMEX, FIVE_HUNDRED_FRIENDS, GOOGLE,
    INSTAGRAM, TWITTER, LINKED_IN, VERITIX, ONESPORT, CLEENG, INVISION, VERITIX2, ANONYMOUS,
    JANRAIN, JANRAIN_REGISTER, SPORTSGROUND, MLSEFACEBOOK, GIGYA, SEATGEEK, AXS, APPLE, NONE;

    /**
     * Each branch upper-cases the input, so "facebook" and "FaceBook" both give FACEBOOK;
     * LINKED_IN is matched only from the text LINKEDIN.
     */
    public static AuthenticationType fromString(String authType ){
        // Null returns NONE rather than throwing, so null, "NONE" and unrecognized text all give
        // the same result.
        if (authType == null) return NONE;
        else if(authType.toUpperCase().equals( "BELRAVEL" )) return BELRAVEL;
        else if(authType.toUpperCase().equals( "FACEBOOK" )) return FACEBOOK;
        else if(authType.toUpperCase().equals( "TICKETMASTER" )) return TICKETMASTER;
        else if(authType.toUpperCase().equals( "ONESPORT" )) return ONESPORT;
        else if(authType.toUpperCase().equals( "CLEENG" )) return CLEENG;
        else if(authType.toUpperCase().equals("AMEX") || authType.toUpperCase().equals("AMERICANEXPRESS")) return AMEX;
        else if(authType.toUpperCase().equals( "FIVE_HUNDRED_FRIENDS" ) || authType.toUpperCase().equals( "FIVEHUNDREDFRIENDS" ) || authType.toUpperCase().equals( "500_FRIENDS" )) return FIVE_HUNDRED_FRIENDS;
        else if(authType.toUpperCase().equals( "GOOGLE" )) return GOOGLE;
        else if(authType.toUpperCase().equals( "INSTAGRAM" )) return INSTAGRAM;
        else if(authType.toUpperCase().equals( "TWITTER" )) return TWITTER;
        else if(authType.toUpperCase().equals( "LINKEDIN" )) return LINKED_IN;
        else if(authType.toUpperCase().equals( "VERITIX" )) return VERITIX;
        else if(authType.toUpperCase().equals( "INVISION" )) return INVISION;
        else if(authType.toUpperCase().equals( "VERITIX2" )) return VERITIX2;
        else if(authType.toUpperCase().equals( "ANONYMOUS" )) return ANONYMOUS;
        else if(authType.toUpperCase().equals( "JANRAIN")) return JANRAIN;
        else if(authType.toUpperCase().equals( "JANRAIN_REGISTER" )) return JANRAIN_REGISTER;
        else if(authType.toUpperCase().equals( "SPORTSGROUND" )) return SPORTSGROUND;
        else if(authType.toUpperCase().equals( "MLSEFACEBOOK" )) return MLSEFACEBOOK;
        else if(authType.toUpperCase().equals( "GIGYA" )) return GIGYA;
        else if(authType.toUpperCase().equals( "SEATGEEK" )) return SEATGEEK;
        else if(authType.toUpperCase().equals( "TICKETMASTER_ARCHTICS" )) return TICKETMASTER_ARCHTICS;
        else if(authType.toUpperCase().equals( "AXS" )) return AXS;
        else if(authType.toUpperCase().equals( "APPLE" )) return APPLE;
        else return NONE;
    }

    /**
     * Switching on a null type throws a NullPointerException.
     */
    public static String toString(AuthenticationType type){
        switch (type){

            case BELRAVEL:
                return "BELRAVEL";
            case FACEBOOK:
                return "FACEBOOK";
            case TICKETMASTER:
                return "TICKETMASTER";
            case ONESPORT:
                return "ONESPORT";
            case CLEENG:
                return "CLEENG";
            // Differs from the constant's name; fromString accepts this spelling and maps it back
            // to FIVE_HUNDRED_FRIENDS.
            case FIVE_HUNDRED_FRIENDS:
                return "FIVEHUNDREDFRIENDS";
            // Returns the long alias, which fromString maps back to AMEX.
            case AMEX:
                return "AMERICANEXPRESS";
            case TWITTER:
                return "TWITTER";
            case GOOGLE:
                return "GOOGLE";
            case INSTAGRAM:
                return "INSTAGRAM";
            case LINKED_IN:
                // Keeps the underscore, unlike the text fromString matches for this constant.
                return "LINKED_IN";
            case VERITIX:
                return "VERITIX";
            case INVISION:
                return "INVISION";
            case VERITIX2:
                return "VERITIX2";
            case ANONYMOUS:
                return "ANONYMOUS";
            case SPORTSGROUND:
                return "SPORTSGROUND";
            case JANRAIN:
                return "JANRAIN";
            case JANRAIN_REGISTER:
                return "JANRAIN_REGISTER";
            case MLSEFACEBOOK:
                return "MLSEFACEBOOK";
            case GIGYA:
                return "GIGYA";
            case SEATGEEK:
                return "SEATGEEK";
            case TICKETMASTER_ARCHTICS:
                return "TICKETMASTER_ARCHTICS";
            case AXS:
                return "AXS";
            case APPLE:
                return "APPLE";
            // Only NONE reaches here, since every other constant has its own case; a constant
            // added without a case would also return "NONE".
            default:
                return "NONE";
        }
    }
}
