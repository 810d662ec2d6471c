/*
 * One size option of a prize, with its label and stock count both kept as text.
 */
package com.rallanor.ltpenguins.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for marshalling prize item size from domain.
 *
 */
public class PrizeStoreItemSize implements Serializable
{
    private static final long serialVersionUID = -1107022435860540507L;

    @SerializedName("size")
    private String desc;

    @SerializedName("quantity")
    private String quantity;

    /**
     * Shows as its size label wherever it is turned into a string.
     */
    @Override
    public String toString()
    {
        return getDescription();
    }

    public String getDescription()
    {
        return desc;
    }

    public int getQuantity()
    {
        int value = 0;
        // Anything but plain digits gives 0, so null, empty text or -1 all count as none in stock.
        if (!TextUtils.isEmpty(quantity) && TextUtils.isDigitsOnly(quantity))
            value = Integer.parseInt(quantity);

        return value;
    }

    public String getQuantityString()
    {
        return this.quantity;
    }
}
