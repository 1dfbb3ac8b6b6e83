/*
 * Loads an adaptive IronSource banner and, once it arrives, places it in a FrameLayout supplied by
 * the caller. loadBanner initializes the SDK with the app key from resources, creates the banner
 * view, and attaches a listener. It starts the load only after that, so the listener is already in
 * place when the result comes back.
 */
package ads.mediation

import android.annotation.SuppressLint
import android.app.Activity
import android.util.Log
import android.widget.FrameLayout
import com.telvonor.games.add.subtract.multiply.divide.R
import app.analytics.AnalyticsEvents
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.IronSourceBannerLayout
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener

object IronSourceBanner {
    /**
     * Resolves to "IronSource_IronSourceBanner" from the object's class name.
     */
    private val TAG = "IronSource_${javaClass.simpleName}"

    @SuppressLint("ResourceType")
    fun Activity.loadBanner(bannerLayout: FrameLayout) {
        IronSource.init(this,getString(R.string.ironsource_app_key))
        val banner = ISBannerSize.BANNER
        banner.isAdaptive = true
        val bannerAdView: IronSourceBannerLayout = IronSource.createBanner(this, banner)
        bannerAdView.levelPlayBannerListener = object : LevelPlayBannerListener {
            override fun onAdLoaded(adInfo: AdInfo) {
                // Clearing the container first keeps a single banner in it even if it already
                // holds a view.
                bannerLayout.removeAllViews()
                bannerLayout.addView(bannerAdView)
                AnalyticsEvents.logFirebaseEvent(AnalyticsEvents.adShowEvent("IRONSOURCE_BANNER"))

            }

            // A failed load only logs the message and code; the container keeps whatever it showed
            // before.
            override fun onAdLoadFailed(error: IronSourceError) {
                Log.e(TAG, "onAdLoadFailed: ${error.errorMessage}")
                Log.e(TAG, "onAdLoadFailed: ${error.errorCode}")
            }

            override fun onAdClicked(adInfo: AdInfo) {

            }

            override fun onAdLeftApplication(adInfo: AdInfo) {

            }

            override fun onAdScreenPresented(adInfo: AdInfo) {

            }

            override fun onAdScreenDismissed(adInfo: AdInfo) {

            }

        }
        IronSource.loadBanner(bannerAdView)
    }
}
