package app.ads2

import android.content.Context

/**
 * The ad set-up the app builds once (see AdLoaderHolder): which formats are enabled and the ad
 * unit ids of each. Every setter returns the loader, so the set-up reads as one chain that ends in
 * load(). Nothing in the app shows these formats; interstitials and app-open ads are loaded by
 * InterstitialAds and the Application itself.
 */
class AdLoader(private val context: Context) {
    private val tag = "AdLoader"

    private var isInterstitialEnabled = false
    private var isRewardedEnabled = false
    private var isBannerEnabled = false
    private var isNativeEnabled = false

    private var interstitialIds: Array<String> = emptyArray()
    private var bannerIds: Array<String> = emptyArray()
    private var nativeIds: Array<String> = emptyArray()
    private var rewardedIds: Array<String> = emptyArray()
    private var splashIds: Array<String> = emptyArray()
    private var admobIds: Array<String> = emptyArray()
    private var appOpenId: String = ""

    fun setInterstitialEnabled(enabled: Boolean) = apply { isInterstitialEnabled = enabled }

    fun setRewardedEnabled(enabled: Boolean) = apply { isRewardedEnabled = enabled }

    fun setBannerEnabled(enabled: Boolean) = apply { isBannerEnabled = enabled }

    fun setNativeEnabled(enabled: Boolean) = apply { isNativeEnabled = enabled }

    fun setInterstitialIds(ids: Array<String>) = apply { interstitialIds = ids }

    fun setBannerIds(ids: Array<String>) = apply { bannerIds = ids }

    fun setNativeIds(ids: Array<String>) = apply { nativeIds = ids }

    fun setAppOpenId(id: String) = apply { appOpenId = id }

    fun setRewardedIds(ids: Array<String>) = apply { rewardedIds = ids }

    fun setSplashIds(ids: Array<String>) = apply { splashIds = ids }

    fun setAdmobIds(ids: Array<String>) = apply { admobIds = ids }

    /** Ends the set-up and logs it. */
    fun load() = apply {
        logInfo(
            tag, "load for ${context.packageName}: interstitial=$isInterstitialEnabled (${interstitialIds.size} ids), " +
                    "rewarded=$isRewardedEnabled (${rewardedIds.size}), banner=$isBannerEnabled (${bannerIds.size}), " +
                    "native=$isNativeEnabled (${nativeIds.size}), splash ${splashIds.size}, admob ${admobIds.size}, " +
                    "app open ${if (appOpenId.isEmpty()) "none" else appOpenId}"
        )
    }
}
