/*
 * Bundles the state for one app-open ad: the ad object, its fixed ID string, a listener and a
 * loading flag.
 */
package ads.openad

import app.ads2.AdEventListener
import com.google.android.gms.ads.appopen.AppOpenAd

data class OpenAdModel(
    var appOpenAd: AppOpenAd? = null,
    val adsID: String = "",
    var listener: AdEventListener? = null,
    var isAdLoadingRunning: Boolean = false
)
