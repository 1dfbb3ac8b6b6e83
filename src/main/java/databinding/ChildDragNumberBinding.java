/*
 * Builds or wraps the drag-number screen's view tree and keeps direct references to its views.
 * Both inflate overloads end in bind, which casts the root to FrameLayout and hands it to the
 * private constructor. The constructor resolves every public field once with findViewById, so
 * callers read fields instead of searching the tree again.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import com.telvonor.games.add.subtract.multiply.divide.R;

/**
 * View binding of child_drag_number.xml: ChildDragNumberActivity, drag the numbers onto the matching pictures.
 */
public final class ChildDragNumberBinding {
    /**
     * Kept so getRoot returns the very view that was inflated or bound, ready to be set as content
     * or added to a parent.
     */
    private final FrameLayout rootView;
    public final LottieAnimationView celebration;
    public final LinearLayout dragArea;
    public final ImageView handHint;
    public final ImageView imgAds;
    public final ImageView imgBack;
    public final ImageView ivQuestion1;
    public final ImageView ivQuestion2;
    public final ImageView ivQuestion3;
    public final ImageView slot1Image;
    public final ImageView slot2Image;
    public final ImageView slot3Image;
    public final ImageView slot4Image;
    public final ImageView slot5Image;
    public final ImageView slot6Image;
    public final ImageView slot7Image;
    public final Button numberSlot1;
    public final Button numberSlot2;
    public final Button numberSlot3;
    public final TextView option1;
    public final TextView option2;
    public final TextView option3;
    public final TextView option4;

    /**
     * Each lookup runs once, here. A view whose id is absent from the tree leaves its field null.
     * A view of another class under that id fails the implicit cast to the field's type.
     */
    private ChildDragNumberBinding(FrameLayout rootView) {
        this.rootView = rootView;
        celebration = rootView.findViewById(R.id.celebration);
        dragArea = rootView.findViewById(R.id.dragArea);
        handHint = rootView.findViewById(R.id.handHint);
        imgAds = rootView.findViewById(R.id.imgAds);
        imgBack = rootView.findViewById(R.id.imgBack);
        ivQuestion1 = rootView.findViewById(R.id.ivQuestion1);
        ivQuestion2 = rootView.findViewById(R.id.ivQuestion2);
        ivQuestion3 = rootView.findViewById(R.id.ivQuestion3);
        slot1Image = rootView.findViewById(R.id.slot1Image);
        slot2Image = rootView.findViewById(R.id.slot2Image);
        slot3Image = rootView.findViewById(R.id.slot3Image);
        slot4Image = rootView.findViewById(R.id.slot4Image);
        slot5Image = rootView.findViewById(R.id.slot5Image);
        slot6Image = rootView.findViewById(R.id.slot6Image);
        slot7Image = rootView.findViewById(R.id.slot7Image);
        numberSlot1 = rootView.findViewById(R.id.numberSlot1);
        numberSlot2 = rootView.findViewById(R.id.numberSlot2);
        numberSlot3 = rootView.findViewById(R.id.numberSlot3);
        option1 = rootView.findViewById(R.id.option1);
        option2 = rootView.findViewById(R.id.option2);
        option3 = rootView.findViewById(R.id.option3);
        option4 = rootView.findViewById(R.id.option4);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root's layout_ attributes from the XML are not resolved against any
     * container until something adds the view.
     */
    public static ChildDragNumberBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChildDragNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attachToRoot false builds layout parameters for the root
        // from the parent's type but does not attach it. The inflater then returns the layout root
        // itself and not the parent, which is what the FrameLayout cast in bind needs.
        View root = inflater.inflate(R.layout.child_drag_number, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true. The one-argument overload
            // always passes false, so it never reaches this call.
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChildDragNumberBinding bind(View rootView) {
        // Throws ClassCastException if rootView is not a FrameLayout, so bind accepts this
        // layout's root or another FrameLayout holding the same ids.
        return new ChildDragNumberBinding((FrameLayout) rootView);
    }
}
