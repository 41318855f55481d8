// Stand-in for the AdMob banner SDK (ad service, not rebuilt): it never shows an ad.
package o;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    public final List<String> testDevices = new ArrayList<>();

    public static class Builder {
        public final AdRequest params = new AdRequest();

        public AdRequest build() {
            return params;
        }
    }
}
