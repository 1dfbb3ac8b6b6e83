/*
 * Holds the square-root trick screen's views as final fields and nests a second binding for its
 * included content. Both are built once in the private constructor, which bind reaches after
 * casting the root to FrameLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of activity_square_root_trick.xml: SquareRootTrickActivity, the square-root tricks beside their video.
 */
public final class ActivitySquareRootTrickBinding {
    private final FrameLayout rootView;
    public final ImageView ivBack;
    public final ImageView removeAdsButton;
    /**
     * A YouTube player view from an imported library, only located here; nothing in this binding
     * starts playback or handles its lifecycle.
     */
    public final YouTubePlayerView playerView;
    public final SquareRootTrickContentBinding includeVideo;
    public final TextView imgTrickNext;

    private ActivitySquareRootTrickBinding(FrameLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.ivBack);
        removeAdsButton = rootView.findViewById(R.id.removeAdsButton);
        playerView = rootView.findViewById(R.id.playerView);
        // The included view is found under includeVideo and handed to
        // SquareRootTrickContentBinding.bind, so the nested binding is created once here and
        // shares this binding's lifetime.
        includeVideo = SquareRootTrickContentBinding.bind(rootView.findViewById(R.id.includeVideo));
        imgTrickNext = rootView.findViewById(R.id.imgTrickNext);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivitySquareRootTrickBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySquareRootTrickBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but never attaching lets the inflater fit the root's layout
        // params to that parent.
        View root = inflater.inflate(R.layout.activity_square_root_trick, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySquareRootTrickBinding bind(View rootView) {
        return new ActivitySquareRootTrickBinding((FrameLayout) rootView);
    }
}
