/*
 * Collects the BODMAS question screen's views into final fields, each resolved once in the private
 * constructor after bind casts the root to FrameLayout. Both inflate overloads end in bind, and
 * getRoot returns that root. The layout is shared, so all fields, including ones a screen may
 * hide, are looked up on every bind; a view hidden by visibility is still found by id.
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
 * View binding of bodmas.xml: BODMASActivity, ten order-of-operations questions with four options each.
 * ChildBODMASActivity uses it too and hides viewExtra (the timer row).
 */
public final class BodmasBinding {
    private final FrameLayout rootView;
    public final ImageView imgBack;
    public final ImageView ivHint;
    public final ImageView imgRemoveAds;
    /**
     * img1 to img10 are ten separate fields rather than an array, so any indexed access needs the
     * caller to map a number to a field.
     */
    public final ImageView img1;
    public final ImageView img2;
    public final ImageView img3;
    public final ImageView img4;
    public final ImageView img5;
    public final ImageView img6;
    public final ImageView img7;
    public final ImageView img8;
    public final ImageView img9;
    public final ImageView img10;
    /**
     * A Lottie animation view that is only located here; this binding loads and starts no
     * animation.
     */
    public final LottieAnimationView animationView;
    public final TextView txtTimer;
    public final TextView txtTimeUp;
    public final TextView txtDeduct;
    public final FrameLayout layoutLoading;
    public final LinearLayout layoutQuestion;
    public final TextView txtEquation;
    public final TextView txtAnswer;
    public final TextView txt8;
    public final TextView txt9;
    public final TextView txt10;
    public final TextView txt11;
    public final ConstraintLayout layoutResult;
    public final ImageView imgResult;
    public final LinearLayout viewExtra;

    /**
     * A view whose class differs from its field, such as a non-FrameLayout under layoutLoading,
     * throws ClassCastException here. An id absent from the layout leaves its field null.
     */
    private BodmasBinding(FrameLayout rootView) {
        this.rootView = rootView;
        imgBack = rootView.findViewById(R.id.imgBack);
        ivHint = rootView.findViewById(R.id.ivHint);
        imgRemoveAds = rootView.findViewById(R.id.imgRemoveAds);
        img1 = rootView.findViewById(R.id.img1);
        img2 = rootView.findViewById(R.id.img2);
        img3 = rootView.findViewById(R.id.img3);
        img4 = rootView.findViewById(R.id.img4);
        img5 = rootView.findViewById(R.id.img5);
        img6 = rootView.findViewById(R.id.img6);
        img7 = rootView.findViewById(R.id.img7);
        img8 = rootView.findViewById(R.id.img8);
        img9 = rootView.findViewById(R.id.img9);
        img10 = rootView.findViewById(R.id.img10);
        animationView = rootView.findViewById(R.id.animationView);
        txtTimer = rootView.findViewById(R.id.txtTimer);
        txtTimeUp = rootView.findViewById(R.id.txtTimeUp);
        txtDeduct = rootView.findViewById(R.id.txtDeduct);
        layoutLoading = rootView.findViewById(R.id.layoutLoading);
        layoutQuestion = rootView.findViewById(R.id.layoutQuestion);
        txtEquation = rootView.findViewById(R.id.txtEquation);
        txtAnswer = rootView.findViewById(R.id.txtAnswer);
        txt8 = rootView.findViewById(R.id.txt8);
        txt9 = rootView.findViewById(R.id.txt9);
        txt10 = rootView.findViewById(R.id.txt10);
        txt11 = rootView.findViewById(R.id.txt11);
        layoutResult = rootView.findViewById(R.id.layoutResult);
        imgResult = rootView.findViewById(R.id.imgResult);
        viewExtra = rootView.findViewById(R.id.viewExtra);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BodmasBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BodmasBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params for that
        // parent and keeps the returned view the layout's own root.
        View root = inflater.inflate(R.layout.bodmas, parent, false);
        // A true flag with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BodmasBinding bind(View rootView) {
        // Requires the FrameLayout root; null passes the cast and fails on the constructor's first
        // lookup.
        return new BodmasBinding((FrameLayout) rootView);
    }
}
