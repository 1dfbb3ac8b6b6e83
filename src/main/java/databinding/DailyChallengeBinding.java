/*
 * Wraps the daily challenge popup's ScrollView root and exposes its buttons, score and coin texts,
 * layout groups and Lottie celebration view as final fields. inflate builds the tree and passes it
 * to bind, which casts the root. The private constructor then resolves every field by id once, and
 * the binding never reassigns them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of daily_challenge.xml, the popup that hands out the daily reward.
 */
public final class DailyChallengeBinding {
    private final ScrollView rootView;
    public final TextView homeButton;
    public final TextView retryButton;
    public final TextView nextButton;
    public final TextView scoreText;
    public final TextView coinsText;
    public final LinearLayout levelLayout;
    public final LinearLayout headerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout rewardLayout;
    public final LinearLayout scoreLayout;
    public final LinearLayout coinLayout;
    public final LinearLayout bonusLayout;
    public final LottieAnimationView celebrationAnimation;
    public final TextView earnedCoinsText;
    public final TextView totalCoinsText;

    /**
     * The XML ids use underscores (home_button, score_text) and map onto camel-case field names. A
     * view missing from the tree leaves its field null, so callers touching an absent view fail
     * only at that use.
     */
    private DailyChallengeBinding(ScrollView rootView) {
        this.rootView = rootView;
        homeButton = rootView.findViewById(R.id.home_button);
        retryButton = rootView.findViewById(R.id.retry_button);
        nextButton = rootView.findViewById(R.id.next_button);
        scoreText = rootView.findViewById(R.id.score_text);
        coinsText = rootView.findViewById(R.id.coins_text);
        levelLayout = rootView.findViewById(R.id.level_layout);
        headerLayout = rootView.findViewById(R.id.header_layout);
        titleText = rootView.findViewById(R.id.title_text);
        subtitleText = rootView.findViewById(R.id.subtitle_text);
        rewardLayout = rootView.findViewById(R.id.reward_layout);
        scoreLayout = rootView.findViewById(R.id.score_layout);
        coinLayout = rootView.findViewById(R.id.coin_layout);
        bonusLayout = rootView.findViewById(R.id.bonus_layout);
        celebrationAnimation = rootView.findViewById(R.id.celebration_animation);
        earnedCoinsText = rootView.findViewById(R.id.earned_coins_text);
        totalCoinsText = rootView.findViewById(R.id.total_coins_text);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static DailyChallengeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DailyChallengeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching keeps the returned view the ScrollView
        // itself, which bind casts. Attaching through the inflater would return parent instead and
        // break that cast.
        View root = inflater.inflate(R.layout.daily_challenge, parent, false);
        if (attachToParent) {
            // Only reached with attachToParent true, and then parent must not be null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DailyChallengeBinding bind(View rootView) {
        // A root that is not a ScrollView makes this cast throw before any binding exists.
        return new DailyChallengeBinding((ScrollView) rootView);
    }
}
