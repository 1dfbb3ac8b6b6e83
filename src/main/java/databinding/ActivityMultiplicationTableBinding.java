/*
 * Binds the multiplication-table layout, whose root is a LinearLayout, to final fields resolved
 * once when bind runs. Both inflate overloads funnel into bind, and getRoot returns the root they
 * inflated.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of activity_multiplication_table.xml: ChildMultiplicationTableActivity, the table rows and four answers.
 */
public final class ActivityMultiplicationTableBinding {
    private final LinearLayout rootView;
    public final ImageView imgBack;
    public final ImageView removeAdsButton;
    /**
     * The RecyclerView is only located here; nothing in this binding attaches an adapter to it.
     */
    public final RecyclerView recyclerView;
    public final TextView txtOption1;
    public final TextView txtOption2;
    public final TextView txtOption3;
    public final TextView txtOption4;

    private ActivityMultiplicationTableBinding(LinearLayout rootView) {
        this.rootView = rootView;
        imgBack = rootView.findViewById(R.id.imgBack);
        removeAdsButton = rootView.findViewById(R.id.removeAdsButton);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        txtOption1 = rootView.findViewById(R.id.txtOption1);
        txtOption2 = rootView.findViewById(R.id.txtOption2);
        txtOption3 = rootView.findViewById(R.id.txtOption3);
        txtOption4 = rootView.findViewById(R.id.txtOption4);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityMultiplicationTableBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so the root receives no layout params from a container.
        return inflate(inflater, null, false);
    }

    public static ActivityMultiplicationTableBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only shapes layout params, and attaching is left to the explicit addView
        // below, so the method always returns the inflated root. A true flag with a null parent
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_multiplication_table, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMultiplicationTableBinding bind(View rootView) {
        // A root that is not a LinearLayout fails with ClassCastException; null passes the cast
        // and then fails on the constructor's first lookup.
        return new ActivityMultiplicationTableBinding((LinearLayout) rootView);
    }
}
