/*
 * Gives the skill-assessment intro's views as final fields. Inflate or bind casts the root to
 * FrameLayout, and the private constructor then finds the two start layouts and the two start
 * buttons by id, once.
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
 * View binding of activity_skill_assessment_info.xml, the two-panel intro of the skill assessment.
 */
public final class ActivitySkillAssessmentInfoBinding {
    private final FrameLayout rootView;
    public final LinearLayout llStart1;
    public final LinearLayout llStart2;
    public final TextView btnStart1;
    public final TextView btnStart2;

    /**
     * Lookups run only once, so views later added to or replaced in the tree are not reflected in
     * these fields. An absent id leaves its field null.
     */
    private ActivitySkillAssessmentInfoBinding(FrameLayout rootView) {
        this.rootView = rootView;
        llStart1 = rootView.findViewById(R.id.llStart1);
        llStart2 = rootView.findViewById(R.id.llStart2);
        btnStart1 = rootView.findViewById(R.id.btnStart1);
        btnStart2 = rootView.findViewById(R.id.btnStart2);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivitySkillAssessmentInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitySkillAssessmentInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but with attachToRoot false gives the root fitting layout
        // params without attaching it; addView then attaches only when asked.
        View root = inflater.inflate(R.layout.activity_skill_assessment_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySkillAssessmentInfoBinding bind(View rootView) {
        return new ActivitySkillAssessmentInfoBinding((FrameLayout) rootView);
    }
}
