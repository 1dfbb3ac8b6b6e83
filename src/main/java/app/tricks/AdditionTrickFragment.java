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

import com.telvonor.games.add.subtract.multiply.divide.activity.addition.AdditionLevelActivity;

import base.BaseActivity;

/**
 * Trick screen for addition. It plays a video and makes the scrolling title open
 * AdditionLevelActivity.
 */
public class AdditionTrickFragment extends Fragment {
    TextView hintView, titleView;
    ConstraintLayout constraintLayout;

    VideoPlayerHolder videoPlayerHolder;

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        titleView = requireView().findViewById(ViewIds.title_text);
        // A TextView marquee scrolls only while the view is selected, so this pairs with
        // enableMarquee below.
        titleView.setSelected(true);
        hintView = requireView().findViewById(ViewIds.hint_text);
        constraintLayout = requireView().findViewById(ViewIds.player_layout);

        ViewUtils.enableMarquee(titleView);

        // The video frame is looked up in the activity, not this view, so it must contain
        // ViewIds.video_frame.
        videoPlayerHolder = new VideoPlayerHolder(requireActivity(), requireView().findViewById(ViewIds.youtube_player_view), requireActivity().findViewById(ViewIds.video_frame));

        // A stored "ADD_TRICK_VID_ID" overrides the built-in id. The default applies only while
        // the key is unset.
        String videoId = PrefsUtil.getStringOr(requireContext(), "ADD_TRICK_VID_ID", "rR_GAzAaHVQ");
        videoPlayerHolder.playVideo(videoId, hintView, constraintLayout);

        // The hint is only made visible here, never hidden, so hiding it is left to playVideo or
        // the layout.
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
                    Intent intent = new Intent(requireContext(), AdditionLevelActivity.class);
                    startActivity(intent);
                    // A transition can only be overridden once a launch is pending, so this must
                    // stay after startActivity(intent).
                    requireActivity().overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);

                } catch (Exception e) {
                    // Any failure is printed and swallowed, so a failed launch leaves the user on
                    // this screen.
                    e.printStackTrace();
                }

            }
        });

        Animation anim = AnimationUtils.loadAnimation(requireContext(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_addition_trick, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videoPlayerHolder is set only in onViewCreated, so it is still null if that never ran.
        if (videoPlayerHolder != null)
            videoPlayerHolder.release();
    }
}
