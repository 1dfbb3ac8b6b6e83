/*
 * Binds one reward card. Here bind itself looks up ten child views of the FrameLayout root and
 * passes them, with the root, to the private constructor, which only stores them. inflate creates
 * the tree from item_reward and then calls bind, so the lookups happen once per card.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of res/layout/item_reward.xml (written by hand, as Android would generate it).
 */
public final class ItemRewardBinding {

    private final FrameLayout rootView;
    /**
     * ivClaim holds a TextView. bind's lookup is cast to TextView, so a view of another class
     * under that id throws ClassCastException during bind.
     */
    public final TextView ivClaim;
    public final ImageView ivBackground;
    public final ImageView ivExtra;
    public final ImageView ivIcon;
    /**
     * mainRoot is a ConstraintLayout inside the card. getRoot returns the outer FrameLayout, not
     * this view.
     */
    public final ConstraintLayout mainRoot;
    public final TextView tvCount;
    public final TextView tvNumber;
    public final TextView tvNumberLabel;
    public final TextView tvTitle;
    public final TextView tvUnit;

    /**
     * Does no lookups itself, so a binding only reflects the views that bind found.
     */
    private ItemRewardBinding(FrameLayout rootView, TextView ivClaim, ImageView ivBackground, ImageView ivExtra, ImageView ivIcon, ConstraintLayout mainRoot, TextView tvCount, TextView tvNumber, TextView tvNumberLabel, TextView tvTitle, TextView tvUnit) {
        this.rootView = rootView;
        this.ivClaim = ivClaim;
        this.ivBackground = ivBackground;
        this.ivExtra = ivExtra;
        this.ivIcon = ivIcon;
        this.mainRoot = mainRoot;
        this.tvCount = tvCount;
        this.tvNumber = tvNumber;
        this.tvNumberLabel = tvNumberLabel;
        this.tvTitle = tvTitle;
        this.tvUnit = tvUnit;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemRewardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemRewardBinding bind(View rootView) {
        // The argument order must match the constructor's parameter order. Each lookup is cast to
        // its parameter's declared type, and an id missing from the tree passes null into that
        // slot.
        return new ItemRewardBinding((FrameLayout) rootView,
                rootView.findViewById(R.id.ivClaim),
                rootView.findViewById(R.id.ivBackground),
                rootView.findViewById(R.id.ivExtra),
                rootView.findViewById(R.id.ivIcon),
                rootView.findViewById(R.id.mainRoot),
                rootView.findViewById(R.id.tvCount),
                rootView.findViewById(R.id.tvNumber),
                rootView.findViewById(R.id.tvNumberLabel),
                rootView.findViewById(R.id.tvTitle),
                rootView.findViewById(R.id.tvUnit));
    }
}
