/*
 * Shows the square-root trick screen with a video and three HTML-formatted text blocks. An
 * optional isResume extra chooses the analytics event, the label of the next button, and where
 * next and back lead. The VideoPlayerHolder is created in onCreate and released in onDestroy. In
 * landscape, back only leaves fullscreen. Without isResume, back goes through an interstitial call
 * before reaching MainActivity.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.square

import databinding.ActivitySquareRootTrickBinding
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.animation.AnimationUtils
import ads.mediation.InterstitialAds
import app.analytics.AnalyticsEvents
import app.resources.AttrIds
import app.resources.StringRes
import app.state.flags.VideoPlayerHolder
import app.util.NetworkUtil
import app.util.PrefsUtil
import app.util.PurchaseDialogs
import app.util.SoundPlayer
import app.util.ViewUtils
import com.telvonor.games.add.subtract.multiply.divide.MainApplication
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity
import base.BaseActivity

class SquareRootTrickActivity : BaseActivity() {
    val binding by lazy { ActivitySquareRootTrickBinding.inflate(layoutInflater) }
    private var videoHelper: VideoPlayerHolder? = null
    private var isResume = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // A missing extras bundle makes the !! throw, and the catch turns that into false. With no
        // extras, the screen therefore behaves as a fresh trick view.
        isResume = try {
            intent.extras!!.getBoolean("isResume")
        } catch (e: Exception) {
            e.printStackTrace();false
        }

        // A resumed visit logs the completion event and a fresh one logs the trick-shown event,
        // both for "SQUARE".
        val analyticsEvent =
            if (isResume) AnalyticsEvents.compEvent("SQUARE") else AnalyticsEvents.trickShowEvent(
                "SQUARE"
            )
        AnalyticsEvents.logFirebaseEvent(analyticsEvent)

        InterstitialAds.showAdsOnLaunch(this)

        // In resume mode the next button is relabelled, because it then acts as a return (see
        // onNextClick).
        if (isResume) binding.imgTrickNext.text = getString(StringRes.resumeButton)
        ViewUtils.applyClickEffect(binding.ivBack)
        ViewUtils.applyClickEffect(binding.imgTrickNext)
        binding.imgTrickNext.isSelected = true
        binding.includeVideo.textOne.text = toSpanned(getString(StringRes.trickTextOne))
        binding.includeVideo.textTwo.text = toSpanned(getString(StringRes.trickTextTwo))
        binding.includeVideo.textThree.text = toSpanned(getString(StringRes.trickTextThree))

        // Read once at creation. If ads are removed later, the button stays visible until the
        // activity is recreated.
        val isVipUser = PrefsUtil.getFlagOr(this, "is_ads_removed", false)

        // Check internet
        if (!NetworkUtil.isNetworkAvailable(this)) binding.includeVideo.noNetworkLayout.visibility =
            View.VISIBLE

        // The holder is given the inline player view and the fullscreen container, so it can move
        // playback between them.
        videoHelper = VideoPlayerHolder(
            this,
            binding.playerView,
            binding.includeVideo.fullscreenContainer
        )

        // When starting video:
        videoHelper?.playVideoWithFullscreen(
            PrefsUtil.getStringOr(this, "SQUARE_TRICK_VID_ID", "Null"),
            binding.includeVideo.noNetworkLayout,
            binding.includeVideo.videoControls
        )

        // The field is created only when unset, because the click and back handlers dereference it
        // with !!.
        if (soundPlayer == null) soundPlayer = SoundPlayer()
        binding.removeAdsButton.visibility = if (!isVipUser) View.VISIBLE else View.GONE

        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.removeAdsButton.setOnClickListener { onRemoveAdsClick(it) }
        binding.imgTrickNext.setOnClickListener { onNextClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume so the next button animates again after returning from
        // SquareRootActivity.
        binding.imgTrickNext.animation = AnimationUtils.loadAnimation(this, AttrIds.nextButtonAnimation)
    }

    // ---------------- TOUCH EVENT ----------------
    private fun onBackClick(view: View) {
        try {
            // Delegates to onBackPressed, so the back arrow follows the same landscape, resume and
            // ad branches.
            onBackPressed()
            overridePendingTransition(
                AttrIds.backEnter,
                AttrIds.backExit
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onRemoveAdsClick(view: View) {
        // The click sound plays only when this preference flag is on.
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer!!.playClickSound(this)
        }
        PurchaseDialogs().startPurchaseFlow(this)
    }

    private fun onNextClick(view: View) {
        // In resume mode "next" is handled like back, and onBackPressed then finishes the screen.
        if (isResume) {
            try {
                onBackPressed()
                overridePendingTransition(
                    AttrIds.backEnter,
                    AttrIds.backExit
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // This screen is not finished here, so back from SquareRootActivity returns to the
            // trick.
            startActivity(Intent(this, SquareRootActivity::class.java))
            overridePendingTransition(
                AttrIds.forwardEnter,
                AttrIds.forwardExit
            )
        }
    }

    // ---------------- BACK BUTTON HANDLER ----------------
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
            soundPlayer!!.playClickSound(this)
        }

        // Landscape is treated as fullscreen video, so the first back press only exits fullscreen
        // and keeps the screen open.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            videoHelper?.exitFullscreen()
            return
        }
        // A resumed visit closes at once, with no interstitial. If finishing throws, control falls
        // through to the ad path below.
        if (isResume) {
            try {
                finish()
                overridePendingTransition(
                    AttrIds.backEnter,
                    AttrIds.backExit
                )
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The second argument turns the ad on only when the remote flag is enabled and the
        // ads-removed flag is off. The block passed in navigates home.
        InterstitialAds.showInterstitial(
            this@SquareRootTrickActivity,
            MainApplication.isAdEnabled("ENABLE_SQUARE_BACK_BUTTON_ADS") &&
                    !PrefsUtil.getFlagOr(this, "is_ads_removed", false)
        ) {
            // CLEAR_TOP removes activities above an existing MainActivity in the task, this one
            // included.
            startActivity(
                Intent(
                    this@SquareRootTrickActivity,
                    MainActivity::class.java
                ).addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP
                )
            )
            overridePendingTransition(
                AttrIds.backEnter,
                AttrIds.backExit
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player after the activity is torn down.
        videoHelper?.release()
    }

    /**
     * On API 24 and later the compact HTML mode is used, and older versions fall back to the
     * deprecated single-argument overload.
     */
    private fun toSpanned(text: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION") Html.fromHtml(text)
        }

}
