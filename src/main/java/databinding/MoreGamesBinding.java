/*
 * Binds the more-games screen: a LinearLayout root, a back ImageView and two RecyclerViews,
 * resolved once by id in the constructor. inflate creates the tree and bind performs the root
 * cast.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of more_games.xml: ChildMoreGamesActivity, three game cards and a compact list below.
 */
public final class MoreGamesBinding {
    private final LinearLayout rootView;
    public final ImageView imgBack;
    public final RecyclerView recyclerView;
    public final RecyclerView compactRecyclerView;

    private MoreGamesBinding(LinearLayout rootView) {
        this.rootView = rootView;
        imgBack = rootView.findViewById(R.id.imgBack);
        // The two lists are separate RecyclerViews, so each needs its own adapter and layout
        // manager. Nothing in this binding links them.
        recyclerView = rootView.findViewById(R.id.recyclerView);
        compactRecyclerView = rootView.findViewById(R.id.compactRecyclerView);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MoreGamesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MoreGamesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent serves only for layout parameters here; attaching is done by addView below when
        // asked.
        View root = inflater.inflate(R.layout.more_games, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreGamesBinding bind(View rootView) {
        return new MoreGamesBinding((LinearLayout) rootView);
    }
}
