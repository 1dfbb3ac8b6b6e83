/*
 * Holds the balanced-equation tricks screen's views in final fields and nests a
 * BalanceTrickContentBinding for its included content. Both are built once in the private
 * constructor, which is reached through bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of balanced_equation_tricks.xml: BalancedEquationTricksActivity, the balanced-equation tricks beside their video.
 */
public final class BalancedEquationTricksBinding {
    private final FrameLayout rootView;
    public final ImageView ivBack;
    public final TextView tvTitle;
    public final ImageView btnRemoveAds;
    public final BalanceTrickContentBinding layoutContent;
    public final TextView imgTrickNext;
    public final FrameLayout fullscreenContainer;

    private BalancedEquationTricksBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.ivBack);
        tvTitle = rootView.findViewById(R.id.tvTitle);
        btnRemoveAds = rootView.findViewById(R.id.btnRemoveAds);
        // Builds the nested binding from the layoutContent view. A view that is not a LinearLayout
        // throws ClassCastException, and a missing one throws NullPointerException inside that
        // binding's constructor, so construction of this binding fails either way.
        layoutContent = BalanceTrickContentBinding.bind(rootView.findViewById(R.id.layoutContent));
        imgTrickNext = rootView.findViewById(R.id.imgTrickNext);
        // A FrameLayout that is only located here; nothing in this binding adds views to it.
        fullscreenContainer = rootView.findViewById(R.id.fullscreenContainer);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BalancedEquationTricksBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BalancedEquationTricksBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching gives the root fitting layout params; addView below
        // attaches only on request.
        View root = inflater.inflate(R.layout.balanced_equation_tricks, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BalancedEquationTricksBinding bind(View rootView) {
        return new BalancedEquationTricksBinding((FrameLayout) rootView);
    }
}
