// Stand-in for the app-open-ads Application base of an ad-helper library (openad), which no
// registry here serves. Only the members the app calls. It does what that base does: it follows
// the started activity, loads an app-open ad through Google Mobile Ads and, when the app comes to
// the foreground, shows a loaded ad on the current activity if the AdCallback allows it. Here no
// ad ever loads (see the Google Mobile Ads stand-in), so nothing is ever shown.
package openad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

public abstract class AppOpenAdApplication extends Application implements DefaultLifecycleObserver {
    private static final String TAG = "AppOpenAdApplication";
    /** The string resource that holds the app-open ad unit id. */
    private static final String AD_UNIT_RESOURCE = "app_open_ad_id";

    /** Decides, per activity, whether an app-open ad may cover it. */
    public interface AdCallback {
        boolean shouldShowAd(Activity currentActivity);
    }

    private AdCallback adCallback;
    private Activity currentActivity;
    private AppOpenAd appOpenAd;
    private boolean isLoadingAd;
    private boolean isShowingAd;

    /** Starts following the activities and loads the first ad. */
    public void initOpenAd(AdCallback callback) {
        adCallback = callback;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                if (!isShowingAd) {
                    currentActivity = activity;
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                if (currentActivity == activity) {
                    currentActivity = null;
                }
            }
        });
        loadAd();
    }

    /** The app came to the foreground: show a loaded ad, or load one for next time. */
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        Activity activity = currentActivity;
        if (activity != null && adCallback != null && adCallback.shouldShowAd(activity)) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
    }

    private void loadAd() {
        if (isLoadingAd || appOpenAd != null) {
            return;
        }
        isLoadingAd = true;
        AppOpenAd.load(this, adUnitId(), new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                isLoadingAd = false;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                isLoadingAd = false;
                Log.d(TAG, "app-open ad failed to load: " + error.getMessage());
            }
        });
    }

    private void showAdIfAvailable(Activity activity) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            loadAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                loadAd();
            }
        });
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    private String adUnitId() {
        int id = getResources().getIdentifier(AD_UNIT_RESOURCE, "string", getPackageName());
        return id != 0 ? getString(id) : "";
    }
}
