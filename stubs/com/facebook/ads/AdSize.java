package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK's AdSize (see Ad).
 */
public class AdSize {
    /**
     * Unlike the SDK's AdSize, it has no width or height.
     */
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
