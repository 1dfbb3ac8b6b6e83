/*
 * Binds one compact list row. bind finds the icon ImageView and the name and category TextViews
 * under the LinearLayout root, and passes them to the private constructor, which only stores them.
 * inflate creates the row from more_games_compact_item before calling bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of res/layout/more_games_compact_item.xml (written by hand, as Android would generate it).
 */
public final class MoreGamesCompactItemBinding {

    private final LinearLayout rootView;
    public final ImageView appIcon;
    public final TextView appName;
    public final TextView appCategory;

    /**
     * Performs no lookups; the final fields keep whatever bind passed, including null for a
     * missing view.
     */
    private MoreGamesCompactItemBinding(LinearLayout rootView, ImageView appIcon, TextView appName, TextView appCategory) {
        this.rootView = rootView;
        this.appIcon = appIcon;
        this.appName = appName;
        this.appCategory = appCategory;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static MoreGamesCompactItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MoreGamesCompactItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.more_games_compact_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MoreGamesCompactItemBinding bind(View rootView) {
        // A missing id yields null for that field. A view of another class under appIcon, appName
        // or appCategory fails the cast here.
        return new MoreGamesCompactItemBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.appIcon),
                rootView.findViewById(R.id.appName),
                rootView.findViewById(R.id.appCategory));
    }
}
