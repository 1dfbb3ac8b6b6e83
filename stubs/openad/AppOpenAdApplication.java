// Stand-in for the app-open-ads Application base of an ad-helper library (openad), which no
// registry here serves. Only the members the app calls. That base loads an app-open ad through
// Google Mobile Ads and shows it when the app comes to the foreground, if the AdCallback allows
// it. Here no ad ever loads (see the Google Mobile Ads stand-in), so there is never one to show:
// initOpenAd and each return to the foreground load one, and the AdCallback is never asked.
package openad;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public abstract class AppOpenAdApplication extends Application implements DefaultLifecycleObserver {
    private static final String TAG = "AppOpenAdApplication";

    /** Decides, per activity, whether an app-open ad may cover it. */
    public interface AdCallback {
        boolean shouldShowAd(Activity currentActivity);
    }

    private boolean isLoadingAd;

    /** Loads the first ad. */
    public void initOpenAd(AdCallback callback) {
        loadAd();
    }

    /** The app came to the foreground: no ad is loaded to show, so load one for next time. */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        loadAd();
    }

    private void loadAd() {
        if (isLoadingAd) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(this, "", new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoadingAd = false;
                Log.d(TAG, "app-open ad failed to load: " + error.getMessage());
            }
        });
    }
}
