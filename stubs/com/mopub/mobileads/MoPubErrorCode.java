// Stand-in for the MoPub ad SDK: the reasons an ad can fail to load. The stand-in never fails.
package com.mopub.mobileads;

/**
 * Why an ad failed to load.
 */
public enum MoPubErrorCode {
}
