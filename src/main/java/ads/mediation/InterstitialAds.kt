/*
 * Decides at runtime which interstitial networks to use, based on two boolean flags in the
 * "AdsPref" preferences that both default to enabled. showAdsOnLaunch prepares the enabled
 * networks ahead of time, and showInterstitial later shows one of them, falling back to the other
 * network when the first reports false. When both are on, the stored FIRST_SHOW_ADS int picks the
 * order: 0 tries IronSource first, and any other value tries Admob first. The caller's onAdClosed
 * receives true when ads are disabled or no network is enabled, so it can carry on at once.
 */
package ads.mediation

import android.app.Activity
import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.util.Log
import app.ads.interstitial2.AdmobInterstitialManager
import app.util.SoundPlayer

object InterstitialAds {

    fun showAdsOnLaunch(context: Context): Unit = context.run {
        val sharedPreferences: SharedPreferences = getSharedPreferences("AdsPref", MODE_PRIVATE)

        val isIronSourceInterstitialEnabled:Boolean = sharedPreferences.getBoolean("IRONSOURCE_INTERSTITIAL_ADS", true) == true
        val isAdmobInterstitialEnabled:Boolean = sharedPreferences.getBoolean("ADMOB_INTERSTITIAL_ADS", true) == true

        when {
            isIronSourceInterstitialEnabled && isAdmobInterstitialEnabled -> {
                // with brings IronSourceInterstitial in as dispatch receiver, because
                // prepareInterstitial is an extension declared inside that object; the Context
                // receiver comes from context.run. The empty callback means an already-ready ad
                // triggers nothing.
                with(IronSourceInterstitial) { prepareInterstitial {} }
                AdmobInterstitialManager.loadAd(this)
            }

            isIronSourceInterstitialEnabled -> {
                with(IronSourceInterstitial) { prepareInterstitial {} }
            }

            isAdmobInterstitialEnabled -> {
                AdmobInterstitialManager.loadAd(this)
            }
        }
    }

    fun showInterstitial(
        activity: Activity,
        isAdsEnabled: Boolean,
        placementId: String = "DefaultInterstitial",
        onAdClosed: (Boolean) -> Unit
    ): Unit = activity.run {
        val sharedPreferences: SharedPreferences = getSharedPreferences("AdsPref", MODE_PRIVATE)
        // Ads switched off by the caller short-circuit with true, without touching either network.
        if (!isAdsEnabled) {
            onAdClosed(true)
        } else{
            val isIronSourceInterstitialEnabled:Boolean =
                sharedPreferences.getBoolean("IRONSOURCE_INTERSTITIAL_ADS", true) == true
            val isAdmobInterstitialEnabled:Boolean =
                sharedPreferences.getBoolean("ADMOB_INTERSTITIAL_ADS", true) == true
            when {
                isIronSourceInterstitialEnabled && isAdmobInterstitialEnabled -> {
                    // Background sound is turned off before any ad and back on in each completion
                    // callback below.
                    SoundPlayer().playBackground(this, false)
                    if (sharedPreferences.getInt("FIRST_SHOW_ADS", 0) == 0) {
                        // IronSource-first order: a false result (not ready, or show failed) falls
                        // through to Admob, whose close flag is passed on unchanged.
                        IronSourceInterstitial.showInterstitial(placementId) { isAdClosed ->
                            if (isAdClosed) {
                                Log.e("showIronSourceAd", "onInterstitialAdClosed: $isAdClosed")
                                SoundPlayer().playBackground(activity, true)
                                onAdClosed(true)
                            } else{
                                AdmobInterstitialManager.showAd(activity,false,true) { isAdClosed, adShowSucceed ->
                                    Log.e("showAdmobAd", "onInterstitialAdClosed: $isAdClosed")
                                    SoundPlayer().playBackground(activity, true)
                                    onAdClosed(isAdClosed)
                                }
                            }
                        }
                    } else {
                        // Admob-first order for any nonzero FIRST_SHOW_ADS. If Admob reports not
                        // closed, IronSource is tried with its default placement, and its result
                        // decides the outcome.
                        AdmobInterstitialManager.showAd(this,false,true) { isAdClosed, adShowSucceed ->
                            if (isAdClosed) {
                                Log.e("showAdmobAd", "onInterstitialAdClosed: $isAdClosed")
                                SoundPlayer().playBackground(activity, true)
                                onAdClosed(true)
                            } else {

                                IronSourceInterstitial.showInterstitial() { isAdClosed ->
                                    Log.e("showIronSourceAd", "onInterstitialAdClosed: $isAdClosed")
                                    SoundPlayer().playBackground(activity, true)
                                    onAdClosed(isAdClosed)
                                }
                            }

                        }
                    }
                }

                isIronSourceInterstitialEnabled -> {
                    SoundPlayer().playBackground(this, false)
                    IronSourceInterstitial.showInterstitial(placementId) {
                        SoundPlayer().playBackground(activity, true)
                        onAdClosed(it)
                    }
                }

                isAdmobInterstitialEnabled -> {
                    SoundPlayer().playBackground(this, false)
                    AdmobInterstitialManager.showAd(this,false,true) { isAdClosed, adShowSucceed ->
                        SoundPlayer().playBackground(activity, true)
                        onAdClosed(isAdClosed)
                    }
                }

                else -> {
                    // Reached when both flags are stored false: nothing is shown and the caller
                    // proceeds as if an ad had closed.
                    onAdClosed(true)
                }

            }
        }

    }

}
