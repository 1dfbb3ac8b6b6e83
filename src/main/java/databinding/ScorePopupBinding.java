/*
 * Wraps the end-of-game popup's ScrollView root and exposes the home, retry and next buttons, the
 * coin, score, high-score and message texts and a Lottie high-score animation. Both inflate
 * overloads end in bind, which casts the root. The private constructor then resolves each field
 * once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of score_popup.xml, the end-of-game popup of score rush, rapid race and true/false.
 */
public final class ScorePopupBinding {
    private final ScrollView rootView;
    public final TextView homeButton;
    public final TextView retryButton;
    public final TextView nextButton;
    public final TextView totalCoinsText;
    /**
     * The binding only holds this Lottie view; starting, stopping or hiding it is up to the
     * caller.
     */
    public final LottieAnimationView highScoreAnimation;
    public final TextView highScoreText;
    public final TextView scoreText;
    public final TextView messageText;

    private ScorePopupBinding(ScrollView rootView) {
        this.rootView = rootView;
        // home_button, retry_button, next_button and total_coins_text share ids with
        // DailyChallengeBinding. findViewById searches only inside this root, so the two popups
        // never pick up each other's views.
        homeButton = rootView.findViewById(R.id.home_button);
        retryButton = rootView.findViewById(R.id.retry_button);
        nextButton = rootView.findViewById(R.id.next_button);
        totalCoinsText = rootView.findViewById(R.id.total_coins_text);
        highScoreAnimation = rootView.findViewById(R.id.high_score_animation);
        highScoreText = rootView.findViewById(R.id.high_score_text);
        scoreText = rootView.findViewById(R.id.score_text);
        messageText = rootView.findViewById(R.id.message_text);
    }

    public ScrollView getRoot() {
        return rootView;
    }

    public static ScorePopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ScorePopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.score_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ScorePopupBinding bind(View rootView) {
        // Throws ClassCastException unless the root is a ScrollView.
        return new ScorePopupBinding((ScrollView) rootView);
    }
}
