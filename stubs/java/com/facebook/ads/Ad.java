// Stand-in for the Facebook Audience Network SDK (ad service, not rebuilt): it never shows an ad.
package com.facebook.ads;

public interface Ad {
}
