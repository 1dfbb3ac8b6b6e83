/*
 * Shows the BODMAS trick screen: a marquee title, a video player fed a stored id, a hint made
 * visible when offline, and one HTML-formatted body text. onViewCreated sets these up in order.
 * Tapping the title plays an optional click sound and opens LevelActivity with key 8. onDestroy
 * releases the VideoPlayerHolder kept from onViewCreated.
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

public class BodmasTrickFragment extends Fragment {
    /**
     * All three views are assigned in onViewCreated and are null before it runs.
     */
    TextView bodyView, titleView, hintView;
    ConstraintLayout constraintLayout;
    VideoPlayerHolder videoPlayerHolder;

    /**
     * Compact HTML mode exists only from API 24 (N). Earlier versions fall back to the
     * one-argument parser, which lays out block elements differently.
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
        // A TextView marquee scrolls only while the view is selected.
        titleView.setSelected(true);
        hintView = requireView().findViewById(ViewIds.hint_text);
        constraintLayout = requireView().findViewById(ViewIds.player_layout);

        ViewUtils.enableMarquee(titleView);

        // The video frame comes from the activity's hierarchy, not from this fragment's own layout.
        videoPlayerHolder = new VideoPlayerHolder(requireActivity(), requireView().findViewById(ViewIds.youtube_player_view), requireActivity().findViewById(ViewIds.video_frame));

        // The id is stored under BODMAS_TRICK_VID_ID. Its fallback is the literal text "Null", and
        // playVideo receives it unchanged.
        String videoId = PrefsUtil.getStringOr(requireContext(), "BODMAS_TRICK_VID_ID", "Null");
        videoPlayerHolder.playVideo(videoId, hintView, constraintLayout);

        // Only this line makes the hint visible. With a network, it keeps whatever visibility the
        // earlier steps gave it.
        if (!NetworkUtil.isNetworkAvailable(requireContext()))
            hintView.setVisibility(View.VISIBLE);

        // The single body text sits in the trick_text_1 view. It is filled from bodmas_trick_text
        // through toSpanned, so its HTML tags render as styling.
        bodyView = requireView().findViewById(ViewIds.trick_text_1);
        bodyView = requireView().findViewById(ViewIds.trick_text_1);
        bodyView.setText(toSpanned(getString(StringRes.bodmas_trick_text)));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The sound plays only when getFlag returns true for PrefsUtil.onValue.
                    if (PrefsUtil.getFlag(requireContext(), PrefsUtil.onValue))
                        BaseActivity.soundPlayer.playClickSound(requireContext());

                    Intent intent = new Intent(requireActivity(), LevelActivity.class);
                    // The balance screen opens this same LevelActivity with 9 under "key", so 8 is
                    // what sets this launch apart.
                    intent.putExtra("key", 8);
                    startActivity(intent);
                    // This must follow the launch. The override applies only to a transition that
                    // is already pending.
                    requireActivity().overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);

                } catch (Exception e) {
                    // Failures such as requireContext() throwing on a detached fragment are
                    // printed, and the rest of the tap is skipped.
                    e.printStackTrace();
                }

            }
        });

        // setAnimation attaches the animation, which then runs when the title is next drawn.
        Animation anim = AnimationUtils.loadAnimation(requireContext(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(LayoutIds.fragment_bodmas_trick, container, false);
    }

    @Override
    public void onDestroy() {
        // The player is released only on full fragment destruction, after the superclass has done
        // its own teardown.
        super.onDestroy();
        // videoPlayerHolder is set only in onViewCreated; the null check is for when it never
        // ran.
        if (videoPlayerHolder != null)
            videoPlayerHolder.release();
    }
}
