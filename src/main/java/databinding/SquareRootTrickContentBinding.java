/*
 * Binds the included trick content: a LinearLayout root, the video controls and fullscreen
 * FrameLayouts, the no-network LinearLayout and three TextViews, all found by id once in the
 * constructor. bind casts the root to LinearLayout, so it must receive this layout's own root
 * view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of square_root_trick_content.xml: the three trick texts and video states included in activity_square_root_trick.xml.
 */
public final class SquareRootTrickContentBinding {
    private final LinearLayout rootView;
    /**
     * These video and network views are only looked up here. Switching which state is visible is
     * left to the code holding the binding.
     */
    public final FrameLayout videoControls;
    public final LinearLayout noNetworkLayout;
    public final FrameLayout fullscreenContainer;
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;

    private SquareRootTrickContentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        videoControls = rootView.findViewById(R.id.videoControls);
        noNetworkLayout = rootView.findViewById(R.id.noNetworkLayout);
        fullscreenContainer = rootView.findViewById(R.id.fullscreenContainer);
        textOne = rootView.findViewById(R.id.textOne);
        textTwo = rootView.findViewById(R.id.textTwo);
        textThree = rootView.findViewById(R.id.textThree);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static SquareRootTrickContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SquareRootTrickContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view this layout's LinearLayout root, which bind
        // casts; parent only shapes its layout parameters.
        View root = inflater.inflate(R.layout.square_root_trick_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SquareRootTrickContentBinding bind(View rootView) {
        return new SquareRootTrickContentBinding((LinearLayout) rootView);
    }
}
