package com.rallanor.ltpenguins.utils;

/**
 * Three texts kept together, e.g. an event task's name, points and scanned flag.
 */
public class Triplet {
    /**
     * Set once in the constructor; any of the three may be null.
     */
    private final String itemOne;
    private final String itemTwo;
    private final String itemThree;

    public Triplet(String itemOne, String itemTwo, String itemThree) {
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.itemThree = itemThree;
    }

    public String getItemOne() {
        return itemOne;
    }

    public String getItemTwo() {
        return itemTwo;
    }

    public String getItemThree() {
        return itemThree;
    }
}
