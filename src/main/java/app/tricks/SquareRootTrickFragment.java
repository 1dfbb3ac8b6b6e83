/*
 * Shows the square root trick screen: a marquee title, a video player fed a stored id, a hint made
 * visible when offline, and three HTML-formatted text blocks. onViewCreated wires these in order,
 * and tapping the title plays an optional click sound and opens SquareRootActivity. The
 * VideoPlayerHolder made in onViewCreated is kept in a field so onDestroy can release it.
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

import com.telvonor.games.add.subtract.multiply.divide.activity.square.SquareRootActivity;

import base.BaseActivity;

public class SquareRootTrickFragment extends Fragment {

    /**
     * All of these views are assigned in onViewCreated and are null before it runs.
     */
    TextView hintView, titleView, headingView, bodyView, noteView;

    ConstraintLayout constraintLayout;

    /**
     * Null until onViewCreated builds it. onDestroy releases it.
     */
    VideoPlayerHolder videoPlayerHolder;

    /**
     * Converts an HTML string resource into styled text. Compact mode is used from API 24 (N), and
     * older versions fall back to the one-argument parser, whose block spacing differs.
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

        titleView = requireView().findViewById(ViewIds.title_text);
        // A TextView marquee scrolls only while the view is selected, so the title is selected
        // before the marquee is enabled.
        titleView.setSelected(true);
        hintView = requireView().findViewById(ViewIds.hint_text);
        constraintLayout = requireView().findViewById(ViewIds.player_layout);

        ViewUtils.enableMarquee(titleView);

        // The video frame must exist in the activity, because that is where it is looked up.
        videoPlayerHolder = new VideoPlayerHolder(requireActivity(), requireView().findViewById(ViewIds.youtube_player_view), requireActivity().findViewById(ViewIds.video_frame));

        // The id is read under SQUARE_TRICK_VID_ID, with the literal string "Null" as fallback,
        // and playVideo receives it unchanged.
        String videoId = PrefsUtil.getStringOr(requireContext(), "SQUARE_TRICK_VID_ID", "Null");
        videoPlayerHolder.playVideo(videoId, hintView, constraintLayout);

        // Only this line makes the hint visible. Otherwise it keeps whatever visibility the
        // earlier steps gave it.
        if (!NetworkUtil.isNetworkAvailable(requireContext()))
            hintView.setVisibility(View.VISIBLE);

        // The three views use trick_text_1, trick_text_9 and trick_text_10, which must all exist
        // in fragment_square_root_trick, or setText below throws.
        headingView = requireView().findViewById(ViewIds.trick_text_1);
        bodyView = requireView().findViewById(ViewIds.trick_text_9);
        noteView = requireView().findViewById(ViewIds.trick_text_10);

        // Each block has its own resource and goes through toSpanned, so HTML tags show as
        // formatting.
        headingView.setText(toSpanned(getString(StringRes.square_root_trick_text_1)));
        bodyView.setText(toSpanned(getString(StringRes.square_root_trick_text_2)));
        noteView.setText(toSpanned(getString(StringRes.square_root_trick_text_3)));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The click sound plays only when getFlag returns true for PrefsUtil.onValue.
                    if (PrefsUtil.getFlag(requireContext(), PrefsUtil.onValue))
                        BaseActivity.soundPlayer.playClickSound(requireContext());
                    // Unlike the balance and BODMAS screens, this opens a dedicated activity and
                    // passes no extras.
                    Intent intent = new Intent(requireContext(), SquareRootActivity.class);
                    startActivity(intent);
                    // A transition can be overridden only after a launch is requested, so this
                    // follows startActivity(intent).
                    requireActivity().overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);

                } catch (Exception e) {
                    // Exceptions such as requireContext() failing on a detached fragment are
                    // printed, and the remaining steps are skipped.
                    e.printStackTrace();
                }

            }
        });

        // setAnimation attaches the animation, which runs on the title's next draw.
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
        // container.
        return inflater.inflate(LayoutIds.fragment_square_root_trick, container, false);
    }

    @Override
    public void onDestroy() {
        // Release happens only when the fragment itself is destroyed, after the superclass
        // teardown.
        super.onDestroy();
        // videoPlayerHolder is set only in onViewCreated, so it is null if that never ran.
        if (videoPlayerHolder != null)
            videoPlayerHolder.release();
    }
}
