// Stand-in for the AdMob banner SDK (ad service, not rebuilt): it never shows an ad.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public final List<String> testDevices = new ArrayList<>();

    public static class Builder {
        public final AdRequest request = new AdRequest();

        public Builder addTestDevice(String deviceId) {
            request.testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return request;
        }
    }
}
