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
import androidx.fragment.app.e_2;

import com.telvonor.games.add.subtract.multiply.divide.activity.subtraction.SubtractionLevelActivity;

import app.base.BaseActivity;

/**
 * Trick screen for subtraction. It plays a video and makes the title open
 * SubtractionLevelActivity.
 */
public class SubtractionTrickFragment extends e_2 {

    TextView hintView, titleView;
    ConstraintLayout constraintLayout;

    VideoPlayerHolder videoPlayerHolder;

    /**
     * titleView is assigned only in M0. This method relies on M0 having run first, or titleView is
     * null here.
     */
    @Override
    public void I0() {
        super.I0();
        // A fresh Animation is loaded on every call, so the title animates again each time I0
        // runs.
        Animation anim = AnimationUtils.loadAnimation(n1(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public void M0(View view, Bundle bundle) {
        super.M0(view, bundle);

        titleView = o1().findViewById(ViewIds.title_text);
        // Marquee scrolling needs the view to be selected.
        titleView.setSelected(true);
        hintView = o1().findViewById(ViewIds.hint_text);
        constraintLayout = o1().findViewById(ViewIds.player_layout);

        ViewUtils.enableMarquee(titleView);

        // The video frame is found through m1(), so that hierarchy must contain
        // ViewIds.video_frame.
        videoPlayerHolder = new VideoPlayerHolder(m1(), o1().findViewById(ViewIds.youtube_player_view), m1().findViewById(ViewIds.video_frame));

        // A stored "SUB_TRICK_VID_ID" overrides the built-in id. The default is used only while
        // the key is unset.
        String videoId = PrefsUtil.getStringOr(n1(), "SUB_TRICK_VID_ID", "zklOhoh97VU");
        videoPlayerHolder.playVideo(videoId, hintView, constraintLayout);

        // The hint is only made visible here. Hiding it is left to playVideo or the layout.
        if (!NetworkUtil.isNetworkAvailable(n1()))
            hintView.setVisibility(View.VISIBLE);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The interstitial appears only when the stored flag is on, and always before
                    // the launch.
                    if (PrefsUtil.getFlag(n1(), PrefsUtil.onValue))
                        BaseActivity.ads.showInterstitial(n1());
                    Intent intent = new Intent(n1(), SubtractionLevelActivity.class);
                    F1(intent);
                    // This must stay after F1(intent), because the override applies only to a
                    // launch that is already pending.
                    m1().overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);

                } catch (Exception e) {
                    // Any failure is printed and swallowed, so the user stays on this screen.
                    e.printStackTrace();
                }

            }
        });

        Animation anim = AnimationUtils.loadAnimation(n1(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public View r0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_subtraction_trick, container, false);
    }

    @Override
    public void u0() {
        super.u0();
        // The holder exists only if M0 ran, hence the null check before release.
        if (videoPlayerHolder != null)
            videoPlayerHolder.release();
    }
}
