/*
 * Models the answer of both payment method calls: stored methods, sponsored buttons, a primary
 * type string, secondary types and extra blocks per processor. SecondaryPaymentType holds another
 * PaymentMethodsResponse, so the structure nests as deep as the JSON does, and code walking it
 * must stop at null children. ExtraData groups optional blocks that are each null unless their key
 * is present, so callers test a block before reading it. Gson fills every field from the annotated
 * keys, and List fields become ArrayList instances in JSON array order.
 */
package com.belravel.concessions.core.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@SuppressWarnings("unused")
public class PaymentMethodsResponse implements Serializable {

    /**
     * The getter returns this same list instance; a missing key leaves it null rather than empty,
     * so loops need a null check first.
     */
    @SerializedName("PaymentMethods")
    private List<com.belravel.concessions.core.data.model.PaymentMethod> paymentMethods;

    @SerializedName("SponsoredButtons")
    private List<com.belravel.concessions.core.data.model.SponsoredButton> sponsoredButtons;

    /**
     * The primary type is a bare string, while secondary types arrive as a list of objects, each
     * with its own type string and its own full response.
     */
    @SerializedName("PrimaryPaymentType")
    private String primaryPaymentType;

    /**
     * The key "SecondaryPaymentType" holds an array here but a string inside each element; the two
     * uses share one name, so changing one annotation must leave the other alone.
     */
    @SerializedName("SecondaryPaymentType")
    private List<SecondaryPaymentType> secondaryPaymentType;

    @SerializedName("ExtraData")
    private ExtraData extraData;

    @SerializedName("Venue")
    private com.belravel.concessions.core.data.model.Venue venue;

    public List<com.belravel.concessions.core.data.model.PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public List<com.belravel.concessions.core.data.model.SponsoredButton> getSponsoredButtons() {
        return sponsoredButtons;
    }

    public String getPrimaryPaymentType() {
        return primaryPaymentType;
    }

    public List<SecondaryPaymentType> getSecondaryPaymentType() {
        return secondaryPaymentType;
    }

    public ExtraData getExtraData() {
        return extraData;
    }

    public com.belravel.concessions.core.data.model.Venue getVenue() {
        return venue;
    }

    /**
     * One secondary entry: a type string paired with a complete response for that type, parsed
     * with this same outer class. Example: the first entry's methods are
     * getSecondaryPaymentType().get(0).getSecondaryPaymentMethodReponse().getPaymentMethods(), and
     * each step can be null.
     */
    public static class SecondaryPaymentType implements Serializable {

        @SerializedName("SecondaryPaymentType")
        private String secondaryPaymentType;

        /**
         * Recursive field: Java serialization of the outer object also writes this nested
         * response, so a deep JSON tree gives an equally deep object graph.
         */
        @SerializedName("SecondaryPaymentMethodResponse")
        private PaymentMethodsResponse secondaryPaymentMethodReponse;

        public String getSecondaryPaymentType() {
            return secondaryPaymentType;
        }

        public PaymentMethodsResponse getSecondaryPaymentMethodReponse() {
            return secondaryPaymentMethodReponse;
        }
    }

    /**
     * Holds five independent blocks, each null when its key is missing, so a response can carry
     * any mix from none to all of them.
     */
    public static class ExtraData implements Serializable {

        @SerializedName("Bypass")
        private Bypass bypass;

        @SerializedName("Skidata")
        private Skidata skidata;

        /**
         * The field ucom and getter getUcom differ in case from the type UCom; only the "UCom" key
         * string governs parsing.
         */
        @SerializedName("UCom")
        private UCom ucom;

        @SerializedName("GooglePay")
        private GooglePay googlePay;

        @SerializedName("Tappit")
        private Tappit tappit;

        public Bypass getBypass() {
            return bypass;
        }

        public Skidata getSkidata() {
            return skidata;
        }

        public UCom getUcom() {
            return ucom;
        }

        public GooglePay getGooglePay() {
            return googlePay;
        }

        public Tappit getTappit() {
            return tappit;
        }

        /**
         * Entries keep the server's order, since Gson fills the list in JSON array order.
         */
        public static class Bypass implements Serializable {

