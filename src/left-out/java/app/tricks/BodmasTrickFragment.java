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
import androidx.fragment.app.e_2;

import com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity;

import app.base.BaseActivity;

/**
 * Trick screen for BODMAS. It shows a video and HTML-formatted text, and the title opens
 * LevelActivity.
 */
public class BodmasTrickFragment extends e_2 {
    TextView bodyView, titleView, hintView;
    ConstraintLayout constraintLayout;
    VideoPlayerHolder videoPlayerHolder;

    /**
     * The flags overload of fromHtml exists only from API 24. Older releases use the one-argument
     * form, which can space block elements differently from compact mode.
     */
    private Spanned toSpanned(String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        else
            return Html.fromHtml(text);
    }

    @Override
    public void M0(View view, Bundle bundle) {
        super.M0(view, bundle);

        titleView = o1().findViewById(ViewIds.title_text);
        // The marquee scrolls only while the title is selected.
        titleView.setSelected(true);
        hintView = o1().findViewById(ViewIds.hint_text);
        constraintLayout = o1().findViewById(ViewIds.player_layout);

        ViewUtils.enableMarquee(titleView);

        // The video frame comes from m1()'s hierarchy, not from this fragment's own layout.
        videoPlayerHolder = new VideoPlayerHolder(m1(), o1().findViewById(ViewIds.youtube_player_view), m1().findViewById(ViewIds.video_frame));

        // The stored id wins over the built-in default, which is used only while the key is unset.
        String videoId = PrefsUtil.getStringOr(n1(), "BODMAS_TRICK_VID_ID", "Null");
        videoPlayerHolder.playVideo(videoId, hintView, constraintLayout);

        // The hint is never hidden here. Only the offline case is handled.
        if (!NetworkUtil.isNetworkAvailable(n1()))
            hintView.setVisibility(View.VISIBLE);

        bodyView = o1().findViewById(ViewIds.trick_text_1);
        bodyView = o1().findViewById(ViewIds.trick_text_1);
        // The resource string is parsed as HTML, so its tags style the text instead of showing as
        // text.
        bodyView.setText(toSpanned(P(StringRes.bodmas_trick_text)));

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (PrefsUtil.getFlag(n1(), PrefsUtil.onValue))
                        BaseActivity.ads.showInterstitial(n1());

                    Intent intent = new Intent(m1(), LevelActivity.class);
                    // LevelActivity is shared with the balance screen, and the "key" extra is what
                    // tells the two launches apart: this one passes 8, the balance screen 9.
                    intent.putExtra("key", 8);
                    F1(intent);
                    // This must follow F1(intent). The override applies only to a transition that
                    // is already pending.
                    m1().overridePendingTransition(AttrIds.enter_animation, AttrIds.exit_animation);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        Animation anim = AnimationUtils.loadAnimation(n1(), AttrIds.title_animation);
        titleView.setAnimation(anim);
    }

    @Override
    public void n0(Bundle bundle) {
        super.n0(bundle);
    }

    @Override
    public View r0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_bodmas_trick, container, false);
    }

    @Override
    public void u0() {
        super.u0();
        // videoPlayerHolder is assigned only in M0. The null check covers the case where M0 never
        // ran.
        if (videoPlayerHolder != null)
            videoPlayerHolder.release();
    }
}
