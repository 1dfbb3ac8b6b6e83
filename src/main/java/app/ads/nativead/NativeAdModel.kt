/*
 * Holds one native ad slot: the ad or null, its unit id, a listener and a loading flag.
 */
package app.ads.nativead

import app.ads2.AdEventListener

data class NativeAdModel(
    var nativeAd: com.google.android.gms.ads.nativead.NativeAd? = null,
    val adsID: String = "",
    var listener: AdEventListener? = null,
    var isAdLoadingRunning: Boolean = false
)
