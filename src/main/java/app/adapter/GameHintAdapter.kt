/*
 * A RecyclerView adapter that shows each hint as a numbered row with a title, a Glide-loaded
 * image, an embedded YouTube player and a practice button. onCreateViewHolder inflates the row and
 * the holder caches its child views. onBindViewHolder fills those views from hintList by position
 * and starts the row's video through a new VideoPlayerHolder. Tapping practice may play a click
 * sound, then opens the multiplication or division game (chosen by the type string) at a level
 * derived from the row position. The context must be an Activity, because both binding and the
 * click handler cast it.
 */
package app.adapter

import app.model.HintItem
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.state.flags.VideoPlayerHolder
import app.util.NetworkUtil
import app.util.PrefsUtil
import app.util.ViewUtils
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.ViewIds
import base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.telvonor.games.add.subtract.multiply.divide.activity.division.DivisionGameActivity
import com.telvonor.games.add.subtract.multiply.divide.activity.multiplication.MultiplicationGameActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class GameHintAdapter(
    private val context: Context,
    private val hintList: ArrayList<HintItem>,
    private val fullscreenViewContainer: FrameLayout,
    private val type: String
) : RecyclerView.Adapter<GameHintAdapter.GameHintViewHolder>() {

    override fun getItemCount(): Int = hintList.size

    // region onBindViewHolder

    override fun onBindViewHolder(holder: GameHintViewHolder, position: Int) {

        holder.practiceNowButton.isSelected = true
        ViewUtils.applyClickEffect(holder.practiceNowButton)
        // The listener captures the position passed to this bind, so the level it opens follows
        // that value until the row is bound again.
        holder.practiceNowButton.setOnClickListener {
            onPracticeNowClicked(position, it)

        }
        holder.practiceNowButton.setAnimation(
            AnimationUtils.loadAnimation(context, AttrIds.itemAnim)
        )

        // Rows are numbered from 1, so position 0 shows "1." and position 4 shows "5.".
        holder.numberText.text = "${position + 1}."
        holder.hintText.text = hintList[position].title
        val requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
        Glide.with(context).load(hintList[position].imageUrl).apply(requestOptions).placeholder(
            DrawableIds.placeholder
        ).skipMemoryCache(false).into(holder.image)

        // Only a row whose title equals the localized practice title shows the extra offline
        // image. The else branch hides it again, because recycled holders may still show it from
        // an earlier bind.
        if (hintList[position].title == context.getString(StringRes.practiceTitle)) {
            holder.secondImage.visibility = View.VISIBLE
            Glide.with(context).load(DrawableIds.offlineImage).apply(requestOptions).skipMemoryCache(false)
                .into(holder.secondImage)
        }else{
            holder.secondImage.visibility = View.GONE
        }

        // The offline notice is shown when no network is available at bind time. It is also passed
        // to the video player below.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            holder.offlineText.visibility = View.VISIBLE
        }

        // Each bind creates a fresh VideoPlayerHolder for this row's video id. The Activity cast
        // throws ClassCastException if the adapter was given a non-Activity context.
        VideoPlayerHolder(
            context as Activity, holder.youTubePlayer, fullscreenViewContainer
        ).playVideo(hintList[position].videoId, holder.offlineText, holder.container)
    }

// endregion

    // region onCreateViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameHintViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(LayoutIds.gameHintItem, parent, false)
        return GameHintViewHolder(itemView)
    }

// endregion

    // region onPracticeNowClicked

    private fun onPracticeNowClicked(position: Int, View: View) {
        try {
            // The click sound plays only when the stored preference flag for onValue is true.
            if (PrefsUtil.getFlag(context, PrefsUtil.onValue)) {
                BaseActivity.soundPlayer.playClickSound(context)
            }
            // Only the exact type "Multi" opens the multiplication game. Any other string,
            // including a different case, opens the division game.
            val intent = Intent(
                context, if (type == "Multi") {
                    MultiplicationGameActivity::class.java
                } else {
                    DivisionGameActivity::class.java
                }
            )
            // The level is offset by two from the position, so row 0 opens level 2. With 5 hints,
            // totalLevel is 6.
            intent.putExtra("level", position + 2)
            intent.putExtra("mode", 0)
            intent.putExtra("totalLevel", hintList.size + 1)
            intent.putExtra("isFromAds", false)
            context.startActivity(intent)
            (context as Activity).overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim)
        } catch (e: Exception) {
            // Any failure here is printed instead of thrown, so a bad context cast or an
            // unresolved activity leaves the list running without navigating. An example of such a
            // failure is a failed Activity cast or an unresolved activity.
            e.printStackTrace()
        }
    }

// endregion

    class GameHintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder and reused on every later bind of that holder.
         */
        val numberText = itemView.findViewById<TextView>(ViewIds.numberText)
        val hintText = itemView.findViewById<TextView>(ViewIds.hintText)
        val offlineText = itemView.findViewById<TextView>(ViewIds.offlineText)
        val youTubePlayer = itemView.findViewById<YouTubePlayerView>(ViewIds.youTubePlayer)
        val image = itemView.findViewById<ImageView>(ViewIds.image)
        val secondImage = itemView.findViewById<ImageView>(ViewIds.secondImage)
        val container =
            itemView.findViewById<ConstraintLayout>(ViewIds.container)
        val practiceNowButton = itemView.findViewById<TextView>(ViewIds.practiceNowButton)

    }
}
