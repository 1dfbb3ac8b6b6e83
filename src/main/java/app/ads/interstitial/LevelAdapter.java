/*
 * Shows a list of level titles, locks the rows past a threshold and starts the game screen that
 * matches the game type when a row is tapped. bindItem decides from unlockFrom and the ads-removed
 * flag whether a row is locked, and onItemClick later reads that lock icon's visibility to choose
 * its path. A locked row opens an unlock dialog that offers buying coins or watching an ad
 * (AdUnlockClickListener). An unlocked row launches directly when ads are removed, or after an
 * interstitial otherwise. startLevelActivity builds the intent with level, mode, total level count
 * and the isFromAds flag.
 */
package app.ads.interstitial;

import app.util.PrefsUtil;
import app.util.PurchaseDialogs;
import app.util.NetworkUtil;
import app.util.ViewUtils;

import kotlin.Unit;

import app.analytics.AnalyticsEvents;
import base.BaseActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.telvonor.games.add.subtract.multiply.divide.MainApplication;
import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.alloperation.AllOperationGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.balance.BalancedEquationActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.bodmas.BODMASActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.multiplication.MultiplicationGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.multiplication.MultiplicationTrickActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.recall.RecallActivity;
import com.telvonor.games.add.subtract.multiply.divide.activity.subtraction.SubtractionGameActivity;

import ads.mediation.InterstitialAds;

import java.util.List;

public class LevelAdapter extends RecyclerView.Adapter {
    /**
     * Log tag for the Log.e calls in this adapter and its view holder.
     */
    String tag = "TAG";
    /**
     * Level titles; each entry is cast to CharSequence when bound, and the list size sets the item
     * count and the totalLevel extra.
     */
    private final List items;
    private final Activity activity;
    /**
     * mode 0 sends MULTI and the default branch to the trick screens; unlockFrom is the first
     * position that shows as locked.
     */
    int mode, unlockFrom;
    String gameType;
    /**
     * Boxed and unset (null) until an ad unlock sets it to true; openLevelFromAd sets it back to
     * false after that launch.
     */
    Boolean isFromAds;

    public LevelAdapter(List items, Activity activity, int mode, int unlockFrom, String gameType) {
        this.items = items;
        this.activity = activity;
        this.mode = mode;
        this.unlockFrom = unlockFrom;
        this.gameType = gameType;
    }

    // Accessors used by AdUnlockClickListener
    static Activity getActivity(LevelAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Launches first and resets afterwards, so only the launch that an ad unlock triggers carries
     * isFromAds true.
     */
    static void openLevelFromAd(LevelAdapter adapter, int position) {
        adapter.startLevelActivity(position);
        adapter.isFromAds = false;
    }

    /**
     * The card is disabled while the tap is handled so a second tap cannot start another dialog or
     * launch, and it is enabled again at the end.
     */
    private void onItemClick(LevelViewHolder holder, int position, View view) {
        holder.card.setEnabled(false);
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue))
            BaseActivity.soundPlayer.playClickSound(activity);

