// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): it never shows an ad.
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50, RECTANGLE_HEIGHT_250
}
