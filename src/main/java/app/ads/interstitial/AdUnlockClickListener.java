/*
 * Handles the watch-ad choice in the level unlock dialog. A tap reads the stored coin balance,
 * which counts as 500 when nothing is saved, and needs at least 100; with less, a toast reports
 * too few coins. When the interstitial call reports back, onAdWatched charges 100 coins, flags the
 * adapter's next launch as ad-driven, gives the row its unlocked look and opens the level through
 * the adapter.
 */
package app.ads.interstitial;

import app.util.PrefsUtil;

import kotlin.Unit;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.R;

import ads.mediation.InterstitialAds;

class AdUnlockClickListener implements View.OnClickListener {
    final LevelAdapter adapter;
    final Dialog dialog;

    final LevelAdapter.LevelViewHolder holder;
    final int position;

    AdUnlockClickListener(LevelAdapter adapter, Dialog dialog, LevelAdapter.LevelViewHolder holder, int position) {
        this.adapter = adapter;
        this.dialog = dialog;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The threshold matches the 100 charged in onAdWatched, so a balance of exactly 100 allows
        // one unlock and leaves 0.
        if (PrefsUtil.readInt(LevelAdapter.getActivity(adapter), PrefsUtil.earnedCoinKey, 500) >= 100) {

            //Watch Ad
            InterstitialAds.INSTANCE.showInterstitial(LevelAdapter.getActivity(adapter), MainApplication.Companion.isAdEnabled("ENABLE_LEVEL_BUTTON_ADS"), LevelAdapter.getActivity(adapter).getString(R.string.ad_id_interstitial), shown -> onAdWatched(dialog, holder, position, shown));
        } else {
            Toast.makeText(LevelAdapter.getActivity(adapter), LevelAdapter.getActivity(adapter).getString(R.string.not_enough_coins), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs for every callback whatever the shown flag says, so the charge and the unlock do not
     * depend on the ad having played. It returns null because the caller expects a Unit result.
     */
    private Unit onAdWatched(Dialog dialog, LevelAdapter.LevelViewHolder holder, int position, Boolean adWatched) {
        PrefsUtil.subtractInt(LevelAdapter.getActivity(adapter), PrefsUtil.earnedCoinKey, 100);
        adapter.isFromAds = true;
        try {
            if (dialog.getOwnerActivity() == null || dialog.getOwnerActivity().isFinishing())
                dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.lock.setVisibility(View.GONE);
        holder.title.setVisibility(View.VISIBLE);
        holder.icon.setImageResource(R.drawable.ic_thumbsup);
        holder.title.setTextColor(Color.parseColor("#FFFFFF"));
        holder.card.setEnabled(true);

        Toast.makeText(LevelAdapter.getActivity(adapter), LevelAdapter.getActivity(adapter).getString(R.string.level_unlocked), Toast.LENGTH_SHORT).show();
        // isFromAds must be set before this call, because openLevelFromAd puts it into the launch
        // intent and then resets it.
        LevelAdapter.openLevelFromAd(adapter, position);
        return null;
    }
}
