/*
 * One prize from the store JSON, holding its points cost, texts, image, categories, brand fields
 * and an optional list of sizes. When sizes exist, the stock count is derived from them rather
 * than from the quantity field.
 */
package com.rallanor.ltpenguins.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Model for marshalling prize item from domain.
 *
 */
public class PrizeStoreItem implements Serializable
{
    private static final long serialVersionUID = -8201671861818228521L;

    /**
     * The initial value stands when the JSON lacks brand, as Gson builds this class through its
     * implicit no-argument constructor.
     */
    @SerializedName("brand")
    private String brand = "by Sabres";

    @SerializedName("size")
    private ArrayList<PrizeStoreItemSize> sizes;

    @SerializedName("reward_id")
    public int rewardId;

    @SerializedName("reward_name")
    public String prizeName;

    @SerializedName("description")
    public String description;

    @SerializedName("terms")
    public String terms;

    @SerializedName("image")
    public String imageUrl;

    @SerializedName("points")
    public int points;

    @SerializedName("quantity")
    public String quantity;

    @SerializedName("category")
    private ArrayList<String> categories;

    @SerializedName("brand_details")
    private String brandDetails;

    @SerializedName("program_id")
    private String programId;

    public String getQuantity()
    {
        String value;
        // Sums the per-size quantities and ignores the quantity field; sizes of 3, 2 and blank
        // give 3 + 2 + 0 = 5, returned as the text 5. Without sizes, the raw text is returned,
        // which may be null.
        if(this.sizes!=null && this.sizes.size()>0)
        {
            int total = 0;
            for(PrizeStoreItemSize size:this.sizes)
            {
                total += size.getQuantity();
            }
            value = Integer.toString(total);
        }
        else
            value = this.quantity;
        return value;
    }

    public int getQuantityValue()
    {
        // Integer.parseInt throws NumberFormatException when getQuantity gives null or non-numeric
        // text.
        return Integer.parseInt(getQuantity());
    }

    public List<String> getCategories()
    {
        return this.categories;
    }

    public boolean itemHasSizes()
    {
        return this.sizes!=null && this.sizes.size()>0;
    }

    public List<PrizeStoreItemSize> getSizes()
    {
        return sizes;
    }

    public String getBrandingInfo()
    {
        return this.brand;
    }

    public String getBrandDetails()
    {
        return this.brandDetails;
    }

    /**
     * Tests brandDetails, not brand, so the brand default alone never counts.
     */
    public boolean hasBrandInfo()
    {
        return !TextUtils.isEmpty(this.brandDetails);
    }

    public String getProgramId()
    {
        return this.programId;
    }
}
