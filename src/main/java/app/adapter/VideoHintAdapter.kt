/*
 * A RecyclerView adapter that shows each video hint as a numbered row with a title, a Glide-loaded
 * image, an optional offline badge image and an embedded YouTube player. Unlike GameHintAdapter,
 * rows have no practice button. onCreateViewHolder inflates the row layout and the holder caches
 * its child views. onBindViewHolder fills them from hintList and passes the video id, offline
 * notice and container to a new VideoPlayerHolder. The context must be an Activity, because
 * binding casts it.
 */
package app.adapter

import app.model.HintItem
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.state.flags.VideoPlayerHolder
import app.util.NetworkUtil
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.ViewIds
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import java.util.ArrayList

class VideoHintAdapter(
    private val context: Context,
    private val hintList: ArrayList<HintItem>,
    private val fullscreenViewContainer: FrameLayout
) : RecyclerView.Adapter<VideoHintAdapter.VideoHintViewHolder>() {

    override fun getItemCount(): Int = hintList.size

    // region onBindViewHolder

    override fun onBindViewHolder(holder: VideoHintViewHolder, position: Int) {

        // Numbering starts at 1, so position 0 shows "1.".
        holder.numberText.text = "${position + 1}."
        holder.hintText.text = hintList[position].title

        // The main image load is wrapped so that an exception is printed and the rest of the row
        // still binds.
        try {
            val requestOptions = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)
            Glide.with(context).load(hintList[position].imageUrl).apply(requestOptions).placeholder(
                DrawableIds.placeholder
            ).skipMemoryCache(false).into(holder.image)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Only the row titled with the localized practice title shows the offline badge. Other
        // rows hide it, which resets recycled holders.
        if (hintList[position].title == context.getString(StringRes.practiceTitle)) {
            holder.secondImage.visibility = View.VISIBLE
            Glide.with(context).load(DrawableIds.offlineImage)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .skipMemoryCache(false)
                .into(holder.secondImage)
        } else {
            holder.secondImage.visibility = View.GONE
        }

        // The offline notice is made visible only when no network is available at bind time.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            holder.offlineText.visibility = View.VISIBLE
        }

        // A new player holder is made on every bind. A non-Activity context makes the cast throw
        // ClassCastException.
        VideoPlayerHolder(
            context as Activity, holder.youTubePlayer, fullscreenViewContainer
        ).playVideo(hintList[position].videoId, holder.offlineText, holder.container)
    }

// endregion

    // region onCreateViewHolder

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHintViewHolder {
        val itemView =
            LayoutInflater.from(context).inflate(LayoutIds.videoHintItem, parent, false)
        return VideoHintViewHolder(itemView)
    }

// endregion

    class VideoHintViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The child views are found once when the holder is created and reused across binds.
         */
        val numberText = itemView.findViewById<TextView>(ViewIds.numberText)
        val hintText = itemView.findViewById<TextView>(ViewIds.hintText)
        val offlineText = itemView.findViewById<TextView>(ViewIds.offlineText)
        val youTubePlayer = itemView.findViewById<YouTubePlayerView>(ViewIds.youTubePlayer)
        val image = itemView.findViewById<ImageView>(ViewIds.image)
        val secondImage = itemView.findViewById<ImageView>(ViewIds.secondImage)
        val container =
            itemView.findViewById<ConstraintLayout>(ViewIds.container)

    }
}
