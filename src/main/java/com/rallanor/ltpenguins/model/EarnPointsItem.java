/*
 * Read-only pair of a description and its points, both kept as text.
 */
package com.rallanor.ltpenguins.model;

public class EarnPointsItem
{
    private String description;
    private String points;

    public String getDescription()
    {
        return description;
    }

    public String getPoints()
    {
        return points;
    }
}
