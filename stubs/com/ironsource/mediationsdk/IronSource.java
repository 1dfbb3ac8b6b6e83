// Stand-in for the IronSource SDK (com.ironsource.mediationsdk), which no registry here serves.
// Only the members the app calls. There is no ad server here: no interstitial or banner ever
// loads, so every load reports a failure to its listener and every show reports that nothing was
// shown. Callbacks arrive on the main thread, as the SDK delivers them.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;

public final class IronSource {
    private static final String TAG = "IronSource";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static InterstitialListener interstitialListener;

    private IronSource() {
    }

    public static void init(Context context, String key) {
        Log.d(TAG, "init with app key " + key);
    }

    public static void setMetaData(String key, String value) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Nothing is ever loaded, so nothing is ever ready. */
    public static boolean isInterstitialReady() {
        return false;
    }

    public static void loadInterstitial() {
        final InterstitialListener listener = interstitialListener;
        if (listener != null) {
            MAIN.post(() -> listener.onInterstitialAdLoadFailed(noFill("interstitial")));
        }
    }

    public static void showInterstitial(String placementName) {
        final InterstitialListener listener = interstitialListener;
        if (listener != null) {
            MAIN.post(() -> listener.onInterstitialAdShowFailed(
                    new IronSourceError(IronSourceError.ERROR_CODE_NO_ADS_TO_SHOW, "No ads to show for placement " + placementName)));
        }
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        final LevelPlayBannerListener listener = banner.getLevelPlayBannerListener();
        if (listener != null) {
            MAIN.post(() -> listener.onAdLoadFailed(noFill("banner")));
        }
    }

    private static IronSourceError noFill(String adUnit) {
        return new IronSourceError(IronSourceError.ERROR_CODE_GENERIC, "No " + adUnit + " ad available (no ad server)");
    }
}
