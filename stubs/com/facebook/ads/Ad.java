package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK, which no registry here serves: an ad of any kind. This
 * ad service never fills.
 */
public interface Ad {
}
