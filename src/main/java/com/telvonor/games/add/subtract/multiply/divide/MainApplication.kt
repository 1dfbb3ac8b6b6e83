/*
 * Sets up the whole process: it plays or stops background sound as the app enters and leaves the
 * foreground, configures IronSource, PermissionManager and the ad loader, and copies Firebase
 * Remote Config values into local preferences. onCreate creates the sound player and stores the
 * singleton before it registers with ProcessLifecycleOwner, so the onStart and onStop callbacks
 * find both ready. The remote fetch writes ad switches and limits to the AdsPref file, and
 * isAdEnabled and getAdLimit read them back with defaults of true and 3. Layout, premium and video
 * values go through PrefsUtil.
 */
package com.telvonor.games.add.subtract.multiply.divide

import app.ads2.AdLoaderHolder
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.ironsource.mediationsdk.IronSource
import openad.AppOpenAdApplication
import org.json.JSONObject
import permission.PermissionManager
import app.util.AppDialogs
import app.util.PrefsUtil
import app.util.SoundPlayer

class MainApplication : AppOpenAdApplication(), AppOpenAdApplication.AdCallback {

    /**
     * Created in onCreate. The lifecycle callbacks dereference it with !!, which holds because the
     * observer is added only after this assignment.
     */
    private var soundPlayer: SoundPlayer? = null

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Background sound starts when the process comes to the foreground, unless
        // AppDialogs.isPendingFlag is set. onStop always stops it, with no such check.
        if (!AppDialogs.isPendingFlag) {
            soundPlayer!!.playBackground(this,true)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        soundPlayer!!.playBackground(this,false)
    }

    // region: Init
    override fun onCreate() {
        super.onCreate()
        soundPlayer = SoundPlayer()
        // instance is stored before any SDK setup, so the companion helpers work from this point
        // on.
        instance = this
        // The metadata values are passed as strings, not booleans, and all four are set before
        // init is called with the app key from resources.
        IronSource.setMetaData("is_deviceid_optout", "true")
        IronSource.setMetaData("is_child_directed", "true")
        IronSource.setMetaData("Google_Family_Self_Certified_SDKS", "true")
        IronSource.setMetaData("UnityAds_coppa", "true")
        IronSource.init(this, getString(R.string.ironsource_app_key))
        PermissionManager.getInstance().setLogLevel(Log.VERBOSE)
        PermissionManager.init(this,  "YOUR_SDK_APP_ID")
        // ProcessLifecycleOwner makes onStart and onStop follow the app as a whole rather than any
        // one activity, so moving between activities does not restart the sound.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // The fetch is asynchronous, so the ad loader below is configured at once and does not
        // wait for the stored switches to update.
        fetchRemoteConfig()

        // Only native ads are enabled, yet id lists are still passed for every type, including
        // four banner ids and two native ids.
        AdLoaderHolder.getLoader(this)
            .setInterstitialEnabled(false)
            .setRewardedEnabled(false)
            .setBannerEnabled(false)
            .setNativeEnabled(true)

            .setInterstitialIds(arrayOf(getString(R.string.interstitial_ad_id)))
            .setBannerIds(arrayOf(getString(R.string.banner_ad_id_1), getString(R.string.banner_ad_id_2), getString(R.string.banner_ad_id_3), getString(R.string.banner_ad_id_4)))
            .setNativeIds(arrayOf(getString(R.string.native_ad_id_1), getString(R.string.native_ad_id_2)))
            .setAppOpenId(getString(R.string.app_open_ad_id))
            .setRewardedIds(arrayOf(getString(R.string.rewarded_ad_id)))
            .setSplashIds(arrayOf(getString(R.string.splash_ad_id)))
            .setAdmobIds(arrayOf(getString(R.string.admob_ad_id)))
            .load()
        // Open-ad setup runs last, after the loader has been given its app-open id.
        initOpenAd(this)
    }