        // The lock icon's visibility, set in bindItem or cleared by AdUnlockClickListener, is the
        // only thing that marks a row as locked here.
        if (holder.lock.getVisibility() == View.VISIBLE) {
            Log.e(tag, "onClick: holder clicked");
            showUnlockDialog(holder, position);
        } else {
            if (PrefsUtil.getFlagOr(activity, "is_ads_removed", false))
                startLevelActivity(position);
            else {
                try {
                    // The launch happens in continueAfterAd whatever the shown flag says; an
                    // exception from the ad call is printed, and then the level is not started.
                    InterstitialAds.INSTANCE.showInterstitial(activity, MainApplication.Companion.isAdEnabled("ENABLE_LEVEL_BUTTON_ADS"), activity.getString(R.string.ad_id_interstitial), shown -> continueAfterAd(position, shown));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This runs as soon as the ad call or the dialog show returns, not when the ad or the
        // dialog closes.
        holder.card.setEnabled(true);
    }

    /**
     * Used as the dialog's show listener, so a locked row's card is enabled again once the dialog
     * is visible; the interface argument is not used.
     */
    private static void reEnableButton(LevelViewHolder holder, DialogInterface dialogInterface) {
        holder.card.setEnabled(true);
    }

    private Unit continueAfterAd(int position, Boolean adWatched) {
        // Start Level After Ad
        startLevelActivity(position);
        return null;
    }

    private void showUnlockDialog(LevelViewHolder holder, int position) {
        Dialog dialog = new Dialog(activity);

        dialog.setContentView(R.layout.dialog_unlock);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnShowListener(dialogInterface -> reEnableButton(holder, dialogInterface));
        Button btnOk = dialog.findViewById(R.id.btnOk);
        btnOk.setSelected(true);

        TextView btnCancel = dialog.findViewById(R.id.btnCancel);
        TextView tvTotalCoin = dialog.findViewById(R.id.tvTotalCoin);

        ConstraintLayout llMain = dialog.findViewById(R.id.llMain);
        LinearLayout llAd = dialog.findViewById(R.id.llAd);

        // Fills the dialog message with the current coin balance, which reads as 500 when none is
        // stored.
        tvTotalCoin.setText(String.format(activity.getString(R.string.unlock_message_dialog_text), PrefsUtil.readInt(activity, PrefsUtil.earnedCoinKey, 500)));
        // The ad row handles the coin check, the charge and the unlock itself; see
        // AdUnlockClickListener.
        llAd.setOnClickListener(new AdUnlockClickListener(this, dialog, holder, position));

        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(llMain);
        btnCancel.setPaintFlags(btnCancel.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // OK leads to the coin purchase flow, and Cancel only closes the dialog; both play the
        // click sound when it is on.
        btnOk.setOnClickListener(view -> onUnlockDialogConfirm(dialog, holder, view));
        btnCancel.setOnClickListener(view -> onUnlockDialogCancel(dialog, holder, view));

        dialog.show();
    }

    private void onUnlockDialogConfirm(Dialog dialog, LevelViewHolder holder, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(activity);
        dialog.dismiss();
        holder.card.setEnabled(true);

        // The purchase flow starts only when a network is available; otherwise a toast asks the
        // user to check the connection.
        if (NetworkUtil.isNetworkAvailable(activity)) new PurchaseDialogs().startCoinFlow(activity);
        else {
            Toast.makeText(activity, activity.getString(R.string.plz_check_internet), Toast.LENGTH_SHORT).show();
        }
    }

    private void onUnlockDialogCancel(Dialog dialog, LevelViewHolder holder, View view) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(activity);
        dialog.dismiss();
        holder.card.setEnabled(true);
    }

    /**
     * Picks the screen from gameType. Any value not listed, such as "DIV", falls to the division
     * branch. A null gameType throws inside the try, so the exception is printed and nothing is
     * launched.
     */
    private void startLevelActivity(int position) {
        try {
            if (PrefsUtil.getFlag(activity, PrefsUtil.onValue))
                BaseActivity.soundPlayer.playClickSound(activity);

            Intent intent = null;
            switch (gameType) {
                case "ADD":
                    intent = new Intent(activity, AdditionGameActivity.class);
                    break;
                case "SUB":
                    intent = new Intent(activity, SubtractionGameActivity.class);
                    break;
                case "MULTI":
                    if (mode == 0) {
                        intent = new Intent(activity, MultiplicationTrickActivity.class);
                        intent.putExtra("isShowAllTricks", false);
                        intent.putExtra("isResume", false);
                        // The trick screens skip one level: a tap on position 0 in MULTI with mode
                        // 0 sends level 2, and analytics also logs 2.
                        position = position + 1;
                    } else {
                        intent = new Intent(activity, MultiplicationGameActivity.class);
                    }
                    break;
                case "ALL":
                    intent = new Intent(activity, AllOperationGameActivity.class);
                    break;
                case "BODMAS":
                    intent = new Intent(activity, BODMASActivity.class);
                    break;
                case "BALANCE":
                    intent = new Intent(activity, BalancedEquationActivity.class);
                    break;
                case "RECALL":
                    intent = new Intent(activity, RecallActivity.class);
                    break;
                default:
                    if (mode == 0) {
                        intent = new Intent(activity, DivisionTrickActivity.class);
                        intent.putExtra("isShowAllTricks", false);
                        intent.putExtra("isResume", false);
                        position = position + 1;
                    } else {
                        intent = new Intent(activity, DivisionGameActivity.class);
                    }
            }
            AnalyticsEvents analyticsEvents = AnalyticsEvents.INSTANCE;
            // Logged after the trick-mode shift, so the event's level always matches the level
            // extra.
            analyticsEvents.logFirebaseEvent(analyticsEvents.levelClickEvent(gameType, mode, position + 1));

            intent.putExtra("level", position + 1);
            intent.putExtra("mode", mode);
            // Only MULTI and DIV in mode 0 report one extra level, matching the shift by one.
            // Example: 10 items give totalLevel 11, while the last item is sent as level 11.
            if ((gameType.equals("MULTI") || gameType.equals("DIV")) && mode == 0)
                intent.putExtra("totalLevel", items.size() + 1);
            else
                intent.putExtra("totalLevel", items.size());

            // True only for the launch an ad unlock makes (openLevelFromAd resets it).
            intent.putExtra("isFromAds", isFromAds);

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A row is locked when its position is at least unlockFrom, it is not the first row, and ads
     * are not removed. Example: with unlockFrom 3, rows 0 to 2 are open and rows 3 onward are
     * locked; with unlockFrom 0, every row but the first is locked.
     */
    public void bindItem(LevelViewHolder holder, int position) {
        holder.title.setText((CharSequence) items.get(position));
        if (position >= unlockFrom && position != 0 && !PrefsUtil.getFlagOr(activity, "is_ads_removed", false)) {
            holder.title.setVisibility(View.VISIBLE);
            holder.lock.setVisibility(View.VISIBLE);
            // The locked title keeps its text but is drawn in a semi-transparent white.
            holder.title.setTextColor(Color.parseColor("#6DFFFFFF"));
            holder.icon.setImageResource(R.drawable.ic_lock);
            holder.card.setEnabled(true);
        } else {
            holder.title.setTextColor(Color.parseColor("#FFFFFF"));
            holder.lock.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.icon.setImageResource(R.drawable.ic_thumbsup);
            holder.card.setEnabled(true);
        }
        // The listener captures the position at bind time; setUnlockFrom rebinds all rows so the
        // captured position and lock state are refreshed together.
        holder.card.setOnClickListener(view -> onItemClick(holder, position, view));
        ViewUtils.applyClickEffect(holder.card);
    }

    @Override
    public LevelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_level, parent, false);
        return new LevelAdapter.LevelViewHolder(inflate);
    }

    /**
     * Notifying the whole range rebinds every row, so the lock icons follow the new threshold
     * right away.
     */
    public void setUnlockFrom(int unlockFrom) {
        this.unlockFrom = unlockFrom;
        notifyItemRangeChanged(0, items.size());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LevelViewHolder) holder, position);
    }

    /**
     * It is an inner class so the constructor can reach the enclosing adapter's activity through
     * getActivity.
     */
    public class LevelViewHolder extends RecyclerView.ViewHolder {
        ImageView lock, icon;
        TextView title;
        ConstraintLayout card;

        boolean adsRemoved;

        public LevelViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            title = itemView.findViewById(R.id.title);
            card = itemView.findViewById(R.id.card);
            lock = itemView.findViewById(R.id.lock);

            // Read once when the holder is created and only logged here; bindItem reads the flag
            // again for each bind.
            adsRemoved = PrefsUtil.getFlagOr(LevelAdapter.getActivity(LevelAdapter.this), "is_ads_removed", false);
            Log.e(tag, "MyViewHolder: " + adsRemoved);
        }
    }
}
