/*
 * Has the same shape as the interstitial holder but for a rewarded video ad. It stores the ad, the
 * ad unit id, the listener and the loading flag, and compares holders by all four values.
 */
package app.ads

import app.ads2.AdEventListener
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardedVideoModel(
    private var ad: RewardedAd? = null,
    private var adsId: String = "",
    private var listener: AdEventListener? = null,
    private var isAdLoadingRunning: Boolean = false
) {
    /**
     * Two holders with no ad and no listener are equal once their ids and flags match, because
     * null == null passes both checks.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardedVideoModel) return false

        if (ad != other.ad) return false
        if (adsId != other.adsId) return false
        if (listener != other.listener) return false
        return isAdLoadingRunning == other.isAdLoadingRunning
    }

    override fun hashCode(): Int {
        var result = ad?.hashCode() ?: 0
        result = 31 * result + adsId.hashCode()
        result = 31 * result + (listener?.hashCode() ?: 0)
        result = 31 * result + isAdLoadingRunning.hashCode()
        return result
    }

    override fun toString(): String {
        // The printed label is RewardedVideoAdModel, not the class name.
        return "RewardedVideoAdModel(" +
                "rewardedAd=$ad, " +
                "adsID=$adsId, " +
                "listener=$listener, " +
                "isAdLoadingRunning=$isAdLoadingRunning" +
                ")"
    }
}