    companion object {
        /**
         * Set in onCreate and never cleared, so current() returns null only before the application
         * has been created.
         */
        private var instance: MainApplication? = null

        fun current(): MainApplication? = instance

        fun isAdEnabled(key: String): Boolean {
            // current()!! throws if it is called before onCreate assigns instance. A key that the
            // remote fetch never wrote reads as true, so each switch is on by default.
            val prefs = current()!!.getSharedPreferences("AdsPref", Context.MODE_PRIVATE)
            return prefs.getBoolean(key, true)

        }

        fun getAdLimit(key: String): Int {
            val prefs = current()!!.getSharedPreferences("AdsPref", Context.MODE_PRIVATE)
            // The same precondition applies, and a limit that was never written reads as 3.
            return prefs.getInt(key, 3)

        }

    }
    // endregion: Init

    // region: Impl
    private fun fetchRemoteConfig() {
        val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(120)
            .build()

        // The settings task is not awaited before fetchAndActivate is called.
        remoteConfig.setConfigSettingsAsync(configSettings)
        // The listener runs on both success and failure. On failure nothing is written, and stored
        // preferences keep their earlier values.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            try {
                if (task.isSuccessful) {
                    val remoteConfigString = remoteConfig.getString("MATH_TRICKS")
                    // Remote Config returns an empty string for an unset parameter, so each JSON
                    // blob is parsed only when it is present.
                    if (remoteConfigString.isNotEmpty()) {
                        // JSONObject.getBoolean and getInt throw when a key is missing or has the
                        // wrong type, and so does malformed JSON. The catch below then ends the
                        // whole handler before editor.apply runs, so none of this block's values
                        // are saved and the later blobs are not read.
                        val remoteConfigJson = JSONObject(remoteConfig.getString("MATH_TRICKS"))
                        Log.e("TAG", "onFinish: ccccc----->  $remoteConfigJson")
                        val prefs = getSharedPreferences("AdsPref", MODE_PRIVATE)
                        val editor = prefs.edit()
                        editor.putBoolean(
                            "IRONSOURCE_INTERSTITIAL_ADS",
                            remoteConfigJson.getBoolean("IRONSOURCE_INTERSTITIAL_ADS")
                        )
                        editor.putBoolean(
                            "INMOBI_INTERSTITIAL_ADS",
                            remoteConfigJson.getBoolean("INMOBI_INTERSTITIAL_ADS")
                        )
                        editor.putBoolean(
                            "ADMOB_INTERSTITIAL_ADS",
                            remoteConfigJson.getBoolean("ADMOB_INTERSTITIAL_ADS")
                        )


                        editor.putBoolean(
                            "ENABLE_NEXT_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_NEXT_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_HOME_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_HOME_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_RETRY_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_RETRY_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_ADDITION_BACK_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_ADDITION_BACK_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_DUAL_MODE_BACK_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_DUAL_MODE_BACK_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_INFORMATION_BACK_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_INFORMATION_BACK_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_LEVEL_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_LEVEL_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_SCORE_RUSH_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_SCORE_RUSH_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_RAPID_MATH_RACE_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_RAPID_MATH_RACE_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_TWO_PLAYER_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_TWO_PLAYER_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_TRUE_FALSE_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_TRUE_FALSE_BUTTON_ADS")
                        )

                        editor.putBoolean(
                            "ENABLE_MULTIPLICATION_BACK_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_SETTING_BACK_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_SETTING_BACK_BUTTON_ADS")
                        )

                        editor.putBoolean(
                            "ENABLE_SUBTRACTION_BACK_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_SUBTRACTION_BACK_BUTTON_ADS")
                        )
                        editor.putBoolean(
                            "ENABLE_SQUARE_BACK_BUTTON_ADS",
                            remoteConfigJson.getBoolean("ENABLE_SQUARE_BACK_BUTTON_ADS")
                        )

                        // FIRST_SHOW_ADS and REVIEW_COUNT are the integer entries, and getAdLimit
                        // can read them.
                        editor.putInt(
                            "FIRST_SHOW_ADS",
                            remoteConfigJson.getInt("FIRST_SHOW_ADS")
                        )
                        editor.putInt(
                            "REVIEW_COUNT",
                            remoteConfigJson.getInt("REVIEW_COUNT")
                        )


