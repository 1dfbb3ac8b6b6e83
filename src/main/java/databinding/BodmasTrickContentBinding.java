/*
 * Binds the BODMAS trick content layout, a LinearLayout, to final fields found once by id.
 * BodmasTrickBinding creates it from its layoutContent view, and it can also be inflated alone.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of bodmas_trick_content.xml: the video and rule text included in bodmas_trick.xml.
 */
public final class BodmasTrickContentBinding {
    private final LinearLayout rootView;
    /**
     * A YouTube player view from an imported library. This binding only locates it, alongside the
     * loader and the no-internet layout, and changes the visibility of none of them.
     */
    public final YouTubePlayerView youtubePlayerView;
    public final ProgressBar videoLoader;
    public final LinearLayout layoutNoInternet;
    public final TextView tvTrick1;

    private BodmasTrickContentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        youtubePlayerView = rootView.findViewById(R.id.youtubePlayerView);
        videoLoader = rootView.findViewById(R.id.videoLoader);
        layoutNoInternet = rootView.findViewById(R.id.layoutNoInternet);
        tvTrick1 = rootView.findViewById(R.id.tvTrick1);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BodmasTrickContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BodmasTrickContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching, so the layout params fit that parent and
        // the returned view stays this layout's root.
        View root = inflater.inflate(R.layout.bodmas_trick_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BodmasTrickContentBinding bind(View rootView) {
        // A non-LinearLayout root throws ClassCastException; null passes the cast and throws
        // NullPointerException at the first lookup.
        return new BodmasTrickContentBinding((LinearLayout) rootView);
    }
}
