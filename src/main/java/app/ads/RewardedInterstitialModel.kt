/*
 * Holds one rewarded interstitial ad together with its ad unit id, its event listener and a
 * loading flag, and compares holders by value. equals and hashCode read the same four fields in
 * the same order, so equal holders always hash alike.
 */
package app.ads

import app.ads2.AdEventListener
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd

class RewardedInterstitialModel(
    private var ad: RewardedInterstitialAd? = null,
    private var adsId: String = "",
    private var listener: AdEventListener? = null,
    private var isAdLoadingRunning: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardedInterstitialModel) return false

        if (ad != other.ad) return false
        if (adsId != other.adsId) return false
        if (listener != other.listener) return false
        return isAdLoadingRunning == other.isAdLoadingRunning
    }

    override fun hashCode(): Int {
        // A null ad or a null listener adds 0. For a default holder the steps give 0, 0 and 0,
        // then 31 * 0 + false.hashCode() = 1237.
        var result = ad?.hashCode() ?: 0
        result = 31 * result + adsId.hashCode()
        result = 31 * result + (listener?.hashCode() ?: 0)
        result = 31 * result + isAdLoadingRunning.hashCode()
        return result
    }

    override fun toString(): String {
        return "RewardedInterstitialAdModel(" +
                "rewardedInterstitialAd=$ad, " +
                "adsID=$adsId, " +
                "listener=$listener, " +
                "isAdLoadingRunning=$isAdLoadingRunning" +
                ")"
    }
}
