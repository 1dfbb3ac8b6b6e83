/*
 * Holds one interstitial ad slot: the loaded ad or null, its unit id, an event listener and a
 * loading-in-progress flag.
 */
package app.ads.interstitial2

import app.ads2.AdEventListener
import com.google.android.gms.ads.interstitial.InterstitialAd

data class InterstitialAdModel(
    var interstitialAd: InterstitialAd? = null,
    val adsID: String = "",
    var listener: AdEventListener? = null,
    var isAdLoadingRunning: Boolean = false
)
