/*
 * Collects the square-root question screen's views into final fields resolved once in the private
 * constructor. Both inflate overloads reach that constructor through bind, which first casts the
 * root to FrameLayout. Because the layout serves more than one screen, every field is looked up on
 * each bind, whichever views a screen later shows; a view hidden by visibility is still found by
 * id. getRoot returns the inflated root, and the binding adds no behaviour beyond the lookups.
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
 * View binding of activity_square_root.xml: SquareRootActivity, ten square / square-root questions with four options each.
 * ChildSquareRootActivity uses it too and hides titleText, levelText, hintContainer and extraLayout (the timer row).
 */
public final class ActivitySquareRootBinding {
    private final FrameLayout rootView;
    public final ImageView imgBack;
    public final ImageView ivHint;
    public final ImageView ivRemoveAds;
    /**
     * The ten progress images are separate named fields rather than an array, so any per-question
     * indexing has to map a number to a field in the caller.
     */
    public final ImageView ivProgress1;
    public final ImageView ivProgress2;
    public final ImageView ivProgress3;
    public final ImageView ivProgress4;
    public final ImageView ivProgress5;
    public final ImageView ivProgress6;
    public final ImageView ivProgress7;
    public final ImageView ivProgress8;
    public final ImageView ivProgress9;
    public final ImageView ivProgress10;
    /**
     * A Lottie animation view; this binding only locates it and starts no animation.
     */
    public final LottieAnimationView timerAnimationView;
    public final TextView txtTimer;
    public final TextView timeUpView;
    public final LinearLayout layoutPower;
    public final TextView txtPowerBase;
    public final LinearLayout layoutRoot;
    public final TextView txtRootValue;
    public final TextView txtAnswer;
    public final TextView txt8;
    public final TextView txt9;
    public final TextView txt10;
    public final TextView txt11;
    public final ConstraintLayout layoutTimeUp;
    public final ImageView ivTimeUp;
    public final TextView titleText;
    public final TextView levelText;
    public final FrameLayout hintContainer;
    public final LinearLayout extraLayout;

    /**
     * A view whose class differs from its field, such as a non-ConstraintLayout under
     * layoutTimeUp, throws ClassCastException here. A missing id leaves the field null instead.
     */
    private ActivitySquareRootBinding(FrameLayout rootView) {
        this.rootView = rootView;
        imgBack = rootView.findViewById(R.id.imgBack);
        ivHint = rootView.findViewById(R.id.ivHint);
        ivRemoveAds = rootView.findViewById(R.id.ivRemoveAds);
        ivProgress1 = rootView.findViewById(R.id.ivProgress1);
        ivProgress2 = rootView.findViewById(R.id.ivProgress2);
        ivProgress3 = rootView.findViewById(R.id.ivProgress3);
        ivProgress4 = rootView.findViewById(R.id.ivProgress4);
        ivProgress5 = rootView.findViewById(R.id.ivProgress5);
        ivProgress6 = rootView.findViewById(R.id.ivProgress6);
        ivProgress7 = rootView.findViewById(R.id.ivProgress7);
        ivProgress8 = rootView.findViewById(R.id.ivProgress8);
        ivProgress9 = rootView.findViewById(R.id.ivProgress9);
        ivProgress10 = rootView.findViewById(R.id.ivProgress10);
        timerAnimationView = rootView.findViewById(R.id.timerAnimationView);
        txtTimer = rootView.findViewById(R.id.txtTimer);
        timeUpView = rootView.findViewById(R.id.timeUpView);
        layoutPower = rootView.findViewById(R.id.layoutPower);
        txtPowerBase = rootView.findViewById(R.id.txtPowerBase);
        layoutRoot = rootView.findViewById(R.id.layoutRoot);
        txtRootValue = rootView.findViewById(R.id.txtRootValue);
        txtAnswer = rootView.findViewById(R.id.txtAnswer);
        txt8 = rootView.findViewById(R.id.txt8);
        txt9 = rootView.findViewById(R.id.txt9);
        txt10 = rootView.findViewById(R.id.txt10);
        txt11 = rootView.findViewById(R.id.txt11);
        layoutTimeUp = rootView.findViewById(R.id.layoutTimeUp);
        ivTimeUp = rootView.findViewById(R.id.ivTimeUp);
        titleText = rootView.findViewById(R.id.titleText);
        levelText = rootView.findViewById(R.id.levelText);
        hintContainer = rootView.findViewById(R.id.hintContainer);
        extraLayout = rootView.findViewById(R.id.extraLayout);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivitySquareRootBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySquareRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only shapes the root's layout params. The inflater never
        // attaches, so the returned root is always the layout's own, and attaching happens below.
        View root = inflater.inflate(R.layout.activity_square_root, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySquareRootBinding bind(View rootView) {
        // The cast requires the layout's FrameLayout root; a null view passes it and then fails on
        // the first lookup.
        return new ActivitySquareRootBinding((FrameLayout) rootView);
    }
}
