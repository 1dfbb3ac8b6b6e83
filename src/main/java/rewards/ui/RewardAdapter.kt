/*
 * Shows one row per DailyRewardItem with its day, question count and reward, drawn enabled or
 * dimmed depending on whether the item is unlocked, and gives the final row its own backgrounds
 * and colours. Each bind points the shared binding field at the holder's view and sets every
 * varied property in both branches, so a recycled row keeps no stale state. It then attaches click
 * listeners. Both the claim button and the whole row open a question activity chosen by the saved
 * age group and pass the item's question count under the "question" extra.
 */
package rewards.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import databinding.ItemRewardBinding
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.StringRes
import app.util.PrefsUtil
import app.util.ViewUtils
import com.telvonor.games.add.subtract.multiply.divide.activity.daily.DailyRewardQuestionActivity
import com.telvonor.games.add.subtract.multiply.divide.child.ChildDailyRewardQuestionActivity
import rewards.model.DailyRewardItem

/**
 * totalCount is compared with position + 1 only to pick the claim button label; it is independent
 * of rewardList.size, which alone sets the item count.
 */
class RewardAdapter(
  private val mContext: Context,
  private val rewardList: MutableList<DailyRewardItem>,
  private val totalCount: Int
) : RecyclerView.Adapter<RewardAdapter.RewardViewHolder>() {

  /**
   * Reassigned on every create and every bind, so it only refers to the row handled most recently;
   * it is meaningful only inside those calls.
   */
  lateinit var binding: ItemRewardBinding

  /**
   * Behaves the same as onItemClicked: it plays the click sound when the sound flag is on, then
   * opens the question screen for the item at pos, the position captured when the listener was
   * set.
   */
  private fun onClaimClicked(pos: Int, view: View) {
    if (PrefsUtil.getFlag(mContext, PrefsUtil.onValue)) {
      BaseActivity.soundPlayer.playClickSound(mContext)
    }
    // The age value is trimmed before the compare, so a stored " 6-8 " still matches "6-8" and
    // opens ChildDailyRewardQuestionActivity; every other value goes to
    // DailyRewardQuestionActivity.
    if (PrefsUtil.getString2(mContext, PrefsUtil.selectedAgeKey).trim() == "0-5" || PrefsUtil.getString2(mContext, PrefsUtil.selectedAgeKey).trim() == "6-8") {
      mContext.startActivity(Intent(mContext, ChildDailyRewardQuestionActivity::class.java).putExtra("question", rewardList[pos].questionCount()))
    } else {
      mContext.startActivity(Intent(mContext, DailyRewardQuestionActivity::class.java).putExtra("question", rewardList[pos].questionCount()))
    }
  }

  private fun onItemClicked(pos: Int, view: View) {
    if (PrefsUtil.getFlag(mContext, PrefsUtil.onValue)) {
      BaseActivity.soundPlayer.playClickSound(mContext)
    }

    if (PrefsUtil.getString2(mContext, PrefsUtil.selectedAgeKey).trim() == "0-5" || PrefsUtil.getString2(mContext, PrefsUtil.selectedAgeKey).trim() == "6-8") {
      mContext.startActivity(Intent(mContext, ChildDailyRewardQuestionActivity::class.java).putExtra("question", rewardList[pos].questionCount()))
    } else {
      mContext.startActivity(Intent(mContext, DailyRewardQuestionActivity::class.java).putExtra("question", rewardList[pos].questionCount()))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RewardViewHolder {
    // attachToRoot is false because RecyclerView attaches the item view to the list itself.
    binding = ItemRewardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return RewardViewHolder(binding.root)
  }

  override fun getItemCount() = rewardList.size

  override fun onBindViewHolder(holder: RewardViewHolder, position: Int) {
    // Bind to the views of this holder, not the last inflated one
    binding = ItemRewardBinding.bind(holder.itemView)
    binding.tvNumber.text = rewardList[position].day().toString()
    binding.tvCount.text = rewardList[position].questionCount().toString()
    binding.tvTitle.text = "${rewardList[position].reward()} ${mContext.getString(StringRes.rewardUnit)}"

    binding.tvTitle.isSelected = true
    binding.ivClaim.isSelected = true
    binding.tvUnit.isSelected = true

    // The plural label is used only for counts above one; a count of 1, 0 or below gets the
    // singular label.
    if (rewardList[position].questionCount() > 1) {
      binding.tvUnit.text = mContext.getString(StringRes.unitPlural)
    } else {
      binding.tvUnit.text = mContext.getString(StringRes.unitSingular)
    }

    // Both branches set the same properties, so a recycled holder never keeps the previous row's
    // enabled state, colours or alpha; unlocked rows are fully opaque and locked rows are drawn at
    // half alpha.
    if (rewardList[position].isUnlocked()) {
      binding.mainRoot.setBackgroundResource(DrawableIds.bgItemEnabled)
      holder.itemView.isClickable = true
      holder.itemView.isEnabled = true
      binding.tvNumberLabel.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textMain, null))
      binding.tvNumber.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textMain, null))
      binding.ivIcon.setImageResource(DrawableIds.icRewardEnabled)
      binding.ivClaim.isEnabled = true
      binding.mainRoot.isEnabled = true
      binding.ivClaim.setBackgroundResource(DrawableIds.bgClaimEnabled)
      binding.ivClaim.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textOnClaim, null))
      binding.ivBackground.alpha = 1f
      binding.ivClaim.alpha = 1f
      binding.tvCount.alpha = 1f
      binding.tvUnit.alpha = 1f
      binding.ivExtra.alpha = 1f
      binding.tvTitle.alpha = 1f
    }
    else {
      holder.itemView.isClickable = false
      holder.itemView.isEnabled = false
      binding.mainRoot.setBackgroundResource(DrawableIds.bgItemDisabled)
      binding.tvNumberLabel.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textDisabled, null))
      binding.tvNumber.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textDisabled, null))
      binding.ivIcon.setImageResource(DrawableIds.icRewardDisabled)
      binding.ivClaim.isEnabled = false
      binding.mainRoot.isEnabled = false
      binding.ivClaim.setBackgroundResource(DrawableIds.bgClaimDisabled)
      binding.ivClaim.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textMain, null))
      binding.ivClaim.alpha = .5f
      binding.ivBackground.alpha = .5f
      binding.tvCount.alpha = .5f
      binding.tvUnit.alpha = .5f
      binding.ivExtra.alpha = .5f
      binding.tvTitle.alpha = .5f
    }

    // Every position below totalCount - 1 shows the claimed label and the rest show claim; with
    // totalCount 3, positions 0 and 1 read claimed and position 2 reads claim.
    if ((position + 1) < totalCount) {
      binding.ivClaim.text = mContext.getString(StringRes.claimedText)
    } else {
      binding.ivClaim.text = mContext.getString(StringRes.claimText)
    }

    // The last item has its own styling
    if (position == rewardList.size - 1) {
      // Overrides the backgrounds, icon and colours chosen above; for an unlocked last row, this
      // background is replaced again by bgItemLastEnabled further down.
      binding.mainRoot.setBackgroundResource(DrawableIds.bgItemLast)
      // A locked last row repeats the half alpha and disabled state, uses the last-row claim and
      // icon drawables, and colours the day label and number with textLast.
      if (!rewardList[position].isUnlocked()) {
        binding.ivClaim.alpha = .5f
        binding.ivBackground.alpha = .5f
        binding.tvCount.alpha = .5f
        binding.tvUnit.alpha = .5f
        binding.ivExtra.alpha = .5f
        binding.tvTitle.alpha = .5f
        binding.ivClaim.isEnabled = false
        binding.mainRoot.isEnabled = false
        binding.ivClaim.setBackgroundResource(DrawableIds.bgClaimLastDisabled)
        binding.ivClaim.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textMain, null))
        binding.mainRoot.setBackgroundResource(DrawableIds.bgItemLast)
        binding.ivIcon.setImageResource(DrawableIds.icRewardLastDisabled)
        binding.tvNumberLabel.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textLast, null))
        binding.tvNumber.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textLast, null))
      } else {
        binding.ivBackground.alpha = 1f
        binding.tvCount.alpha = 1f
        binding.tvUnit.alpha = 1f
        binding.ivExtra.alpha = 1f
        binding.tvTitle.alpha = 1f
        binding.ivClaim.alpha = 1f
        binding.ivClaim.isEnabled = true
        binding.mainRoot.isEnabled = true
        binding.ivClaim.setBackgroundResource(DrawableIds.bgClaimLastEnabled)
        binding.mainRoot.setBackgroundResource(DrawableIds.bgItemLastEnabled)
        binding.ivIcon.setImageResource(DrawableIds.icRewardEnabled)
        binding.tvNumberLabel.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textMain, null))
        binding.ivClaim.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textLast, null))
        binding.tvNumber.setTextColor(ResourcesCompat.getColor(mContext.resources, ColorIds.textMain, null))
      }
    }

    // Listeners are replaced on every bind, so a recycled holder always opens the screen for its
    // current position; views disabled above do not dispatch the click.
    ViewUtils.applyClickEffect(binding.ivClaim)
    ViewUtils.applyClickEffect(binding.mainRoot)
    binding.ivClaim.setOnClickListener { view -> onClaimClicked(position, view) }
    binding.mainRoot.setOnClickListener { view -> onItemClicked(position, view) }
  }

  class RewardViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview)
}
