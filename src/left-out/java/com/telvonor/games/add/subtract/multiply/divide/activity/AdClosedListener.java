package com.telvonor.games.add.subtract.multiply.divide.activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * Exit listener for DualModeActivity. Only the close and show-failed callbacks act; every other
 * callback does nothing.
 */
class AdClosedListener implements InterstitialListener {
    final DualModeActivity owner;
    AdClosedListener(DualModeActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onInterstitialAdReady() {
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
        // Closing the ad ends the activity; a failed show does the same below.
        owner.onBackPressed();
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        owner.onBackPressed();
    }

    @Override
    public void onInterstitialAdClicked() {
    }


}
