/*
 * run calls show on the activity's interstitialAd, so the ad can be posted to run later.
 */
package common;

import tortavel.birthday4k.video.maker.Activity_VideoCreator;

// Shows the video maker's interstitial.
public class ShowAdRunnable implements Runnable {
    public Activity_VideoCreator activity;

    public ShowAdRunnable(Activity_VideoCreator activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.interstitialAd.show();
    }
}
