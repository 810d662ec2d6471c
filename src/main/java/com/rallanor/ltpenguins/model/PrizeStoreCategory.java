/*
 * A named group of prize items that tracks its highest-point item and sorts its items by points
 * lazily. addItem appends and marks the list unsorted; getItems sorts only when that mark is set.
 * Adding items worth 300, 500 and 100 makes the 500 item the display item, and getItems returns
 * 100, 300, 500.
 */
package com.rallanor.ltpenguins.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PrizeStoreCategory
{
    private String name;
    private PrizeStoreItem displayItem;
    private ArrayList<PrizeStoreItem> items;
    private boolean unsorted = false;

    public PrizeStoreCategory(String name)
    {
        this.name = name;
        this.items = new ArrayList<PrizeStoreItem>();
    }

    public String getName()
    {
        return name;
    }

    public PrizeStoreItem getDisplayItem()
    {
        return displayItem;
    }

    public List<PrizeStoreItem> getItems()
    {
        if(unsorted)
        {
            // Sorts the internal list in place, ascending by points; Collections.sort is stable,
            // so equal points keep insertion order.
            Collections.sort(items, new Comparator<PrizeStoreItem>()
            {
                @Override
                public int compare(PrizeStoreItem lhs, PrizeStoreItem rhs)
                {
                    return lhs.points - rhs.points;
                }
            });
            this.unsorted = false;
        }

        return items;
    }

    public void addItem(PrizeStoreItem item)
    {
        // Ties keep the earlier item, since only a strictly greater points value replaces it.
        if(this.displayItem==null)
            this.displayItem = item;
        else if(item.points>this.displayItem.points)
            this.displayItem = item;

        this.items.add(item);
        this.unsorted = true;
    }
}
