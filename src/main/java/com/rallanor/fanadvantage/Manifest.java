package com.rallanor.fanadvantage;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Permission name other components refer to for cloud-to-device messages; the string must
     * match the manifest entry.
     */
    public static final class permission {
        public static final String C2D_MESSAGE="com.rallanor.fanadvantage.permission.C2D_MESSAGE";
    }
}
