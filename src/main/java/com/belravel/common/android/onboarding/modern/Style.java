/*
 * Holds onboarding style settings that Gson maps from JSON keys through SerializedName
 * annotations, and lets them pass between Android components as a Parcelable. Colors and button
 * type are strings, sizes are Long, the gradient flag is Boolean and the progress view style is an
 * enum, all boxed so an absent key stays null. writeToParcel and the Parcel constructor move the
 * same eighteen fields in the same order, and Android uses CREATOR to rebuild instances from a
 * Parcel.
 */
package com.belravel.common.android.onboarding.modern;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Style implements Parcelable {

    /**
     * Each SerializedName gives the exact JSON key Gson reads and writes, so a Java field can be
     * renamed safely, but changing the string breaks parsing of existing payloads.
     */
    @SerializedName("backgroundColor")
    private String mBackgroundColor;
    @SerializedName("borderColor")
    private String mBorderColor;
    /**
     * Sizes are boxed Long rather than long so a missing value can be told apart from 0, and
     * callers must check for null before unboxing.
     */
    @SerializedName("buttonsBottomSpacing")
    private Long mButtonsBottomSpacing;
    @SerializedName("gradientColor")
    private String mGradientColor;
    /**
     * Boxed Boolean, where null means the key was absent and is different from false.
     */
    @SerializedName("gradientEnabled")
    private Boolean mGradientEnabled;
    @SerializedName("gradientHeight")
    private Long mGradientHeight;
    @SerializedName("id")
    private String mId;
    @SerializedName("progressColor")
    private String mProgressColor;
    @SerializedName("progressViewBackgroundColor")
    private String mProgressViewBackgroundColor;
    /**
     * Gson parses this enum from the JSON value, and writeToParcel stores it by ordinal.
     */
    @SerializedName("progressViewStyle")
    private ProgressViewStyle mProgressViewStyle;
    @SerializedName("skipTextColor")
    private String mSkipTextColor;
    @SerializedName("sponsorImageViewHeight")
    private Long mSponsorImageViewHeight;
    @SerializedName("textColor")
    private String mTextColor;
    @SerializedName("titleColor")
    private String mTitleColor;
    /**
     * Unlike the other fields this one is public, so it can be set directly as well as through
     * setButtonType.
     */
    @SerializedName("buttonType")
    public String buttonType;
    @SerializedName("buttonHeight")
    private Long buttonHeight;
    @SerializedName("cornerRadius")
    private Long cornerRadius;
    @SerializedName("sideMargin")
    private Long sideMargin;

    public String getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public String getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(String borderColor) {
        mBorderColor = borderColor;
    }

    public Long getButtonsBottomSpacing() {
        return mButtonsBottomSpacing;
    }

    public void setButtonsBottomSpacing(Long buttonsBottomSpacing) {
        mButtonsBottomSpacing = buttonsBottomSpacing;
    }

    public String getGradientColor() {
        return mGradientColor;
    }

    public void setGradientColor(String gradientColor) {
        mGradientColor = gradientColor;
    }

    public Boolean getGradientEnabled() {
        return mGradientEnabled;
    }

    public void setGradientEnabled(Boolean gradientEnabled) {
        mGradientEnabled = gradientEnabled;
    }

    public Long getGradientHeight() {
        return mGradientHeight;
    }

    public void setGradientHeight(Long gradientHeight) {
        mGradientHeight = gradientHeight;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getProgressColor() {
        return mProgressColor;
    }

    public void setProgressColor(String progressColor) {
        mProgressColor = progressColor;
    }

    public String getProgressViewBackgroundColor() {
        return mProgressViewBackgroundColor;
    }

    public void setProgressViewBackgroundColor(String progressViewBackgroundColor) {
        mProgressViewBackgroundColor = progressViewBackgroundColor;
    }

    public ProgressViewStyle getProgressViewStyle() {
        return mProgressViewStyle;
    }

    public void setProgressViewStyle(ProgressViewStyle progressViewStyle) {
        mProgressViewStyle = progressViewStyle;
    }

    public String getSkipTextColor() {
        return mSkipTextColor;
    }

    public void setSkipTextColor(String skipTextColor) {
        mSkipTextColor = skipTextColor;
    }

    public Long getSponsorImageViewHeight() {
        return mSponsorImageViewHeight;
    }

    public void setSponsorImageViewHeight(Long sponsorImageViewHeight) {
        mSponsorImageViewHeight = sponsorImageViewHeight;
    }

    public String getTextColor() {
        return mTextColor;
    }

    public void setTextColor(String textColor) {
        mTextColor = textColor;
    }

    public String getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(String titleColor) {
        mTitleColor = titleColor;
    }

    public String getButtonType() {
        return buttonType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public Long getButtonHeight() {
        return buttonHeight;
    }

    public void setButtonHeight(Long buttonHeight) {
        this.buttonHeight = buttonHeight;
    }

    public Long getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(Long cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public Long getSideMargin() {
        return sideMargin;
    }

    public void setSideMargin(Long sideMargin) {
        this.sideMargin = sideMargin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mBackgroundColor);
        dest.writeString(this.mBorderColor);
        // writeValue, unlike writeLong, can store null: it writes a type tag first, and readValue
        // gives back null for a null entry.
        dest.writeValue(this.mButtonsBottomSpacing);
        dest.writeString(this.mGradientColor);
        dest.writeValue(this.mGradientEnabled);
        dest.writeValue(this.mGradientHeight);
        dest.writeString(this.mId);
        dest.writeString(this.mProgressColor);
        dest.writeString(this.mProgressViewBackgroundColor);
        // Stores the enum as its ordinal, with -1 for null; e.g. a style at ordinal 2 is written
        // as 2 and read back as values()[2].
        dest.writeInt(this.mProgressViewStyle == null ? -1 : this.mProgressViewStyle.ordinal());
        dest.writeString(this.mSkipTextColor);
        dest.writeValue(this.mSponsorImageViewHeight);
        dest.writeString(this.mTextColor);
        dest.writeString(this.mTitleColor);
        dest.writeString(this.buttonType);
        dest.writeValue(this.buttonHeight);
        dest.writeValue(this.cornerRadius);
        dest.writeValue(this.sideMargin);
    }

    /**
     * No-argument constructor that builds an empty Style, for Gson or for code that fills it in
     * through the setters.
     */
    public Style() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, and CREATOR calls it.
     */
    protected Style(Parcel in) {
        this.mBackgroundColor = in.readString();
        this.mBorderColor = in.readString();
        // Passing Long's class loader lets readValue resolve the stored type, and the cast relies
        // on the slot holding a Long or null, as writeValue put it there.
        this.mButtonsBottomSpacing = (Long) in.readValue(Long.class.getClassLoader());
        this.mGradientColor = in.readString();
        this.mGradientEnabled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mGradientHeight = (Long) in.readValue(Long.class.getClassLoader());
        this.mId = in.readString();
        this.mProgressColor = in.readString();
        this.mProgressViewBackgroundColor = in.readString();
        int tmpMProgressViewStyle = in.readInt();
        // Turns -1 back into null, and any other value indexes values(), so the enum's constant
        // order must be the same when writing and when reading.
        this.mProgressViewStyle = tmpMProgressViewStyle == -1 ? null : ProgressViewStyle.values()[tmpMProgressViewStyle];
        this.mSkipTextColor = in.readString();
        this.mSponsorImageViewHeight = (Long) in.readValue(Long.class.getClassLoader());
        this.mTextColor = in.readString();
        this.mTitleColor = in.readString();
        this.buttonType = in.readString();
        this.buttonHeight = (Long) in.readValue(Long.class.getClassLoader());
        this.cornerRadius = (Long) in.readValue(Long.class.getClassLoader());
        this.sideMargin = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to unparcel Style objects, and newArray
     * only allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<Style> CREATOR = new Parcelable.Creator<Style>() {
        @Override
        public Style createFromParcel(Parcel source) {
            return new Style(source);
        }

        @Override
        public Style[] newArray(int size) {
            return new Style[size];
        }
    };
}
