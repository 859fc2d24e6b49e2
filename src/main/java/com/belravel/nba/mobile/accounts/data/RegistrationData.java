/*
 * Collects form values as strings under fixed keys: each getter and setter pair reads and writes
 * one key of the underlying HashMap, so the map itself holds every value set and can be read by
 * getter or by key alike. Setters take any Object and store its String.valueOf text, or null.
 * Getters return null both for a key never set and for one set to null. Being a HashMap, its
 * entries come back in no fixed order.
 */
package com.belravel.nba.mobile.accounts.data;

import java.util.HashMap;

/**
 * What a sign-up or sign-in form collected, keyed by the names the SSO methods write (EmailAddress,
 * FirstName, DOB, ZIP ...), plus the options of the hosted sign-in page.
 */
public class RegistrationData extends HashMap<String, String> {

    /**
     * Returns whatever was stored, without trimming or checking, and null when setEmail was never
     * called.
     */
    public String getEmail() {
        return get("EmailAddress");
    }

    /**
     * String.valueOf stores the text of whatever is passed, so an EditText's Editable or a Boolean
     * becomes its string form. A null value still puts the key, mapped to null, so containsKey
     * becomes true.
     */
    public void setEmail(Object value) {
        put("EmailAddress", value == null ? null : String.valueOf(value));
    }

    public String getPassword() {
        return get("Password");
    }

    public void setPassword(Object value) {
        put("Password", value == null ? null : String.valueOf(value));
    }

    public String getPhoneNo() {
        return get("PhoneNumber");
    }

    public void setPhoneNo(Object value) {
        put("PhoneNumber", value == null ? null : String.valueOf(value));
    }

    public String getFirst() {
        return get("FirstName");
    }

    public void setFirst(Object value) {
        put("FirstName", value == null ? null : String.valueOf(value));
    }

    public String getLast() {
        return get("LastName");
    }

    public void setLast(Object value) {
        put("LastName", value == null ? null : String.valueOf(value));
    }

    public String getDob() {
        return get("DOB");
    }

    /**
     * The argument's toString text is stored as is: a String passes unchanged, but a Date would be
     * stored in Date's own toString form, so the date must be formatted before it is passed.
     */
    public void setDob(Object value) {
        put("DOB", value == null ? null : String.valueOf(value));
    }

    public String getGender() {
        return get("Gender");
    }

    public void setGender(Object value) {
        put("Gender", value == null ? null : String.valueOf(value));
    }

    public String getAddress1() {
        return get("Address1");
    }

    public void setAddress1(Object value) {
        put("Address1", value == null ? null : String.valueOf(value));
    }

    public String getAddress2() {
        return get("Address2");
    }

    public void setAddress2(Object value) {
        put("Address2", value == null ? null : String.valueOf(value));
    }

    public String getCity() {
        return get("City");
    }

    public void setCity(Object value) {
        put("City", value == null ? null : String.valueOf(value));
    }

    public String getState() {
        return get("State");
    }

    public void setState(Object value) {
        put("State", value == null ? null : String.valueOf(value));
    }

    public String getAddressSubdivison2() {
        return get("AddressSubdivision2");
    }

    public void setAddressSubdivison2(Object value) {
        put("AddressSubdivision2", value == null ? null : String.valueOf(value));
    }

    /**
     * The postal code lives under the key ZIP, so setPostalCode and a direct put("ZIP", ...) write
     * the same entry.
     */
    public String getPostalCode() {
        return get("ZIP");
    }

    public void setPostalCode(Object value) {
        put("ZIP", value == null ? null : String.valueOf(value));
    }

    public String getCountryCode() {
        return get("CountryCode");
    }

    public void setCountryCode(Object value) {
        put("CountryCode", value == null ? null : String.valueOf(value));
    }

    public String getEmailOptOut() {
        return get("EmailOptOut");
    }

    /**
     * A Boolean argument is stored as "true" or "false", and the getter hands back that text, not
     * a boolean.
     */
    public void setEmailOptOut(Object value) {
        put("EmailOptOut", value == null ? null : String.valueOf(value));
    }

    public String getBrandingColor() {
        return get("BrandingColor");
    }

    public void setBrandingColor(Object value) {
        put("BrandingColor", value == null ? null : String.valueOf(value));
    }

    public String getConfigID() {
        return get("ConfigID");
    }

    public void setConfigID(Object value) {
        put("ConfigID", value == null ? null : String.valueOf(value));
    }

    public String getEmbed() {
        return get("Embed");
    }

    public void setEmbed(Object value) {
        put("Embed", value == null ? null : String.valueOf(value));
    }

    public String getScreenSet() {
        return get("ScreenSet");
    }

    public void setScreenSet(Object value) {
        put("ScreenSet", value == null ? null : String.valueOf(value));
    }

    public String getShowTickets() {
        return get("ShowTickets");
    }

    /**
     * Kept as text like every other option; getShowTickets returns the stored string or null, and
     * any parsing is left to the reader.
     */
    public void setShowTickets(Object value) {
        put("ShowTickets", value == null ? null : String.valueOf(value));
    }

    public String getUseDotSSOCall() {
        return get("UseDotSSOCall");
    }

    public void setUseDotSSOCall(Object value) {
        put("UseDotSSOCall", value == null ? null : String.valueOf(value));
    }

    public String getYcUrl() {
        return get("YcUrl");
    }

    public void setYcUrl(Object value) {
        put("YcUrl", value == null ? null : String.valueOf(value));
    }

    public String getUserPinEntry() {
        return get("UserPinEntry");
    }

    public void setUserPinEntry(Object value) {
        put("UserPinEntry", value == null ? null : String.valueOf(value));
    }

}
