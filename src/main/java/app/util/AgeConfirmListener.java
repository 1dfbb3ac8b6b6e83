/*
 * Handles the Next tap of the age-range dialog that PurchaseDialogs builds, reading the age which
 * that dialog's checkboxes wrote into the shared PurchaseDialogs instance. With no age chosen it
 * turns the age label red and shows a toast. Otherwise it asks the interstitial helper to show an
 * ad, and from the helper's callback it dismisses the dialog, records the choice in preferences
 * and analytics, and runs the caller's continuation.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.StringRes;
import app.analytics.AnalyticsEvents;
import ads.mediation.InterstitialAds;

import kotlin.Unit;

class AgeConfirmListener implements View.OnClickListener {
    /**
     * Shared with the dialog that created this listener, so ageRange holds the latest checkbox tap
     * when Next is pressed.
     */
    final PurchaseDialogs purchaseDialogs;
    final TextView ageLabel;
    final Activity activity;
    final Dialog dialog;
    final TextView profileLabel;
    final Runnable onContinue;


    AgeConfirmListener(PurchaseDialogs purchaseDialogs, TextView ageLabel, Activity activity, Dialog dialog, TextView profileLabel, Runnable onContinue) {
        this.purchaseDialogs = purchaseDialogs;
        this.ageLabel = ageLabel;
        this.activity = activity;
        this.dialog = dialog;
        this.profileLabel = profileLabel;
        this.onContinue = onContinue;
    }

    /**
     * Returns null to satisfy the Unit result of the Kotlin callback. adShown is not consulted, so
     * the continuation runs whether or not an ad appeared.
     */
    private Unit saveAgeAndRun(Activity activity, Dialog dialog, TextView profile_tv, Runnable onContinueSelected, Boolean adShown) {

        try {
            // Skips dismissal while the activity is finishing, and only prints any window error,
            // so the save below still runs.
            if (!activity.isFinishing()) {
                if (dialog.isShowing())
                    dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Strips hyphens for the event name: "9-13" becomes "913", and "13" stays "13".
        AnalyticsEvents.INSTANCE.logFirebaseEvent(AnalyticsEvents.INSTANCE.userAgeEvent(purchaseDialogs.ageRange.replace("-", "")));
        PrefsUtil.putBoolean2(activity, PrefsUtil.ageSelectionDoneKey, true);
        PrefsUtil.putString2(activity, PrefsUtil.selectedAgeKey, purchaseDialogs.ageRange);
        PrefsUtil.putString2(activity, PrefsUtil.selectedProfileKey, profile_tv.getText().toString());
        onContinueSelected.run();
        return null;
    }

    @Override
    public void onClick(View v) {
        // Empty until a checkbox sets it. A later checkbox tap turns the label black again.
        if (purchaseDialogs.ageRange.trim().equals("")) {
            ageLabel.setTextColor(Color.RED);
            Toast.makeText(activity, activity.getString(StringRes.select_age_message), Toast.LENGTH_SHORT).show();
        } else {
            // Ads are shown when the removal flag was never written.
            boolean shouldShowAds = !PrefsUtil.getFlagOr(activity, "is_ads_removed", false);
            InterstitialAds.INSTANCE.showInterstitial(activity, shouldShowAds, activity.getString(StringRes.interstitial_ad_key),
                    adShown -> saveAgeAndRun(activity, dialog, profileLabel, onContinue, adShown));
        }

    }


}
