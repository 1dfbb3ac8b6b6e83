/*
 * Exposes the two-player duel layout's views through final fields, resolved once when bind casts
 * the root to LinearLayout and the private constructor looks up each id. The fields form mirrored
 * pairs: each left view has a right counterpart of the same type, alongside a few shared controls.
 * Code for one side can therefore be repeated for the other by swapping the prefix. getRoot
 * returns the LinearLayout that either inflate overload produced.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of activity_two_player.xml, the two-player duel.
 */
public final class ActivityTwoPlayerBinding {
    private final LinearLayout rootView;
    public final TextView leftScoreText;
    public final TextView rightScoreText;
    public final ImageView leftWinnerImage;
    public final ImageView rightWinnerImage;
    public final TextView restartButton;
    public final ImageView backButton;
    /**
     * A standard ProgressBar whose range and progress are left to the caller, since this binding
     * sets nothing on any view.
     */
    public final ProgressBar progressBar;
    public final TextView questionNumberText;
    public final TextView leftResultText;
    public final TextView rightResultText;
    public final LinearLayout resultContainer;
    public final LinearLayout leftResultContainer;
    public final LinearLayout rightResultContainer;
    public final LinearLayout leftPlayerLayout;
    public final LinearLayout rightPlayerLayout;
    public final TextView leftAnswerText;
    public final TextView rightAnswerText;
    /**
     * Each side has its own operand and operator texts, so a question shown to both players has to
     * be written to both sets.
     */
    public final TextView leftFirstNumber;
    public final TextView rightFirstNumber;
    public final TextView leftSecondNumber;
    public final TextView rightSecondNumber;
    public final TextView leftOperator;
    public final TextView rightOperator;
    /**
     * Options A to D on each side are four separate fields, not an array, so handling them by
     * index needs a mapping in the caller.
     */
    public final TextView leftOptionA;
    public final TextView leftOptionB;
    public final TextView leftOptionC;
    public final TextView leftOptionD;
    public final TextView rightOptionA;
    public final TextView rightOptionB;
    public final TextView rightOptionC;
    public final TextView rightOptionD;

    /**
     * All 31 lookups run once against this root and do not depend on each other, so their order
     * does not matter. An absent id leaves its field null, while a class mismatch throws
     * ClassCastException.
     */
    private ActivityTwoPlayerBinding(LinearLayout rootView) {
        this.rootView = rootView;
        leftScoreText = rootView.findViewById(R.id.leftScoreText);
        rightScoreText = rootView.findViewById(R.id.rightScoreText);
        leftWinnerImage = rootView.findViewById(R.id.leftWinnerImage);
        rightWinnerImage = rootView.findViewById(R.id.rightWinnerImage);
        restartButton = rootView.findViewById(R.id.restartButton);
        backButton = rootView.findViewById(R.id.backButton);
        progressBar = rootView.findViewById(R.id.progressBar);
        questionNumberText = rootView.findViewById(R.id.questionNumberText);
        leftResultText = rootView.findViewById(R.id.leftResultText);
        rightResultText = rootView.findViewById(R.id.rightResultText);
        resultContainer = rootView.findViewById(R.id.resultContainer);
        leftResultContainer = rootView.findViewById(R.id.leftResultContainer);
        rightResultContainer = rootView.findViewById(R.id.rightResultContainer);
        leftPlayerLayout = rootView.findViewById(R.id.leftPlayerLayout);
        rightPlayerLayout = rootView.findViewById(R.id.rightPlayerLayout);
        leftAnswerText = rootView.findViewById(R.id.leftAnswerText);
        rightAnswerText = rootView.findViewById(R.id.rightAnswerText);
        leftFirstNumber = rootView.findViewById(R.id.leftFirstNumber);
        rightFirstNumber = rootView.findViewById(R.id.rightFirstNumber);
        leftSecondNumber = rootView.findViewById(R.id.leftSecondNumber);
        rightSecondNumber = rootView.findViewById(R.id.rightSecondNumber);
        leftOperator = rootView.findViewById(R.id.leftOperator);
        rightOperator = rootView.findViewById(R.id.rightOperator);
        leftOptionA = rootView.findViewById(R.id.leftOptionA);
        leftOptionB = rootView.findViewById(R.id.leftOptionB);
        leftOptionC = rootView.findViewById(R.id.leftOptionC);
        leftOptionD = rootView.findViewById(R.id.leftOptionD);
        rightOptionA = rootView.findViewById(R.id.rightOptionA);
        rightOptionB = rootView.findViewById(R.id.rightOptionB);
        rightOptionC = rootView.findViewById(R.id.rightOptionC);
        rightOptionD = rootView.findViewById(R.id.rightOptionD);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTwoPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityTwoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent but never attaches the root. This gives the root fitting
        // layout params and keeps the return value the layout's root rather than the parent.
        View root = inflater.inflate(R.layout.activity_two_player, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityTwoPlayerBinding bind(View rootView) {
        // Only a LinearLayout root is accepted; anything else throws ClassCastException, and null
        // fails at the first lookup in the constructor.
        return new ActivityTwoPlayerBinding((LinearLayout) rootView);
    }
}
