package app.ads.interstitial2

import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.telvonor.games.add.subtract.multiply.divide.R

/**
 * The AdMob interstitial behind InterstitialAds: one ad (R.string.interstitial_ad_id) is kept in
 * an InterstitialAdModel, loaded ahead by loadAd and shown by showAd. Every showAd call ends in its
 * callback: (isAdClosed, adShowSucceed) is (true, true) after a shown ad was dismissed and
 * (false, false) when no ad could be shown, so the caller can try another network.
 */
object AdmobInterstitialManager {
    private const val TAG = "AdmobInterstitial"

    private var adModel = InterstitialAdModel()

    /** Starts loading an ad unless one is loaded or loading already. */
    fun loadAd(context: Context) {
        if (adModel.interstitialAd != null || adModel.isAdLoadingRunning) return
        val adUnitId = context.getString(R.string.interstitial_ad_id)
        adModel = InterstitialAdModel(adsID = adUnitId, isAdLoadingRunning = true)
        InterstitialAd.load(context.applicationContext, adUnitId, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    adModel.interstitialAd = ad
                    adModel.isAdLoadingRunning = false
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    Log.d(TAG, "onAdFailedToLoad: ${error.message}")
                    adModel.isAdLoadingRunning = false
                }
            })
    }

    /**
     * Shows the loaded ad on activity; a missing ad is reported at once (no caller asks to
     * waitForLoad). With loadNextAd, the next ad is loaded after this one is closed or could not
     * be shown.
     */
    fun showAd(
        activity: Activity,
        waitForLoad: Boolean,
        loadNextAd: Boolean,
        onAdClosed: (isAdClosed: Boolean, adShowSucceed: Boolean) -> Unit
    ) {
        val ad = adModel.interstitialAd
        if (ad != null) show(activity, ad, loadNextAd, onAdClosed)
        else notShown(activity, loadNextAd, onAdClosed)
    }

    private fun show(
        activity: Activity,
        ad: InterstitialAd,
        loadNextAd: Boolean,
        onAdClosed: (Boolean, Boolean) -> Unit
    ) {
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                adModel.interstitialAd = null
                if (loadNextAd) loadAd(activity)
                onAdClosed(true, true)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d(TAG, "onAdFailedToShowFullScreenContent: ${adError.message}")
                adModel.interstitialAd = null
                notShown(activity, loadNextAd, onAdClosed)
            }
        })
        ad.show(activity)
    }

    private fun notShown(activity: Activity, loadNextAd: Boolean, onAdClosed: (Boolean, Boolean) -> Unit) {
        if (loadNextAd) loadAd(activity)
        onAdClosed(false, false)
    }
}
