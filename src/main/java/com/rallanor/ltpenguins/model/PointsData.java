package com.rallanor.ltpenguins.model;

/**
 * Model data class for user points.
 *
 */
public class PointsData
{
    /**
     * Has no serialization annotations, so the field names act as the keys.
     */
    public int availablePoints;
    public int totalPoints;
    public boolean fresh;
}