            @SerializedName("StoredValueManualEntryTypes")
            private List<StoredValueManualEntryType> storedValueManualEntryTypes;

            public List<StoredValueManualEntryType> getStoredValueManualEntryTypes() {
                return storedValueManualEntryTypes;
            }

            public static class StoredValueManualEntryType implements Serializable {

                @SerializedName("Prompt")
                private String prompt;

                @SerializedName("ImageUrl")
                private String imageUrl;

                @SerializedName("Subtype")
                private String subtype;

                /**
                 * A missing ScanningEnabled reads as false, the same as an explicit false.
                 */
                @SerializedName("ScanningEnabled")
                private boolean scanningEnabled;

                public boolean isScanningEnabled() {
                    return scanningEnabled;
                }

                public String getPrompt() {
                    return prompt;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getSubtype() {
                    return subtype;
                }
            }
        }

        /**
         * Same shape as the Bypass entries but with no Subtype field, so a Subtype key in this
         * JSON is ignored by Gson.
         */
        public static class Skidata implements Serializable {

            @SerializedName("BarcodeManualEntryType")
            private List<BarcodeManualEntryType> barcodeManualEntryType;

            public List<BarcodeManualEntryType> getBarcodeManualEntryType() {
                return barcodeManualEntryType;
            }

            public static class BarcodeManualEntryType implements Serializable {

                @SerializedName("Prompt")
                private String prompt;

                @SerializedName("ImageUrl")
                private String imageUrl;

                @SerializedName("ScanningEnabled")
                private boolean scanningEnabled;

                /**
                 * Named with a get prefix unlike its siblings; Gson reads the field, not the
                 * getter, so this naming has no effect on parsing.
                 */
                public boolean getScanningEnabled() {
                    return scanningEnabled;
                }

                public String getPrompt() {
                    return prompt;
                }

                public String getImageUrl() {
                    return imageUrl;
                }
            }
        }

        /**
         * Its elements use the same four fields as the Bypass entries, but the two are separate
         * classes and must be changed separately.
         */
        public static class UCom implements Serializable {

            @SerializedName("ManualEntryTypes")
            private List<PrepaidManualEntryType> manualEntryTypes;

            public List<PrepaidManualEntryType> getManualEntryTypes() {
                return manualEntryTypes;
            }

            public static class PrepaidManualEntryType implements Serializable {

                @SerializedName("Prompt")
                private String prompt;

                @SerializedName("ImageUrl")
                private String imageUrl;

                @SerializedName("Subtype")
                private String subtype;

                @SerializedName("ScanningEnabled")
                private boolean scanningEnabled;

                public boolean isScanningEnabled() {
                    return scanningEnabled;
                }

                public String getPrompt() {
                    return prompt;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public String getSubtype() {
                    return subtype;
                }
            }
        }

        /**
         * Both request bases are held as raw strings, so the server must send string values; a
         * JSON object in their place makes Gson fail the whole response.
         */
        public static class GooglePay implements Serializable {

            @SerializedName("Environment")
            private String environment;

            @SerializedName("ReadyToPayRequestBase")
            private String readyToPayRequestBase;

            @SerializedName("PaymentDataRequestBase")
            private String paymentDataRequestBase;

            public String getEnvironment() {
                return environment;
            }

            public String getReadyToPayRequestBase() {
                return readyToPayRequestBase;
            }

            public String getPaymentDataRequestBase() {
                return paymentDataRequestBase;
            }
        }

        /**
         * Available defaults to false when absent; the three button fields are passed through
         * unparsed, so any check of their format falls to the code that reads them.
         */
        public static class Tappit implements Serializable {

            @SerializedName("Available")
            private boolean available;

            @SerializedName("PayButtonBackgroundColor")
            private String payButtonBackgroundColor;

            @SerializedName("PayButtonBorderColor")
            private String payButtonBorderColor;

            @SerializedName("PayButtonImageUrl")
            private String payButtonImageUrl;

            public boolean isAvailable() {
                return available;
            }

            public String getPayButtonBackgroundColor() {
                return payButtonBackgroundColor;
            }

            public String getPayButtonBorderColor() {
                return payButtonBorderColor;
            }

            public String getPayButtonImageUrl() {
                return payButtonImageUrl;
            }
        }
    }
}
