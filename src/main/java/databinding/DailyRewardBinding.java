/*
 * Binds the daily reward calendar: a LinearLayout root with a RecyclerView list and a close
 * ImageView, both found once in the constructor. Both inflate overloads route through bind, which
 * performs the LinearLayout cast.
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
 * View binding of daily_reward.xml, the daily reward calendar.
 */
public final class DailyRewardBinding {
    private final LinearLayout rootView;
    public final RecyclerView rvDailyReward;
    public final ImageView btnClose;

    private DailyRewardBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // The binding sets no adapter or layout manager on the list, and a RecyclerView without a
        // layout manager shows nothing.
        rvDailyReward = rootView.findViewById(R.id.rvDailyReward);
        btnClose = rootView.findViewById(R.id.btnClose);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static DailyRewardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DailyRewardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false the new tree comes back unattached, ready to be added
        // elsewhere.
        View root = inflater.inflate(R.layout.daily_reward, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DailyRewardBinding bind(View rootView) {
        return new DailyRewardBinding((LinearLayout) rootView);
    }
}
