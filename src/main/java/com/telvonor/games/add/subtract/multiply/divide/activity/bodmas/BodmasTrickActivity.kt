/*
 * Shows the BODMAS tip screen: one HTML-formatted tip and an embedded video whose id comes from
 * preferences. onCreate reads a level index and a resume flag from the intent. The flag picks the
 * analytics event, the next button's label, and whether next and back close this screen or open
 * another. The video holder is created in onCreate, asked to leave fullscreen when back is pressed
 * in landscape, and released in onDestroy. The shared click sound player must exist before either
 * click listener or onBackPressed runs.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.bodmas

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.animation.AnimationUtils
import app.resources.AttrIds
import app.util.SoundPlayer
import app.util.ViewUtils
import base.BaseActivity
import databinding.BodmasTrickBinding

/**
 * Extends BaseActivity, so the shared soundPlayer is reached below without the class prefix.
 */
class BodmasTrickActivity : BaseActivity() {

    val binding by lazy { BodmasTrickBinding.inflate(layoutInflater) }
    /**
     * Null until onCreate creates it; the safe call in onBackPressed and the check in onDestroy
     * keep both working if creation never happened.
     */
    private var videoPlayer: app.state.flags.VideoPlayerHolder? = null
    private var levelIndex: Int = 0
    private var isResume: Boolean = false

    /**
     * API 24 and above parse with compact HTML mode; older versions fall back to the one-argument
     * fromHtml.
     */
    private fun setTextDescription(text: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(text)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ViewUtils.applyClickEffect(binding.ivBack)
        ViewUtils.applyClickEffect(binding.imgTrickNext)
        binding.imgTrickNext.isSelected = true
        // Without any extras the !! throws and the catch gives level 0; a missing key alone also
        // yields 0 from getInt.
        levelIndex = try {
            intent.extras!!.getInt("key")
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        isResume = try {
            intent.extras!!.getBoolean("isResume")
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
        app.analytics.AnalyticsEvents.logFirebaseEvent(
            if (isResume) {
                app.analytics.AnalyticsEvents.trickShowResumeEvent("BODMAS")
            } else {
                app.analytics.AnalyticsEvents.trickShowEvent("BODMAS")
            }
        )
        if (isResume) {
            binding.imgTrickNext.text = getString(app.resources.StringRes.resume)
        }
        if (!app.util.NetworkUtil.isNetworkAvailable(this)) {
            binding.layoutContent.layoutNoInternet.visibility = View.VISIBLE
        }
        videoPlayer = app.state.flags.VideoPlayerHolder(this, binding.layoutContent.youtubePlayerView, binding.fullscreenContainer)
        // The id is read from preferences; when absent, the literal fallback string is handed to
        // the player as the id.
        videoPlayer!!.playVideoWithFullscreen(
            app.util.PrefsUtil.getStringOr(
                this,
                "BODMAS_TRICK_VID_ID",
                "Null"
            ), binding.layoutContent.layoutNoInternet, binding.layoutContent.videoLoader
        )
        binding.layoutContent.tvTrick1.text = setTextDescription(getString(app.resources.StringRes.bodmas_trick))
        val isAdFree: Boolean = app.util.PrefsUtil.getFlagOr(this, "is_ads_removed", false)
        // soundPlayer is the shared BaseActivity instance. It must exist before the click
        // listeners below call playClickSound on it.
        if (BaseActivity.soundPlayer == null) {
            BaseActivity.soundPlayer = SoundPlayer()
        }
        if (!isAdFree) {
            binding.btnRemoveAds.visibility = View.VISIBLE
        } else {
            binding.btnRemoveAds.visibility = View.GONE
        }
        // Back is routed through onBackPressed, so the sound, fullscreen and resume handling there
        // apply to this button too.
        binding.ivBack.setOnClickListener { v: View? ->
            try {
                onBackPressed()
                overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.btnRemoveAds.setOnClickListener { v: View? ->
            if (app.util.PrefsUtil.getFlag(this, app.util.PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this)
            }
            app.util.PurchaseDialogs().startPurchaseFlow(this@BodmasTrickActivity)
        }
        // Resuming returns through onBackPressed; otherwise LevelActivity opens with the received
        // level index and this screen stays underneath it.
        binding.imgTrickNext.setOnClickListener { v: View? ->
            if (isResume) {
                try {
                    onBackPressed()
                    overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                startActivity(
                    Intent(
                        this@BodmasTrickActivity,
                        com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity::class.java
                    ).putExtra("key", levelIndex)
                )
                overridePendingTransition(AttrIds.forward_enter, AttrIds.forward_exit)
            }
        }
    }

    /**
     * super is not called, so the default pop never happens; every exit path is chosen below.
     */
    override fun onBackPressed() {
        if (app.util.PrefsUtil.getFlag(this, app.util.PrefsUtil.onValue)) {
            soundPlayer.playClickSound(this)
        }
        // Landscape means the video is in fullscreen: leave fullscreen instead of the screen
        if (requestedOrientation == 0) {
            videoPlayer?.exitFullscreen()
            return
        }
        // Resume only closes this screen, returning to whatever launched it.
        if (isResume) {
            finish()
            overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit)
            return
        }
        // CLEAR_TOP brings an existing MainActivity forward and finishes every activity above it
        // in the task, this one included.
        startActivity(
            Intent(
                this,
                com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        )
        overridePendingTransition(AttrIds.back_enter, AttrIds.back_exit)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (videoPlayer != null) {
            videoPlayer!!.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Set again on every resume so the next button animates each time the screen comes back.
        binding.imgTrickNext.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.next_button_anim))
    }
}
