/*
 * Wraps the keypad game screen's FrameLayout root. It exposes the header controls, a progress bar,
 * the question row of number, operator, equals and answer texts, and a keypad of ten digit keys
 * plus delete and check. bind casts the root and the private constructor resolves all fields by id
 * once. The inflate overloads only create the tree before calling bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of game.xml: other.RapidMathRaceActivity, addition questions answered on a keypad.
 */
public final class GameBinding {
    private final FrameLayout rootView;
    public final ImageView backButton;
    public final TextView levelNameText;
    public final ImageView shareButton;
    public final ProgressBar progressBar;
    public final LinearLayout questionLayout;
    /**
     * The question row is split into five TextViews, so each operand, the operator, the equals
     * sign and the answer can be updated separately.
     */
    public final TextView firstNumberText;
    public final TextView operatorText;
    public final TextView secondNumberText;
    public final TextView equalsText;
    public final TextView answerText;
    /**
     * The digit, delete and check keys are plain TextViews, not Buttons. Click handling must be
     * attached by the code that uses this binding.
     */
    public final TextView buttonOne;
    public final TextView buttonTwo;
    public final TextView buttonThree;
    public final TextView buttonFour;
    public final TextView buttonFive;
    public final TextView buttonSix;
    public final TextView buttonSeven;
    public final TextView buttonEight;
    public final TextView buttonNine;
    public final TextView deleteButton;
    public final TextView buttonZero;
    public final TextView checkButton;

    /**
     * Runs every lookup once. An id missing from the tree leaves that field null, and a view of
     * another class under an id throws on the implicit cast.
     */
    private GameBinding(FrameLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.backButton);
        levelNameText = rootView.findViewById(R.id.levelNameText);
        shareButton = rootView.findViewById(R.id.shareButton);
        progressBar = rootView.findViewById(R.id.progressBar);
        questionLayout = rootView.findViewById(R.id.questionLayout);
        firstNumberText = rootView.findViewById(R.id.firstNumberText);
        operatorText = rootView.findViewById(R.id.operatorText);
        secondNumberText = rootView.findViewById(R.id.secondNumberText);
        equalsText = rootView.findViewById(R.id.equalsText);
        answerText = rootView.findViewById(R.id.answerText);
        buttonOne = rootView.findViewById(R.id.buttonOne);
        buttonTwo = rootView.findViewById(R.id.buttonTwo);
        buttonThree = rootView.findViewById(R.id.buttonThree);
        buttonFour = rootView.findViewById(R.id.buttonFour);
        buttonFive = rootView.findViewById(R.id.buttonFive);
        buttonSix = rootView.findViewById(R.id.buttonSix);
        buttonSeven = rootView.findViewById(R.id.buttonSeven);
        buttonEight = rootView.findViewById(R.id.buttonEight);
        buttonNine = rootView.findViewById(R.id.buttonNine);
        deleteButton = rootView.findViewById(R.id.deleteButton);
        buttonZero = rootView.findViewById(R.id.buttonZero);
        checkButton = rootView.findViewById(R.id.checkButton);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static GameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static GameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the FrameLayout root and not parent;
        // the root only borrows layout parameters from parent.
        View root = inflater.inflate(R.layout.game, parent, false);
        if (attachToParent) {
            // Requires a non-null parent; the single-argument inflate never gets here because it
            // passes false.
            parent.addView(root);
        }
        return bind(root);
    }

    public static GameBinding bind(View rootView) {
        // Casting to FrameLayout throws if rootView is any other type.
        return new GameBinding((FrameLayout) rootView);
    }
}