                        // A single apply commits the whole batch, so the AdsPref switches change
                        // together or not at all.
                        editor.apply()
                    }
                    val remoteConfigLayoutString = remoteConfig.getString("MATH_TRICKS_GAME_PLAY")
                    // Game-play vertical-layout flag is taken from remote config only once.
                    if (remoteConfigLayoutString.isNotEmpty() && !PrefsUtil.getFlagOr(this,"VERTICAL_LAYOUT_REMOTE_DONE", false)) {
                        val remoteConfigLayoutJson =
                            JSONObject(remoteConfig.getString("MATH_TRICKS_GAME_PLAY"))
                        Log.e("TAG", "onFinish: ccccc----->  $remoteConfigLayoutJson")
                        PrefsUtil.putBoolean2(
                            this, "IS_VERTICAL_LAYOUT",
                            remoteConfigLayoutJson.getBoolean("IS_VERTICAL_LAYOUT")
                        )
                        PrefsUtil.putBoolean2(this, "VERTICAL_LAYOUT_REMOTE_DONE", true)
                    }
                    val remoteConfigPremiumString = remoteConfig.getString("MATH_TRICKS_PREMIUM")
                    if (remoteConfigPremiumString.isNotEmpty()) {
                        val remoteConfigPremiumJson =
                            JSONObject(remoteConfig.getString("MATH_TRICKS_PREMIUM"))
                        Log.e("TAG", "onFinish: ccccc----->  $remoteConfigPremiumJson")
                        // If PREMIUM_SCREEN_COUNTER is missing, this throws before the video blob
                        // is read.
                        PrefsUtil.putInt2(
                            this, "PREMIUM_SCREEN_COUNTER",
                            remoteConfigPremiumJson.getInt("PREMIUM_SCREEN_COUNTER")
                        )
                    }

                    val remoteConfigVideoString = remoteConfig.getString("MATH_TRICKS_VIDEO")
                    if (remoteConfigVideoString.isNotEmpty()) {
                        val remoteConfigVideoJson =
                            JSONObject(remoteConfig.getString("MATH_TRICKS_VIDEO"))
                        Log.e("TAG", "onFinish: ccccc----->  $remoteConfigVideoJson")

                        // Each id is stored by its own PrefsUtil call, in this order. A missing
                        // key stops the sequence at that point: the calls already made stand, and
                        // the remaining ids are not written this time.
                        PrefsUtil.putString2(
                            this, "ADD_TRICK_VID_ID",
                            remoteConfigVideoJson.getString("ADD_TRICK_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "SUB_TRICK_VID_ID",
                            remoteConfigVideoJson.getString("SUB_TRICK_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_2_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_2_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_3_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_3_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_4_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_4_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_5_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_5_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_6_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_6_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_7_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_7_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_8_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_8_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_9_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_9_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "MUL_TRICK_DBL_VID_ID",
                            remoteConfigVideoJson.getString("MUL_TRICK_DBL_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_2_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_2_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_3_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_3_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_4_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_4_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_5_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_5_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_6_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_6_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_7_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_7_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_8_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_8_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_9_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_9_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "DIV_TRICK_DBL_VID_ID",
                            remoteConfigVideoJson.getString("DIV_TRICK_DBL_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "BODMAS_TRICK_VID_ID",
                            remoteConfigVideoJson.getString("BODMAS_TRICK_VID_ID")
                        )
                        PrefsUtil.putString2(
                            this, "SQUARE_TRICK_VID_ID",
                            remoteConfigVideoJson.getString("SQUARE_TRICK_VID_ID")
                        )
                        // This is the last read, so reaching it means every video key before it
                        // was present.
                        PrefsUtil.putString2(
                            this, "BALANCE_TRICK_VID_ID",
                            remoteConfigVideoJson.getString("BALANCE_TRICK_VID_ID")
                        )
                    }
                }
            } catch (e: Exception) {
                // Parse and read failures from any blob land here and are only logged. The app
                // carries on with the stored values as they stand.
                Log.e("TAG", "remoteConfig remote_channel==> fail error ${e.message}")
            }
        }


    }
    // endregion: Impl

    // Open ads are allowed on every activity.
    override fun shouldShowAd(fCurrentActivity: Activity): Boolean = true


}
