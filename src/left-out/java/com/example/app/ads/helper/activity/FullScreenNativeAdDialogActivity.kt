/*
 * Shows a full-screen native ad over the current screen and closes itself when the ad flow ends.
 * onCreate inflates the layout, and the overridden setContentView then starts the flow. The flow
 * tints and spins a progress icon, wires the close button, and checks for a cached native ad and a
 * validated connection before AdManager.showAd fills the placeholder. Each exit in showAdOrClick
 * ends in a click on the close button, which calls closeAd. Back presses are swallowed.
 */
package com.example.app.ads.helper.activity

import app.ads2.AdManager
import app.ads2.AdState
import app.ads2.AdType
import ads.R
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import databinding.ActivityFullScreenAdBinding

class FullScreenNativeAdDialogActivity : AppCompatActivity() {

    companion object {
        /**
         * Starts the activity from the given Activity with a plain explicit intent and no extras.
         */
        fun launch(fContext: Activity) {
            fContext.startActivity(Intent(fContext, FullScreenNativeAdDialogActivity::class.java))
        }
    }

    private lateinit var mBinding: ActivityFullScreenAdBinding

    /**
     * The holder is released and adReady cleared before AdState.callback runs, so the callback
     * already sees no ready ad. finishAfterTransition then ends in the overridden finish and its
     * fade.
     */
    private fun closeAd() {
        AdManager.nativeAdHolder.release()
        AdState.adReady = false
        AdState.callback()
        finishAfterTransition()
    }

    // ---- Ad loading ----
    private fun startSpinner() {
        // Reads the adColor attribute from the activity theme, following references, and uses its
        // data as the tint. onCreate has already applied FullScreenAdTheme by the time this runs.
        val spinnerColor = TypedValue()
        host().theme.resolveAttribute(R.attr.adColor, spinnerColor, true)

        val spinnerAnim = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f,
        ).apply {
            // The icon makes one full turn about its own center every 1000 ms, at constant speed,
            // with no end.
            repeatCount = Animation.INFINITE; duration = 1000; interpolator = LinearInterpolator()
        }
        mBinding.ivProgress.apply {
            setColorFilter(spinnerColor.data)
            startAnimation(spinnerAnim)
        }
    }

    private fun placeholderStep() {
    }

    private fun setupCloseButton() {
        mBinding.ivCloseAd.setOnClickListener { closeAd() }
    }

    private fun host(): FragmentActivity {
        return this
    }

    private fun showAdOrClick() {
        val cachedAd = AdManager.nativeAdHolder.getNativeAd()
        // With no cached ad, or with the activity already finishing, the else branch closes at
        // once.
        if (cachedAd != null && !host().isFinishing) {
            // Don't show ad if no internet; close instead.
            val connMgr =
                host().getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager
            // On API 23+ the active network must report NET_CAPABILITY_VALIDATED, and no active
            // network yields null capabilities and so false. Older versions need NetworkInfo to be
            // both connected and available, and any exception counts as offline.
            val hasInternet = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connMgr.activeNetwork
                val caps = connMgr.getNetworkCapabilities(network)
                caps?.hasCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true
            } else {
                try {
                    @Suppress("DEPRECATION") val netInfo = connMgr.activeNetworkInfo
                    netInfo?.isConnected == true && netInfo.isAvailable == true
                } catch (e: Exception) {
                    false
                }
            }
            if (!hasInternet) {
                mBinding.ivCloseAd.performClick()
                return
            }

            AdManager(host()).showAd(
                type = AdType.FullScreen,
                container = mBinding.flNativeAdPlaceHolder,
                showAdSpinner = true,
                onLayoutComplete = { isLoading ->
                    val closeBtn = mBinding.ivCloseAd
                    if (isLoading) {
                        // The close button is hidden while the ad reports loading and comes back
                        // once loading ends. Visibility is written only when it differs.
                        if (closeBtn.visibility != View.GONE) closeBtn.visibility = View.GONE
                    } else {
                        if (closeBtn.visibility != View.VISIBLE) closeBtn.visibility = View.VISIBLE
                    }
                    val container = mBinding.flNativeAdPlaceHolder
                    if (container.visibility != View.VISIBLE) container.visibility = View.VISIBLE
                },
                onAdResult = { mBinding.ivCloseAd.performClick() },
            )
        } else mBinding.ivCloseAd.performClick()
    }

    // ---- Setup sub-methods ----
    private fun initAd() {
        startSpinner()
        // The close listener comes first: showAdOrClick closes through a click on it.
        setupCloseButton()
        showAdOrClick()
        placeholderStep()
    }

    // ---- Lifecycle ----
    override fun onCreate(savedInstanceState: Bundle?) {
        // Saved state is not passed on to super.
        val savedState = null
        super.onCreate(savedState)
        
        setTheme(R.style.FullScreenAdTheme)
        
        // mBinding must be assigned before setContentView, because the override below runs initAd,
        // which reads it at once. Any call to that overload starts the ad flow again.
        mBinding = ActivityFullScreenAdBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
    }

    override fun setContentView(view: View) {
        super.setContentView(view)
        initAd() // Launch ad flow once layout is ready
    }

    override fun finish() {
        super.finish()
        // The fade pair is set right after finish so it replaces the default exit animation.
        host().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Without a super call the default finish on back never runs. The close button and the ad
     * result are the only exits in this class.
     */
    @Suppress("MissingSuperCall")
    override fun onBackPressed() {
        // Do nothing: back press is ignored.
    }
}
