/*
 * Wraps the IronSource interstitial API in two calls: one starts loading and the other shows an ad
 * and reports a single boolean result. Readiness is queried from the SDK each time, so no state is
 * kept here.
 */
package ads.mediation

import android.content.Context
import android.util.Log
import app.analytics.AnalyticsEvents
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.InterstitialListener

object IronSourceInterstitial {

    fun Context.prepareInterstitial(
        onAdLoaded: () -> Unit
    ) {
        // onAdLoaded fires only when an ad is already ready; after starting a load, nothing here
        // calls it back.
        if (IronSource.isInterstitialReady()) {
            onAdLoaded()
        } else {
            IronSource.loadInterstitial()
        }
    }

    fun showInterstitial(
        placementId: String = "DefaultInterstitial",
        onAdClosed: (Boolean) -> Unit
    ) {
        if (IronSource.isInterstitialReady()) {
            // The listener is set on the SDK just before showing and replaces any earlier one, so
            // only this call's onAdClosed hears the outcome: true after the ad closes, false if
            // showing fails.
            IronSource.setInterstitialListener(object : InterstitialListener {
                override fun onInterstitialAdReady() {}
                override fun onInterstitialAdLoadFailed(ironSourceError: IronSourceError) {}
                override fun onInterstitialAdOpened() {}
                override fun onInterstitialAdClosed() {
                    Log.e("showIronSourceAd", "onInterstitialAdClosed: ")
                    AnalyticsEvents.logFirebaseEvent(AnalyticsEvents.adShowEvent("IRON_INTERSTITIAL"))
                    onAdClosed(true)
                }

                override fun onInterstitialAdShowSucceeded() {}
                override fun onInterstitialAdShowFailed(ironSourceError: IronSourceError) {
                    Log.e("showIronSourceAd", "onInterstitialAdShowFailed: ${ironSourceError.errorMessage}")
                    onAdClosed(false)
                }

                override fun onInterstitialAdClicked() {}
            })
            IronSource.showInterstitial(placementId)
        } else {
            // When no ad is ready, this reports false at once without starting a load.
            onAdClosed(false)
        }
    }
}
