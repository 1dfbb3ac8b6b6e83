// Stand-in for the ad helper object of an outside ad library (helper.AdHelper; the first commit
// also names it helpers.AdHelper, manager.AdManager and banner.BannerAds), which no registry here
// serves. The trick screens only construct it for their activity and call nothing on it; no ad
// loads here, so it does nothing.
package helper;

import android.app.Activity;

public class AdHelper {
    public AdHelper(Activity activity) {
    }
}
