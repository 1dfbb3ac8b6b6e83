/*
 * Lists the daily rewards and, when closed, shows an interstitial and then sends the player to the
 * child or the regular main menu by stored age group. createDailyRewards builds one item per day
 * from 1 to PrefsUtil.defaultValue and flags the stored current day. onCreate hands that list and
 * the same stored day to RewardAdapter.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.daily

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.util.ViewUtils
import base.BaseActivity
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity
import databinding.DailyRewardBinding
import rewards.model.DailyRewardItem
import rewards.ui.RewardAdapter

class DailyRewardActivity : BaseActivity() {

    val binding by lazy { DailyRewardBinding.inflate(layoutInflater) }
    /**
     * Assigned in onCreate before the adapter is built; reading it earlier throws because the
     * lateinit is still unset.
     */
    lateinit var dailyRewardList: MutableList<DailyRewardItem>


    /**
     * The stored day defaults to 1. Each item gets the day twice and day * 100, so day 4 gives 4,
     * 4, 400; only the item whose day equals the stored day gets true. If defaultValue is below 1
     * the range is empty and so is the list.
     */
    fun createDailyRewards(): List<DailyRewardItem> {
        val rewardList: MutableList<DailyRewardItem> = ArrayList()
        val currentDay = app.util.PrefsUtil.readIntOrDefault(
            this,
            "CURRENT_DAILY_CHALLENGE_DAY",
            1
        )

        for (day in 1..app.util.PrefsUtil.defaultValue) {
            val item = DailyRewardItem(day, day, day * 100, currentDay == day)
            rewardList.add(item)
        }

        return rewardList
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        dailyRewardList = ArrayList()
        binding.rvDailyReward.layoutManager = LinearLayoutManager(this)
        dailyRewardList.addAll(createDailyRewards())
        // Read from the same key with the same default, so the adapter's day matches the item
        // flagged in createDailyRewards.
        val currentDay = app.util.PrefsUtil.readIntOrDefault(
            this,
            "CURRENT_DAILY_CHALLENGE_DAY",
            1
        )
        binding.rvDailyReward.adapter = RewardAdapter(this, dailyRewardList, currentDay)
        ViewUtils.applyClickEffect(binding.btnClose)
        binding.btnClose.setOnClickListener { v: View ->
            val isAdFree: Boolean = app.util.PrefsUtil.getFlagOr(this, "is_ads_removed", false)
            // The second argument is true only while ads have not been removed; sound, analytics
            // and navigation all sit in the trailing callback, so they run only when
            // InterstitialAds invokes it.
            ads.mediation.InterstitialAds.showInterstitial(
                this,
                !isAdFree,
                getString(app.resources.StringRes.interstitial_ad_unit)
            ) {
                if (app.util.PrefsUtil.getFlag(this, app.util.PrefsUtil.onValue)) {
                    BaseActivity.soundPlayer.playClickSound(this)
                }
                app.analytics.AnalyticsEvents.logFirebaseEvent(
                    app.analytics.AnalyticsEvents.dailyChallengeEvent("NOTCOMP")
                )
                // The stored age is read and trimmed twice; "0-5" or "6-8" open ChildMainActivity,
                // and any other value, blank included, opens MainActivity. Both paths finish this
                // screen.
                if (app.util.PrefsUtil.getString2(
                        this,
                        app.util.PrefsUtil.selectedAgeKey
                    ).trim() == "0-5" || app.util.PrefsUtil.getString2(
                        this,
                        app.util.PrefsUtil.selectedAgeKey
                    ).trim() == "6-8"
                ) {
                    startActivity(
                        Intent(
                            this@DailyRewardActivity,
                            ChildMainActivity::class.java
                        )
                    )
                    finish()
                } else {
                    startActivity(
                        Intent(
                            this@DailyRewardActivity,
                            MainActivity::class.java
                        )
                    )
                    finish()
                }
            }
        }
    }
}
