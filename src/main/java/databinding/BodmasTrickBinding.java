/*
 * Holds the BODMAS trick screen's views as final fields and nests a BodmasTrickContentBinding for
 * its included content. Everything is resolved once in the private constructor, which is reached
 * through bind.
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
 * View binding of bodmas_trick.xml: BodmasTrickActivity, the BODMAS rule beside its video.
 */
public final class BodmasTrickBinding {
    private final FrameLayout rootView;
    public final ImageView ivBack;
    public final ImageView btnRemoveAds;
    public final BodmasTrickContentBinding layoutContent;
    public final TextView imgTrickNext;
    public final FrameLayout fullscreenContainer;

    private BodmasTrickBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.ivBack);
        btnRemoveAds = rootView.findViewById(R.id.btnRemoveAds);
        // The layoutContent view must be the content layout's LinearLayout root. Another class
        // throws ClassCastException, and a missing view throws NullPointerException in the nested
        // constructor, so this construction fails too.
        layoutContent = BodmasTrickContentBinding.bind(rootView.findViewById(R.id.layoutContent));
        imgTrickNext = rootView.findViewById(R.id.imgTrickNext);
        fullscreenContainer = rootView.findViewById(R.id.fullscreenContainer);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static BodmasTrickBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BodmasTrickBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params, and attaching happens below. A true flag with a
        // null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.bodmas_trick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BodmasTrickBinding bind(View rootView) {
        return new BodmasTrickBinding((FrameLayout) rootView);
    }
}
