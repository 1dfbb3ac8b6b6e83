/*
 * Runs a two-step intro before the skill assessment. The first button hides panel llStart1 and
 * shows llStart2. The second button opens SkillAssessmentActivity and finishes this screen. A back
 * press while llStart2 is showing returns to the first step instead of leaving.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.skill

import databinding.ActivitySkillAssessmentInfoBinding
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.resources.AttrIds
import app.util.SoundPlayer
import app.util.ViewUtils
import base.BaseActivity

class SkillAssessmentInfoActivity : BaseActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate, so later handlers
     * reuse the same view tree.
     */
    val binding by lazy { ActivitySkillAssessmentInfoBinding.inflate(layoutInflater) }
    private var tag: String = "TAG"
    lateinit var playSound: SoundPlayer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        playSound = SoundPlayer()
        ViewUtils.applyClickEffect(binding.btnStart1)
        // Both start buttons begin in the selected state, which their selector drawables
        // presumably use for styling.
        binding.btnStart1.isSelected = true

        ViewUtils.applyClickEffect(binding.btnStart2)
        binding.btnStart2.isSelected = true

        binding.btnStart1.setOnClickListener {
            onStartOneClick(it)
        }

        binding.btnStart2.setOnClickListener {
            onStartTwoClick(it)
        }
    }

    private fun onStartOneClick(view: View) {
        playSound.playClickSound(this)
        binding.llStart1.visibility = View.GONE
        binding.llStart2.visibility = View.VISIBLE
        // Re-asserts the selected state on the second button each time the second step is
        // revealed.
        binding.btnStart2.isSelected = true
    }

    private fun onStartTwoClick(view: View) {
        playSound.playClickSound(this)
        startActivity(Intent(this, SkillAssessmentActivity::class.java))
        // Finishing here means that pressing back on the assessment screen skips this intro.
        finish()
        overridePendingTransition(
            AttrIds.forwardEnter,
            AttrIds.forwardExit
        )
    }

    override fun onBackPressed() {
        // Panel visibility is the only record of which step is showing, so back checks it to
        // choose between stepping back and closing.
        if (binding.llStart2.visibility == View.VISIBLE) {
            binding.llStart1.visibility = View.VISIBLE
            binding.llStart2.visibility = View.GONE
        } else {
            super.onBackPressed()
        }
    }
}
