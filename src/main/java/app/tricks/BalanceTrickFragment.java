/*
 * Shows the balance trick screen: a marquee title that also animates, a video player fed a stored
 * video id, a hint made visible when there is no network, and step texts rendered from HTML string
 * resources. onCreateView inflates the layout, and onViewCreated then finds the views, builds the
 * player, fills the steps and sets up the title. Tapping the title plays an optional click sound
 * and opens LevelActivity with key 9. The VideoPlayerHolder built in onViewCreated stays in a
 * field so onDestroy can release it.
 */
package app.tricks;

import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.StringRes;
import app.resources.ViewIds;
import app.state.flags.VideoPlayerHolder;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;

import base.BaseActivity;

public class BalanceTrickFragment extends Fragment {

    /**
     * Every one of these views is assigned in onViewCreated and is null before it runs.
     */
    TextView hintView, titleView, step1View, step2View, step3View, step4View, step5View, step6View, step7View, step8View;
    ConstraintLayout constraintLayout;

    /**
     * Built in onViewCreated and released in onDestroy, so it is null until the view has been
     * created.
     */
    VideoPlayerHolder videoPlayerHolder;

    /**
     * Parses an HTML resource string into styled text. From API 24 (N) it uses compact mode, which
     * separates block elements with single line breaks. Older devices only have the one-argument
     * form, so spacing between blocks can differ by device.
     */
    private Spanned toSpanned(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        else
            return Html.fromHtml(text);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // requireView() returns the view just built by onCreateView, so these lookups search only
        // this fragment's layout.
        titleView = requireView().findViewById(ViewIds.title_text);
        // A TextView marquee scrolls only while the view is selected, so the title is selected
        // before the marquee is enabled.
        titleView.setSelected(true);
        hintView = requireView().findViewById(ViewIds.hint_text);
        constraintLayout = requireView().findViewById(ViewIds.player_layout);

        ViewUtils.enableMarquee(titleView);

        // ViewIds.video_frame is looked up in the activity, so it must exist in that hierarchy, not
        // in this layout.
        videoPlayerHolder = new VideoPlayerHolder(requireActivity(), requireView().findViewById(ViewIds.youtube_player_view), requireActivity().findViewById(ViewIds.video_frame));

        // The id is read under BALANCE_TRICK_VID_ID. The fallback is the literal string "Null",
        // not a null reference, and playVideo receives it as is.
        String videoId = PrefsUtil.getStringOr(requireContext(), "BALANCE_TRICK_VID_ID", "Null");
        videoPlayerHolder.playVideo(videoId, hintView, constraintLayout);

        // Only this line ever shows the hint. When the check passes, its visibility stays as the
        // earlier steps left it.
        if (!NetworkUtil.isNetworkAvailable(requireContext()))
            hintView.setVisibility(View.VISIBLE);

        // findViewById returns null for an id that is not in this layout, and the setText calls
        // below would then throw.
        step1View = requireView().findViewById(ViewIds.trick_text_1);
        step2View = requireView().findViewById(ViewIds.trick_text_2);
        step3View = requireView().findViewById(ViewIds.trick_text_3);
        step4View = requireView().findViewById(ViewIds.trick_text_4);
        step5View = requireView().findViewById(ViewIds.trick_text_5);
        step6View = requireView().findViewById(ViewIds.trick_text_6);
        step7View = requireView().findViewById(ViewIds.trick_text_7);
        step8View = requireView().findViewById(ViewIds.trick_text_8);

        // Each step has its own string resource, run through toSpanned so that HTML tags in it
        // show as formatting rather than as text.
        step1View.setText(toSpanned(getString(StringRes.balance_trick_text_1)));
        step2View.setText(toSpanned(getString(StringRes.balance_trick_text_2)));
        step3View.setText(toSpanned(getString(StringRes.balance_trick_text_3)));
        step4View.setText(toSpanned(getString(StringRes.balance_trick_text_4)));
        step5View.setText(toSpanned(getString(StringRes.balance_trick_text_5)));
        step6View.setText(toSpanned(getString(StringRes.balance_trick_text_6)));
        step7View.setText(toSpanned(getString(StringRes.balance_trick_text_7)));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getFlag is given PrefsUtil.onValue, and the click sound plays only when it
                    // returns true.
                    if (PrefsUtil.getFlag(requireContext(), PrefsUtil.onValue))
                        BaseActivity.soundPlayer.playClickSound(requireContext());
                    // The BODMAS screen opens the same LevelActivity with 8 under the same "key"
                    // extra, so 9 is what marks this launch.
                    Intent intent = new Intent(requireActivity(), LevelActivity.class);
                    intent.putExtra("key", 9);
                    startActivity(intent);
                    // The transition override works only on a pending launch, so it stays after
                    // startActivity(intent).
                    requireActivity().overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);

                } catch (Exception e) {
                    // An exception such as requireContext() failing on a detached fragment is
                    // printed here, and the remaining steps of the tap are skipped.
                    e.printStackTrace();
                }

            }
        });

        // setAnimation only attaches the animation to the title, which runs it on its next draw
        // rather than at once.
        Animation anim = AnimationUtils.loadAnimation(requireContext(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(LayoutIds.fragment_balance_trick, container, false);
    }

    @Override
    public void onDestroy() {
        // The player is released only when the whole fragment is destroyed, after the superclass
        // teardown.
        super.onDestroy();
        // The holder is created only in onViewCreated, so it may still be null here.
        if (videoPlayerHolder != null)
            videoPlayerHolder.release();
    }
}
