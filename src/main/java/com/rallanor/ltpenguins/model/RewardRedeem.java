/*
 * Redemption result: a code, and whether to show it as a barcode, false by default.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

public class RewardRedeem
{
    @SerializedName("use_barcode")
    public boolean useBarcode = false;

    @SerializedName("code")
    public String code;
}
