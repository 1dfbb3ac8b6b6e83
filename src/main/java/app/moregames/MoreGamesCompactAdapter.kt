/*
 * Works the same way as the full more-games list but uses the compact item layout. Rows are
 * inflated once per holder and filled on bind from the entry at each position. A tap logs an event
 * named after the game and starts a view intent for its store link.
 */
package app.moregames

import databinding.MoreGamesCompactItemBinding
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvents

class MoreGamesCompactAdapter(private val items : List<MoreGameModel>) : RecyclerView.Adapter<MoreGamesCompactAdapter.MoreGamesCompactViewHolder>() {

   class MoreGamesCompactViewHolder(val binding : MoreGamesCompactItemBinding) : RecyclerView.ViewHolder(binding.root)

   override fun getItemCount(): Int {
       return items.size
   }

   override fun onBindViewHolder(holder: MoreGamesCompactViewHolder, position: Int) {

       val binding = holder.binding

       val item = items[position]
       binding.appIcon.setImageResource(item.appIcon)
       binding.appName.text = item.appName
       binding.appCategory.text = item.appCategory

       binding.root.setOnClickListener { onItemClick(item, it) }


   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreGamesCompactViewHolder {
       val binding = MoreGamesCompactItemBinding.inflate(LayoutInflater.from(parent.context), parent , false)
       return MoreGamesCompactViewHolder(binding)
   }


   private fun onItemClick(item: MoreGameModel, view: View){
       // Both adapters log the same event name for a game, so analytics do not tell the two lists
       // apart.
       AnalyticsEvents.logFirebaseEvent("MTS_97_USER_AGE_CHILD_MORE_GAMES_CLICK_${item.appName}")
       try {
           // If no activity can handle the link, the ActivityNotFoundException is caught and the
           // tap does nothing.
           view.context.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse(item.storeLink)))
       } catch (e: ActivityNotFoundException) {
       }
   }

}
