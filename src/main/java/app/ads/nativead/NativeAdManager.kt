/*
 * A singleton that keeps native ad state: slot models, last loaded and last shown indices and a
 * load callback. Only the debug flag is settable here.
 */
package app.ads.nativead

import com.google.android.gms.ads.nativead.NativeAd

object NativeAdManager {

    private var debugEnabled = false
    private val TAG = "Robin_Admob_" + javaClass.simpleName
    private val nativeAds = ArrayList<NativeAdModel>()
    /**
     * Both indices start at -1, which is before any valid list position.
     */
    private var lastLoadedIndex = -1
    private var lastShownIndex = -1
    private var adLoadedCallback: (Int, NativeAd) -> Unit = { _, _ -> }

    fun setDebugEnabled(debug: Boolean) {
        debugEnabled = debug
    }
}
