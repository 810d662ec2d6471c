/*
 * Holds Gson-filled prize store data: the user's available points as text and a flat prizes list,
 * which getCategories groups into categories. The grouping is built on the first call and cached
 * in categoryHash, so later changes to prizes are not reflected.
 */
package com.rallanor.ltpenguins.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Model for marshalling prize store data from domain.
 *
 */
public class PrizeStoreData
{
    @SerializedName("available_points")
    public String availablePoints;

    private HashMap<String, PrizeStoreCategory> categoryHash;

    @SerializedName("prizes")
    public ArrayList<PrizeStoreItem> prizes;

    public ArrayList<PrizeStoreCategory> getCategories()
    {
        PrizeStoreCategory allItemsFolder;

        if(this.categoryHash==null)
        {
            this.categoryHash = new HashMap<String, PrizeStoreCategory>();
            allItemsFolder = new PrizeStoreCategory("All Items");
            // Each prize goes into All Items and into every category it names. For example, A in
            // [X] and B in [X, Y] give X {A, B}, Y {B} and All Items {A, B}.
            if(this.prizes!=null && this.prizes.size()>0)
            {
                PrizeStoreCategory category;

                for (PrizeStoreItem item : prizes)
                {
                    allItemsFolder.addItem(item);
                    if(item.getCategories()!=null && item.getCategories().size()>0)
                    {
                        for (String name : item.getCategories())
                        {
                            category = categoryHash.get(name);
                            if(category==null)
                                category = new PrizeStoreCategory(name);
                            category.addItem(item);
                            categoryHash.put(name, category);
                        }
                    }
                }
            }
            // Put after the loop, so it replaces any category a prize itself named All Items.
            this.categoryHash.put(allItemsFolder.getName(), allItemsFolder);
        }

        // The "All Items" category always goes last.
        allItemsFolder = this.categoryHash.get("All Items");
        // HashMap order is unspecified, so the other categories come back in no fixed order.
        ArrayList<PrizeStoreCategory> values = new ArrayList<PrizeStoreCategory>(this.categoryHash.values());
        if(allItemsFolder!=null)
        {
            values.remove(allItemsFolder);
            values.add(allItemsFolder);
        }
        return values;
    }
}
