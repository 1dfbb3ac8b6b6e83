// Stand-in for the ad helper object of an outside ad library (helper.AdHelper; the first commit
// also names it helpers.AdHelper, manager.AdManager and banner.BannerAds), which no registry here
// serves. The trick screens only construct it for their activity and call nothing on it; no ad
// loads here, so it holds the activity and does nothing else.
package helper;

import android.app.Activity;

public class AdHelper {
    private final Activity activity;

    public AdHelper(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }
}
