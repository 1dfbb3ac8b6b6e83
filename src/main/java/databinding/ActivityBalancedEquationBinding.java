/*
 * Gives direct references to the views of the balanced-equation layout, looked up once, so the
 * screen does not search its view tree again. inflate builds the layout and hands its root to
 * bind, bind wraps that root, and the constructor fills every field by id; getRoot then returns
 * the root for setContentView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of activity_balanced_equation.xml: BalancedEquationActivity, balanced equations answered on a keypad.
 */
public final class ActivityBalancedEquationBinding {
    /**
     * The layout's top view, set once in the constructor and returned by getRoot.
     */
    private final FrameLayout rootView;
    public final ImageView imgBack;
    public final TextView tvTitle;
    public final ImageView ivHint;
    public final ImageView ivRemoveAds;
    /**
     * The ten stage images are separate fields in order, so code that steps through the stages has
     * to name each one.
     */
    public final ImageView ivStage1;
    public final ImageView ivStage2;
    public final ImageView ivStage3;
    public final ImageView ivStage4;
    public final ImageView ivStage5;
    public final ImageView ivStage6;
    public final ImageView ivStage7;
    public final ImageView ivStage8;
    public final ImageView ivStage9;
    public final ImageView ivStage10;
    public final LottieAnimationView animationView;
    public final TextView tvTimer;
    public final TextView tvTimeUp;
    public final LinearLayout layoutEquation;
    public final TextView tvEquation;
    /**
     * The keypad keys are declared in the order tv1 to tv9, tvEsc, tv0, tvEnter.
     */
    public final TextView tv1;
    public final TextView tv2;
    public final TextView tv3;
    public final TextView tv4;
    public final TextView tv5;
    public final TextView tv6;
    public final TextView tv7;
    public final TextView tv8;
    public final TextView tv9;
    public final TextView tvEsc;
    public final TextView tv0;
    public final TextView tvEnter;
    public final ConstraintLayout timeUpOverlay;
    public final ImageView ivTimeUp;

    /**
     * findViewById returns null when the id is not under rootView, so a missing view leaves its
     * field null and fails only where it is first used.
     */
    private ActivityBalancedEquationBinding(FrameLayout rootView) {
        this.rootView = rootView;
        imgBack = rootView.findViewById(R.id.imgBack);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        ivHint = rootView.findViewById(R.id.ivHint);
        ivRemoveAds = rootView.findViewById(R.id.ivRemoveAds);
        ivStage1 = rootView.findViewById(R.id.ivStage1);
        ivStage2 = rootView.findViewById(R.id.ivStage2);
        ivStage3 = rootView.findViewById(R.id.ivStage3);
        ivStage4 = rootView.findViewById(R.id.ivStage4);
        ivStage5 = rootView.findViewById(R.id.ivStage5);
        ivStage6 = rootView.findViewById(R.id.ivStage6);
        ivStage7 = rootView.findViewById(R.id.ivStage7);
        ivStage8 = rootView.findViewById(R.id.ivStage8);
        ivStage9 = rootView.findViewById(R.id.ivStage9);
        ivStage10 = rootView.findViewById(R.id.ivStage10);
        animationView = rootView.findViewById(R.id.animationView);
        tvTimer = rootView.findViewById(R.id.tvTimer);
        tvTimeUp = rootView.findViewById(R.id.tvTimeUp);
        layoutEquation = rootView.findViewById(R.id.layoutEquation);
        tvEquation = rootView.findViewById(R.id.tvEquation);
        tv1 = rootView.findViewById(R.id.tv1);
        tv2 = rootView.findViewById(R.id.tv2);
        tv3 = rootView.findViewById(R.id.tv3);
        tv4 = rootView.findViewById(R.id.tv4);
        tv5 = rootView.findViewById(R.id.tv5);
        tv6 = rootView.findViewById(R.id.tv6);
        tv7 = rootView.findViewById(R.id.tv7);
        tv8 = rootView.findViewById(R.id.tv8);
        tv9 = rootView.findViewById(R.id.tv9);
        tvEsc = rootView.findViewById(R.id.tvEsc);
        tv0 = rootView.findViewById(R.id.tv0);
        tvEnter = rootView.findViewById(R.id.tvEnter);
        timeUpOverlay = rootView.findViewById(R.id.timeUpOverlay);
        ivTimeUp = rootView.findViewById(R.id.ivTimeUp);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes from the XML are not turned into layout params
     * at inflation.
     */
    public static ActivityBalancedEquationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityBalancedEquationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches here; parent, when given, only supplies layout params, and
        // the root is added by hand when attachToParent is true, which then needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_balanced_equation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The cast means the layout's root must be a FrameLayout, otherwise a ClassCastException is
     * thrown here.
     */
    public static ActivityBalancedEquationBinding bind(View rootView) {
        return new ActivityBalancedEquationBinding((FrameLayout) rootView);
    }
}
