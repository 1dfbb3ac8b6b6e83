/*
 * Ends a child game: showResult runs the interstitial step, and its callback opens a result dialog
 * that cannot be cancelled. The dialog's stars come from starsFor, and the counts line appears
 * only when answers were counted. Play again and Home each play the click sound when it is
 * enabled, dismiss the dialog, start the next screen and finish the game activity. Play again's
 * target comes from playAgainIntent by the game's key, and Home returns to ChildMainActivity.
 */
package result;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.R;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildAdditionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildAllOperationGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildBODMASActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildComparisonActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildCountNumberGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildDivisionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildDragNumberActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildLearnNumberActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMultiplicationGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildSquareRootActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.ChildSubtractionGameActivity;
import com.telvonor.games.add.subtract.multiply.divide.child.multiplicationtable.ChildMultiplicationTableActivity;

import ads.mediation.InterstitialAds;
import app.resources.StringRes;
import app.util.PrefsUtil;
import app.util.ViewUtils;
import base.BaseActivity;
import kotlin.Unit;

/**
 * The end of every child game: the interstitial (unless ads are removed), then the child's result
 * (stars, and the counts when the game counted answers) with Play again and Home.
 */
public class AdDisplayHelper {

    /**
     * The upper bound of starsFor and the number of star views the dialog fills.
     */
    private static final int MAX_STARS = 3;

    public static void showResult(Activity activity, Context context, String key, int correct, int wrong) {
        // Ads stay on unless the "is_ads_removed" flag has been stored as true; an absent flag
        // counts as false.
        boolean adsEnabled = !PrefsUtil.getFlagOr(context, "is_ads_removed", false);
        // The result dialog opens from the interstitial's callback, so it appears only after the
        // ad step ends; the flag the callback receives is not used.
        InterstitialAds.INSTANCE.showInterstitial(activity, adsEnabled, activity.getString(StringRes.interstitialAdId), closed -> {
            showResultDialog(activity, key, correct, wrong);
            return Unit.INSTANCE;
        });
    }

    /**
     * Stars are the share of correct answers out of three. A game that counts nothing (learning
     * numbers passes 0 and 0) gets all three stars and no counts line.
     */
    static int starsFor(int correct, int wrong) {
        int total = correct + wrong;
        if (total <= 0) {
            return MAX_STARS;
        }
        // The float cast keeps the fraction: 7 right and 3 wrong gives 3 × 0.7 = 2.1, which rounds
        // to 2; 1 right and 5 wrong gives 0.5, which Math.round takes up to 1; 0 right gives 0
        // stars.
        return Math.round(MAX_STARS * (float) correct / total);
    }

    /**
     * The game screen that "Play again" opens for a key.
     */
    static Intent playAgainIntent(Activity activity, String key) {
        switch (key) {
            case "CHILD_ADD":
                return new Intent(activity, ChildAdditionGameActivity.class);
            case "CHILD_SUB":
                return new Intent(activity, ChildSubtractionGameActivity.class);
            case "CHILD_MULTI":
                return new Intent(activity, ChildMultiplicationGameActivity.class);
            case "CHILD_DIV":
                return new Intent(activity, ChildDivisionGameActivity.class);
            case "CHILD_ALL":
                return new Intent(activity, ChildAllOperationGameActivity.class);
            case "CHILD_COUNT":
                return new Intent(activity, ChildCountNumberGameActivity.class);
            // Opens the same screen as CHILD_COUNT; only the isBallCount extra tells the two
            // apart.
            case "CHILD_COUNT_BALL":
                return new Intent(activity, ChildCountNumberGameActivity.class).putExtra("isBallCount", true);
            case "CHILD_COMPARISON":
                return new Intent(activity, ChildComparisonActivity.class);
            case "CHILD_SQUARE":
                return new Intent(activity, ChildSquareRootActivity.class);
            case "CHILD_BODMAS":
                return new Intent(activity, ChildBODMASActivity.class);
            case "CHILD_COUNT_NUMBER":
                return new Intent(activity, ChildDragNumberActivity.class);
            case "CHILD_LEARN_NUMBER":
                return new Intent(activity, ChildLearnNumberActivity.class);
            case "CHILD_MULTIPLICATION_TABLE":
                return new Intent(activity, ChildMultiplicationTableActivity.class);
            default:
                return null;
        }
    }

    private static void showResultDialog(Activity activity, String key, int correct, int wrong) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(R.layout.child_result_dialog);
        // Back and outside taps cannot close it, so the child leaves only through Play again or
        // Home.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the layout's own shape show, and the width is 90%
        // of the screen, for example 972 px on a 1080 px display.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout((int) (activity.getResources().getDisplayMetrics().widthPixels * 0.9),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        int stars = starsFor(correct, wrong);
        ImageView[] starViews = {
                dialog.findViewById(R.id.childResultStar1),
                dialog.findViewById(R.id.childResultStar2),
                dialog.findViewById(R.id.childResultStar3)};
        for (int i = 0; i < starViews.length; i++) {
            // Earned stars show at full opacity and the rest are dimmed to a quarter, so 2 stars
            // lights the first two and dims the third.
            starViews[i].setAlpha(i < stars ? 1f : 0.25f);
        }

        TextView counts = dialog.findViewById(R.id.childResultCounts);
        // The same zero total that gives three stars in starsFor also hides the counts line.
        if (correct + wrong > 0) {
            counts.setText(activity.getString(R.string.child_result_counts, correct, wrong));
            counts.setVisibility(View.VISIBLE);
        } else {
            counts.setVisibility(View.GONE);
        }

        TextView playAgain = dialog.findViewById(R.id.childResultPlayAgain);
        TextView home = dialog.findViewById(R.id.childResultHome);
        ViewUtils.applyClickEffect(playAgain);
        ViewUtils.applyClickEffect(home);

        // Built once, before the listeners, so every tap of Play again starts the same intent.
        Intent again = playAgainIntent(activity, key);
        playAgain.setOnClickListener(v -> {
            playClick(activity);
            dialog.dismiss();
            activity.startActivity(again);
            // Finishing after starting the next screen takes the ended game off the back stack, so
            // Back does not return to it.
            activity.finish();
        });
        home.setOnClickListener(v -> {
            playClick(activity);
            dialog.dismiss();
            // With CLEAR_TOP and SINGLE_TOP, an existing ChildMainActivity in the task is brought
            // forward and the screens above it are closed, instead of a new one being stacked.
            activity.startActivity(new Intent(activity, ChildMainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            activity.finish();
        });

        dialog.show();
    }

    private static void playClick(Activity activity) {
        // The click sound plays only when the PrefsUtil.onValue flag is set.
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity);
        }
    }
}
