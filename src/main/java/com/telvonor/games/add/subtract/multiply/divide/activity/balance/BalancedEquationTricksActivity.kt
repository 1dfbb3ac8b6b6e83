/*
 * Shows the tips screen for balanced equations: seven HTML-formatted tip texts and an embedded
 * video whose id is read from preferences. onCreate reads a level index and a resume flag from the
 * launching intent. That flag then picks the analytics event, the label on the next button, and
 * whether the next button and back close this screen or move on. The video holder is built in
 * onCreate, asked to leave fullscreen by onBackPressed and released in onDestroy. The shared click
 * sound player on BaseActivity must be set before any click reaches onBackPressed or the
 * remove-ads button.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.balance

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import app.resources.AttrIds
import app.util.SoundPlayer
import app.util.ViewUtils
import base.BaseActivity
import databinding.BalancedEquationTricksBinding

class BalancedEquationTricksActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is the setContentView call in onCreate; every later use gets
     * that same instance.
     */
    val binding by lazy { BalancedEquationTricksBinding.inflate(layoutInflater) }
    /**
     * Null until onCreate builds it; onBackPressed uses a safe call and onDestroy checks for null,
     * so both tolerate a setup that never ran.
     */
    private var videoPlayer: app.state.flags.VideoPlayerHolder? = null
    /**
     * Passed on unchanged to LevelActivity under the same "key" extra when the next button is
     * pressed.
     */
    private var levelIndex: Int = 0
    /**
     * False unless the intent says otherwise; when true, the next button and back only close this
     * screen instead of moving on.
     */
    private var isResume: Boolean = false

    /**
     * On API 24 and above the tip strings are parsed with compact HTML mode; below that the
     * one-argument form is used, the only one those versions offer.
     */
    private fun setTextDescription(s: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(s, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(s)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        ViewUtils.applyClickEffect(binding.ivBack)
        ViewUtils.applyClickEffect(binding.imgTrickNext)
        binding.imgTrickNext.isSelected = true
        // The !! throws when the intent carries no extras at all, and the catch turns that into
        // level 0; a missing key alone already yields 0 from getInt.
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
                app.analytics.AnalyticsEvents.trickShowResumeEvent("BALANCE")
            } else {
                app.analytics.AnalyticsEvents.trickShowEvent("BALANCE")
            }
        )

        if (isResume) {
            binding.imgTrickNext.text = getString(app.resources.StringRes.resume)
        }
        // The no-internet layout is only ever made visible here, never hidden again; the same view
        // is also handed to the video holder below.
        if (!app.util.NetworkUtil.isNetworkAvailable(this)) {
            binding.layoutContent.layoutNoInternet.visibility = View.VISIBLE
        }
        videoPlayer = app.state.flags.VideoPlayerHolder(this, binding.layoutContent.youtubePlayerView, binding.fullscreenContainer)
        // The video id comes from preferences; when it was never stored, the literal fallback
        // string is passed as the id.
        videoPlayer!!.playVideoWithFullscreen(
            app.util.PrefsUtil.getStringOr(
                this,
                "BALANCE_TRICK_VID_ID",
                "Null"
            ), binding.layoutContent.layoutNoInternet, binding.layoutContent.videoLoader
        )
        binding.tvTitle.isSelected = true
        binding.layoutContent.tvTrick1.text = setTextDescription(getString(app.resources.StringRes.balance_trick_1))
        binding.layoutContent.tvTrick2.text = setTextDescription(getString(app.resources.StringRes.balance_trick_2))
        binding.layoutContent.tvTrick3.text = setTextDescription(getString(app.resources.StringRes.balance_trick_3))
        binding.layoutContent.tvTrick4.text = setTextDescription(getString(app.resources.StringRes.balance_trick_4))
        binding.layoutContent.tvTrick5.text = setTextDescription(getString(app.resources.StringRes.balance_trick_5))
        binding.layoutContent.tvTrick6.text = setTextDescription(getString(app.resources.StringRes.balance_trick_6))
        binding.layoutContent.tvTrick7.text = setTextDescription(getString(app.resources.StringRes.balance_trick_7))
        val isAdFree: Boolean = app.util.PrefsUtil.getFlagOr(this, "is_ads_removed", false)
        // Created here if still unset, so it exists before a listener below calls playClickSound on
        // it.
        if (BaseActivity.soundPlayer == null) {
            BaseActivity.soundPlayer = SoundPlayer()
        }
        if (!isAdFree) {
            binding.btnRemoveAds.visibility = View.VISIBLE

        } else {
            binding.btnRemoveAds.visibility = View.GONE
        }
        // Runs onBackPressed and then sets the back transition again, after onBackPressed has
        // already set one on its resume and main-menu paths.
        binding.ivBack.setOnClickListener { v: View ->
            try {
                onBackPressed()
                overridePendingTransition(
                    AttrIds.back_enter,
                    AttrIds.back_exit
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        binding.btnRemoveAds.setOnClickListener { v: View ->
            if (app.util.PrefsUtil.getFlag(this, app.util.PrefsUtil.onValue)) {
                BaseActivity.soundPlayer.playClickSound(this)
            }
            app.util.PurchaseDialogs().startPurchaseFlow(this@BalancedEquationTricksActivity)
        }
        // When resuming, this goes back through onBackPressed; otherwise LevelActivity opens with
        // the same level index while this screen stays on the back stack.
        binding.imgTrickNext.setOnClickListener { v: View ->
            if (isResume) {
                try {
                    onBackPressed()
                    overridePendingTransition(
                        AttrIds.back_enter,
                        AttrIds.back_exit
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                startActivity(
                    Intent(
                        this@BalancedEquationTricksActivity,
                        com.telvonor.games.add.subtract.multiply.divide.activity.LevelActivity::class.java
                    ).putExtra("key", levelIndex)
                )
                overridePendingTransition(AttrIds.forward_enter, AttrIds.forward_exit)
            }
        }
    }

    /**
     * super is never called, so back never simply pops this screen; each exit below is chosen
     * explicitly.
     */
    override fun onBackPressed() {
        if (app.util.PrefsUtil.getFlag(this, app.util.PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(this)
        }
        // Landscape means the video is in fullscreen: leave fullscreen instead of the screen
        if (requestedOrientation == 0) {
            videoPlayer?.exitFullscreen()
            return
        }
        // If finish or the transition throws, the catch falls through to the MainActivity path
        // below instead of returning.
        if (isResume) {
            try {
                finish()
                overridePendingTransition(
                    AttrIds.back_enter,
                    AttrIds.back_exit
                )
                return
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // With CLEAR_TOP, a MainActivity already in the task is brought forward and every activity
        // above it, this one included, is finished.
        startActivity(
            Intent(
                this,
                com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity::class.java
            ).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            )
        )
        overridePendingTransition(
            AttrIds.back_enter,
            AttrIds.back_exit
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        if (videoPlayer != null) {
            videoPlayer!!.release()
        }
    }

    override fun onResume() {
        super.onResume()
        // Attached again on each resume, so the next button animates again after returning from
        // LevelActivity or any other screen.
        binding.imgTrickNext.setAnimation(AnimationUtils.loadAnimation(this, AttrIds.next_button_anim))
    }
}
