package com.belravel.loyalty.model.voucher

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Body of POST /pointcode/submit: the point code the user typed or scanned and its type. */
class VoucherRedeemRequest : Serializable {
    @SerializedName("Code")
    var voucherCode: String = ""

    @SerializedName("CodeType")
    var codeType: String = ""
}
