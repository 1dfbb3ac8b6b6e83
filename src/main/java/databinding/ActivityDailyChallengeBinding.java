/*
 * Turns an inflated daily-challenge layout into one object whose final fields point straight at
 * its views, so callers skip repeated lookups. Both inflate overloads end in bind, and bind is the
 * only way to construct it: bind casts the root to FrameLayout, and the private constructor
 * resolves every id against that root once. getRoot returns the same root, ready to be set as the
 * screen's content.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of activity_daily_challenge.xml: other.DailyChallengeActivity, score rush (four options) and true/false (two).
 */
public final class ActivityDailyChallengeBinding {
    private final FrameLayout rootView;
    public final ImageView ivBack;
    public final TextView tvLevelName;
    public final ImageView ivRemoveAds;
    public final TextView tvTimer;
    public final TextView tvFirst;
    public final TextView tvSecond;
    public final TextView tvThird;
    public final TextView tvFourth;
    public final TextView tvFifth;
    public final TextView tvOption1;
    public final TextView tvOption2;
    public final LinearLayout layoutExtraOptions;
    public final TextView tvOption3;
    public final TextView tvOption4;
    public final View hiddenLayout;

    /**
     * Each lookup searches this root's subtree. An id absent from the layout leaves its field
     * null, while a view whose class differs from the field's type throws ClassCastException here.
     */
    private ActivityDailyChallengeBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.ivBack);
        tvLevelName = rootView.findViewById(R.id.tvLevelName);
        ivRemoveAds = rootView.findViewById(R.id.ivRemoveAds);
        tvTimer = rootView.findViewById(R.id.tvTimer);
        tvFirst = rootView.findViewById(R.id.tvFirst);
        tvSecond = rootView.findViewById(R.id.tvSecond);
        tvThird = rootView.findViewById(R.id.tvThird);
        tvFourth = rootView.findViewById(R.id.tvFourth);
        tvFifth = rootView.findViewById(R.id.tvFifth);
        tvOption1 = rootView.findViewById(R.id.tvOption1);
        tvOption2 = rootView.findViewById(R.id.tvOption2);
        layoutExtraOptions = rootView.findViewById(R.id.layoutExtraOptions);
        tvOption3 = rootView.findViewById(R.id.tvOption3);
        tvOption4 = rootView.findViewById(R.id.tvOption4);
        hiddenLayout = rootView.findViewById(R.id.hiddenLayout);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityDailyChallengeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityDailyChallengeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent but never attaches the root. This gives the root layout
        // params that fit that parent, and the returned view stays the layout's own root rather
        // than the parent.
        View root = inflater.inflate(R.layout.activity_daily_challenge, parent, false);
        // With attachToParent true, a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityDailyChallengeBinding bind(View rootView) {
        return new ActivityDailyChallengeBinding((FrameLayout) rootView);
    }
}
