/*
 * Feeds a fixed list of game entries into a RecyclerView. onCreateViewHolder inflates one item
 * layout per holder, and onBindViewHolder copies the icon, name and category from the entry at
 * that position. A tap logs an analytics event and then opens the entry's store link. The item
 * count and positions come straight from the list.
 */
package app.moregames

import databinding.MoreGamesItemBinding
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvents

class MoreGamesAdapter(private val items : List<MoreGameModel>) : RecyclerView.Adapter<MoreGamesAdapter.MoreGamesViewHolder>() {

   class MoreGamesViewHolder(val binding : MoreGamesItemBinding) : RecyclerView.ViewHolder(binding.root)

   override fun getItemCount(): Int {
       return items.size
   }

   override fun onBindViewHolder(holder: MoreGamesViewHolder, position: Int) {

       val binding = holder.binding

       val item = items[position]
       binding.appIcon.setImageResource(item.appIcon)
       binding.appName.text = item.appName
       binding.appCategory.text = item.appCategory

       // A new listener is set on each bind, so a recycled row opens the entry it shows now and
       // not the one it held before.
       binding.root.setOnClickListener { onItemClick(item, it) }


   }

   override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MoreGamesViewHolder {
       val binding = MoreGamesItemBinding.inflate(LayoutInflater.from(parent.context), parent , false)
       return MoreGamesViewHolder(binding)
   }


   /**
    * The event name ends with appName, so each game logs its own event. The URI is not checked,
    * and if no app can handle it the click does nothing.
    */
   private fun onItemClick(item: MoreGameModel, view: View){
       AnalyticsEvents.logFirebaseEvent("MTS_97_USER_AGE_CHILD_MORE_GAMES_CLICK_${item.appName}")
       try {
           view.context.startActivity( Intent(Intent.ACTION_VIEW, Uri.parse(item.storeLink)))
       } catch (e: ActivityNotFoundException) {
       }
   }

}
