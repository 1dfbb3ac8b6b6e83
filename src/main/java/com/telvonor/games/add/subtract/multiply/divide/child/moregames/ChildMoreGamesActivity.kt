/*
 * Builds a "more games" screen that shows seven store listings split across two lists. onCreate
 * sets the layout, clears the share-dialog preference, logs a screen-show event, lets
 * InterstitialAds show on launch, then fills both RecyclerViews from one fixed list. Back clicks
 * may play a click sound before navigating back. onResume and onPause forward the lifecycle to the
 * IronSource SDK.
 */
package com.telvonor.games.add.subtract.multiply.divide.child.moregames

import app.resources.DrawableIds
import android.os.Bundle
import android.view.View
import app.analytics.AnalyticsEvents
import base.BaseActivity
import app.moregames.MoreGameModel
import app.moregames.MoreGamesAdapter
import databinding.MoreGamesBinding
import app.moregames.MoreGamesCompactAdapter
import app.util.PrefsUtil
import app.util.ViewUtils
import ads.mediation.InterstitialAds
import com.ironsource.mediationsdk.IronSource

class ChildMoreGamesActivity : BaseActivity() {
    /**
     * Lazy, so the layout is first inflated in onCreate, after super.onCreate has run.
     */
    private val binding by lazy { MoreGamesBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Resets the "is_share_dialog_open" preference to false each time this screen is created.
        PrefsUtil.putBoolean2(this,"is_share_dialog_open",false)
        AnalyticsEvents.logFirebaseEvent("MTS_97_USER_AGE_CHILD_MORE_GAMES_ACTIVITY_SHOW")
        InterstitialAds.showAdsOnLaunch(this)
        setupGameLists()
    }

    private fun setupGameLists() {
        ViewUtils.applyClickEffect(binding.imgBack)
        binding.imgBack.setOnClickListener { onBackClicked(this,it) }
        // The two adapters below select entries by position, so reordering or resizing this list
        // changes what each list shows.
        val gameList = listOf(
            MoreGameModel(DrawableIds.babyPhoneIcon, "Baby Phone for Kids", "Educational", "https://play.google.com/store/apps/details?id=com.baby.phone.educational.games.kids.toy"),
            MoreGameModel(DrawableIds.kidsLearningIcon, "Kids Learning Game For Train Brain", "Educational", "https://play.google.com/store/apps/details?id=com.kids.learning.alphabet.numbers.educational.games"),
            MoreGameModel(DrawableIds.kiddosIcon, "Kiddos: Children Learning Games", "Educational", "https://play.google.com/store/apps/details?id=com.example.kiddos.play.color.pad.piano"),
            MoreGameModel(DrawableIds.babyPianoIcon, "Baby Piano - Music Game", "Simulation", "https://play.google.com/store/apps/details?id=com.baby.kids.piano.instruments.free.music.game"),
            MoreGameModel(DrawableIds.rescueCatIcon, "Rescue Cat - Pet Grooming Game", "Simulation", "https://play.google.com/store/apps/details?id=com.cat.grooming.pet.life.care.game"),
            MoreGameModel(DrawableIds.mathGameIcon, "Math Game For Toddlers", "Educational", "https://play.google.com/store/apps/details?id=com.learn.math.counting.kids.games"),
            MoreGameModel(DrawableIds.kidsSpellingIcon, "Kids Spelling Match Games", "Educational", "https://play.google.com/store/apps/details?id=com.spelling.matching.kids.education.object.images")
        )

        // take(3) gives indexes 0 to 2 to the large list. The compact list below gets indexes 3 to
        // 6 plus index 2, five rows in all, so the third game appears in both lists.
        binding.recyclerView.adapter = MoreGamesAdapter(gameList.take(3))

        // Remaining games, with the third one shown again at the end
        binding.compactRecyclerView.adapter = MoreGamesCompactAdapter(gameList.takeLast(4) + gameList[2])
    }
    /**
     * The click sound plays only when the PrefsUtil.onValue flag is set. Navigation happens either
     * way, through the activity's onBackPressed.
     */
    private fun onBackClicked(activity: ChildMoreGamesActivity, view: View) {
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            soundPlayer.playClickSound(activity)
        }
        activity.onBackPressed()
    }
    override fun onResume() {
        super.onResume()
        // IronSource is given this activity's resume and pause events so its ads follow the
        // screen's lifecycle.
        IronSource.onResume(this)
    }
    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)
    }

}
