/*
 * Binds the trick content layout, whose root is a LinearLayout, to final fields found once by id.
 * BalancedEquationTricksBinding builds it by passing its layoutContent view to bind, so that view
 * must be this LinearLayout. A null there passes the cast and throws NullPointerException at the
 * first lookup. The layout can also be inflated alone through either inflate overload.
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
 * View binding of balance_trick_content.xml: the video and seven trick texts included in balanced_equation_tricks.xml.
 */
public final class BalanceTrickContentBinding {
    private final LinearLayout rootView;
    public final YouTubePlayerView youtubePlayerView;
    public final ProgressBar videoLoader;
    public final LinearLayout layoutNoInternet;
    /**
     * The seven trick texts are separate fields rather than an array, so looping over them needs
     * the caller to collect them.
     */
    public final TextView tvTrick1;
    public final TextView tvTrick2;
    public final TextView tvTrick3;
    public final TextView tvTrick4;
    public final TextView tvTrick5;
    public final TextView tvTrick6;
    public final TextView tvTrick7;

    private BalanceTrickContentBinding(LinearLayout rootView) {
        this.rootView = rootView;
        youtubePlayerView = rootView.findViewById(R.id.youtubePlayerView);
        videoLoader = rootView.findViewById(R.id.videoLoader);
        layoutNoInternet = rootView.findViewById(R.id.layoutNoInternet);
        tvTrick1 = rootView.findViewById(R.id.tvTrick1);
        tvTrick2 = rootView.findViewById(R.id.tvTrick2);
        tvTrick3 = rootView.findViewById(R.id.tvTrick3);
        tvTrick4 = rootView.findViewById(R.id.tvTrick4);
        tvTrick5 = rootView.findViewById(R.id.tvTrick5);
        tvTrick6 = rootView.findViewById(R.id.tvTrick6);
        tvTrick7 = rootView.findViewById(R.id.tvTrick7);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static BalanceTrickContentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static BalanceTrickContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params; the inflater never attaches, leaving attachment to
        // the addView below.
        View root = inflater.inflate(R.layout.balance_trick_content, parent, false);
        // A true flag with a null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BalanceTrickContentBinding bind(View rootView) {
        return new BalanceTrickContentBinding((LinearLayout) rootView);
    }
}
