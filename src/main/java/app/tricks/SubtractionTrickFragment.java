package app.tricks;

import app.resources.AttrIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.state.flags.VideoPlayerHolder;
import app.util.NetworkUtil;
import app.util.PrefsUtil;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.telvonor.games.add.subtract.multiply.divide.activity.subtraction.SubtractionLevelActivity;

import base.BaseActivity;

/**
 * Trick screen for subtraction. It plays a video and makes the title open
 * SubtractionLevelActivity.
 */
public class SubtractionTrickFragment extends Fragment {

    TextView hintView, titleView;
    ConstraintLayout constraintLayout;

    VideoPlayerHolder videoPlayerHolder;

    /**
     * titleView is assigned only in onViewCreated, which must have run first, or titleView is
     * null here.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A fresh Animation is loaded on every call, so the title animates again each time onResume
        // runs.
        Animation anim = AnimationUtils.loadAnimation(requireContext(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        titleView = requireView().findViewById(ViewIds.title_text);
        // Marquee scrolling needs the view to be selected.
        titleView.setSelected(true);
        hintView = requireView().findViewById(ViewIds.hint_text);
        constraintLayout = requireView().findViewById(ViewIds.player_layout);

        ViewUtils.enableMarquee(titleView);

        // The video frame is found through the activity, so that hierarchy must contain
        // ViewIds.video_frame.
        videoPlayerHolder = new VideoPlayerHolder(requireActivity(), requireView().findViewById(ViewIds.youtube_player_view), requireActivity().findViewById(ViewIds.video_frame));

        // A stored "SUB_TRICK_VID_ID" overrides the built-in id. The default is used only while
        // the key is unset.
        String videoId = PrefsUtil.getStringOr(requireContext(), "SUB_TRICK_VID_ID", "zklOhoh97VU");
        videoPlayerHolder.playVideo(videoId, hintView, constraintLayout);

        // The hint is only made visible here. Hiding it is left to playVideo or the layout.
        if (!NetworkUtil.isNetworkAvailable(requireContext()))
            hintView.setVisibility(View.VISIBLE);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The click sound plays only when the stored flag is on, and always before
                    // the launch.
                    if (PrefsUtil.getFlag(requireContext(), PrefsUtil.onValue))
                        BaseActivity.soundPlayer.playClickSound(requireContext());
                    Intent intent = new Intent(requireContext(), SubtractionLevelActivity.class);
                    startActivity(intent);
                    // This must stay after startActivity, because the override applies only to a
                    // launch that is already pending.
                    requireActivity().overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);

                } catch (Exception e) {
                    // Any failure is printed and swallowed, so the user stays on this screen.
                    e.printStackTrace();
                }

            }
        });

        Animation anim = AnimationUtils.loadAnimation(requireContext(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_subtraction_trick, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The holder exists only if onViewCreated ran, hence the null check before release.
        if (videoPlayerHolder != null)
            videoPlayerHolder.release();
    }
}
