/*
 * Callback interface for ad lifecycle events. Every method has an empty default body, so
 * implementers override only the events they care about.
 */
package app.ads2

import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd

interface AdEventListener {
    fun onAdLoaded() {}

    /** Called after a native ad has been loaded.  */
    fun onNativeAdLoaded(nativeAd: NativeAd) {}


    fun onInterstitialAdLoaded(interstitialAd: InterstitialAd) {}

    /**
     * closed is false when the caller leaves it out.
     */
    fun onAdClosed(closed: Boolean = false) {}

    fun onAdOpened() {}

    fun onAdFailedToShow() {}

    fun onAppOpenAdLoaded(appOpenAd: AppOpenAd) {
    }

}
