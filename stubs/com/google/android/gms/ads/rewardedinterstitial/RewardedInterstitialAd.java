// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves.
// Only the members the app calls. A rewarded interstitial; the app only names the type (none loads here).
package com.google.android.gms.ads.rewardedinterstitial;

public abstract class RewardedInterstitialAd {
}
