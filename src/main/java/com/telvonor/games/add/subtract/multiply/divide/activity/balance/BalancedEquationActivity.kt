/*
 * Runs a timed fill-in-the-blank arithmetic round. Equations come from a JSON asset, and one is
 * picked at random from a band set by the level. The player types up to three digits into its "…"
 * placeholder on an on-screen keypad. A CountDownTimer counts remainingSeconds down from 120 and
 * each wrong answer costs five seconds; either ten questions or the clock running out opens the
 * GameDialogs completion dialog, whose callback restarts the clock with ten seconds. Pausing goes
 * through stopTimer and startTimerIfIdle, which rebuild the timer from timeLeftMillis and share
 * the timerRunning, skipNextTick and isShareDialogShown flags, and onCreate must fill the list
 * before nextQuestion and start the clock last.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.balance

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import base.BaseActivity
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas
import databinding.ActivityBalancedEquationBinding
import app.ads.interstitial.GameDialogs
import java.io.IOException
import kotlin.random.Random
import com.telvonor.games.add.subtract.multiply.divide.R
import app.state.flags.PopupDialogs
import app.util.PrefsUtil
import app.util.PurchaseDialogs
import app.util.SoundPlayer
import app.util.ViewUtils

class BalancedEquationActivity : BaseActivity(), View.OnClickListener {

    /**
     * Counts shown questions from 1; nextQuestion raises it before use, so 0 means none shown yet
     * and 11 means the round is over.
     */
    private var questionIndex: Int = 0
    val binding by lazy { ActivityBalancedEquationBinding.inflate(layoutInflater) }

    /**
     * Set by the first wrong Enter on a question and cleared by nextQuestion, so each question
     * adds at most one to wrongCount, and a question missed once never adds to correctCount.
     */
    private var wrongAttempted: Boolean = false
    private var isShareDialogOpen = false
    /**
     * Milliseconds the green colour of a correct answer stays before the next question appears.
     */
    private val correctDelay: Long = 500
    private var hintAnimatorSet: AnimatorSet? = null
    /**
     * True from the timer's finish until resetRound; onPause checks it so no pause dialog covers
     * the time-up overlay and completion dialog.
     */
    private var pendingDialog: Boolean = false

    lateinit var balancedEquationList: ArrayList<Bodmas>
    private var vibrator: Vibrator? = null

    private var dialog: Dialog? = null
    private var isShareDialogShown: Boolean = false
    private var level: Int = 0
    /**
     * Milliseconds the time-up overlay is shown before the completion dialog opens.
     */
    private val answerDelay: Long = 2000
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set by every tick and cleared by stopTimer; onBackPressed, onPause and onDialogResume use it
     * to tell whether the clock is live.
     */
    private var timerRunning = false
    /**
     * start() delivers a tick at once; set when stopTimer pauses the clock, so that tick is
     * ignored and a resume costs no time.
     */
    private var skipNextTick = false
    private var isFirstTimeMode = false
    private var isFromAds: Boolean = false
    private var wcounter = 0
    private var correctCount = 0
    private var wrongCount = 0

    /**
     * Passed through to the completion dialog unchanged.
     */
    private var stageLimit: Int = 30
    private var countdownInterval = 1000L

    /**
     * Milliseconds left, saved on each tick so that a newly built timer continues from there.
     */
    private var timeLeftMillis = 120000L

    /**
     * Whole seconds shown on screen. They are counted by ticks rather than taken from
     * timeLeftMillis, so the hint penalty can lower them without touching the running timer.
     */
    private var remainingSeconds = 120
    /**
     * Digits typed for the current question; after Esc removes the last digit it holds the "…"
     * placeholder instead.
     */
    private var answer: String = ""
    /**
     * Current equation text with the "…" placeholder still in it; the display is rebuilt from it
     * on each key press.
     */
    var equation: String = ""
        private set
    /**
     * Expected answer for the current question, compared as text with what was typed.
     */
    private var CURRENT_ANSWER = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Clearing these flags lets onPause show the pause dialog, since a set share flag or ad
        // flag makes it skip the dialog.
        PrefsUtil.putBoolean2(this, "is_share_dialog_open", false)
        PopupDialogs.adInProgress = false
        try {
            // If the intent has no extras, the !! throws and the catch falls back to level 1
            // without the ads flag.
            level = intent.extras!!.getInt("level")
            isFromAds = intent.extras!!.getBoolean("isFromAds", false)

        } catch (e: Exception) {
            level = 1
            isFromAds = false
            e.printStackTrace()
        }

        balancedEquationList = ArrayList()
        // Must be filled before nextQuestion indexes into it.
        balancedEquationList.addAll(loadEquations(this,"balanced_equation.json"))
        setupViews()
        setClickListeners()
        nextQuestion()
        startCountdown()
    }

    private fun setupViews() {
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        dialog = Dialog(this)
        binding.tvTitle.isSelected = true
        binding.tvTitle.text = getString(R.string.balanced_equation)

        ViewUtils.applyClickEffect(binding.tv0)
        ViewUtils.applyClickEffect(binding.tv1)
        ViewUtils.applyClickEffect(binding.tv2)
        ViewUtils.applyClickEffect(binding.tv3)
        ViewUtils.applyClickEffect(binding.tv4)
        ViewUtils.applyClickEffect(binding.tv5)
        ViewUtils.applyClickEffect(binding.tv6)
        ViewUtils.applyClickEffect(binding.tv7)
        ViewUtils.applyClickEffect(binding.tv8)
        ViewUtils.applyClickEffect(binding.tv9)
        ViewUtils.applyClickEffect(binding.tvEnter)
        ViewUtils.applyClickEffect(binding.tvEsc)
        ViewUtils.applyClickEffect(binding.imgBack)
        ViewUtils.applyClickEffect(binding.ivHint)


        if (PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            binding.ivRemoveAds.visibility = View.GONE
        } else {
            binding.ivRemoveAds.visibility = View.VISIBLE
        }

        binding.ivRemoveAds.setOnClickListener { openMenu(this, it) }
        binding.imgBack.setOnClickListener { onBackClick(this, it) }
        binding.ivHint.setOnClickListener { openTricks(this, it) }

        val firstTimeMode =
            PrefsUtil.getFlagOr(
                this,
                "is_first_time_mode_one",
                true
            )
        isFirstTimeMode = firstTimeMode
    }

    /**
     * Plays the click sound when the onValue flag is set, then starts the purchase flow.
     */
    private fun openMenu(activity: BalancedEquationActivity, view: View) {
        if (PrefsUtil.getFlag(
                activity,
                PrefsUtil.onValue
            )
        ) {
            BaseActivity.soundPlayer.playClickSound(activity)
        }

        PurchaseDialogs().startPurchaseFlow(activity)
    }

    /**
     * Routes the back icon through onBackPressed, so it pauses the clock and shows the pause
     * dialog rather than leaving.
     */
    private fun onBackClick(activity: BalancedEquationActivity, view: View) {
        if (PrefsUtil.getFlag(
                activity,
                PrefsUtil.onValue
            )
        ) {
            BaseActivity.soundPlayer.playClickSound(activity)
        }
        activity.onBackPressed()
    }

    /**
     * Opens the tricks screen with isResume and key 9. The clock is not stopped here, but leaving
     * the screen fires onPause, which stops it.
     */
    private fun openTricks(activity: BalancedEquationActivity, view: View) {
        if (PrefsUtil.getFlag(
                activity,
                PrefsUtil.onValue
            )
        ) {
            BaseActivity.soundPlayer.playClickSound(activity)
        }

        activity.startActivity(
            Intent(activity, BalancedEquationTricksActivity::class.java).putExtra(
                "isResume",
                true
            ).putExtra("key", 9)
        )
    }


    /**
     * Builds a new CountDownTimer from timeLeftMillis on every call, so each caller resumes where
     * the last tick left off. Example: from a fresh 120, the immediate first tick shows 119; once
     * the count drops below zero, the tick shows 0 and ends the round itself.
     */
    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(timeLeftMillis, countdownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                timeLeftMillis = millisUntilFinished
                timerRunning = true
                // After a resume, the immediate tick is dropped so the shown seconds do not jump
                // down by one.
                if (skipNextTick) {
                    skipNextTick = false
                    return
                }
                // A penalty from animateHint can leave remainingSeconds at or below zero while the
                // timer still has time; the next tick then pushes it under zero and ends the
                // round. Example: with 3 seconds left, a wrong answer makes it -2, and the next
                // tick makes it -3.
                remainingSeconds--
                if (remainingSeconds < 0) {
                    binding.tvTimer.text = "0"
                    onFinish()
                    cancel()
                } else {
                    binding.tvTimer.text = remainingSeconds.toString()
                }
            }

            override fun onFinish() {
                // Marks a dialog as pending so onPause stays quiet until resetRound clears it.
                setPendingDialog(true)
                onTimeUp()
            }
        }
        countDownTimer!!.start()
    }

    /**
     * Reads the whole asset as UTF-8 and parses it as a JSON array of Bodmas. If the file is
     * missing or unreadable the IOException gives an empty list, and nextQuestion's lookup then
     * goes out of range.
     */
    private fun loadEquations(context: Context, fileName: String): List<Bodmas> {
        return try {
            val json = context.assets.open(fileName)
                .bufferedReader(Charsets.UTF_8).use { it.readText() }
            Gson()
                .fromJson(json, Array<Bodmas>::class.java)
                .toList()

        } catch (e: IOException) {
            e.printStackTrace()
            emptyList()
        }
    }

    private fun nextQuestion() {
        // Each new question starts clear for the one-miss rule.
        wrongAttempted = false
        // The index is bumped before the check. The first call shows question 1, and the round
        // completes when the index passes 10, so ten questions are answered per round.
        questionIndex++
        updateStageImage()

        when {
            questionIndex > 10 -> {
                // The clock is cancelled before the completion dialog so time does not run down
                // behind it; the dialog's callback gives a fresh ten-second clock.
                countDownTimer!!.cancel()
                GameDialogs.showCompleteDialog(
                    this,
                    this@BalancedEquationActivity,

                    "BALANCE",
                    correctCount,
                    wrongCount,
                    remainingSeconds,
                    level,
                    stageLimit,
                    isFromAds,
                    0
                ) {
                    resetAfterAd(this@BalancedEquationActivity)
                }
            }

            else -> {
                // Picks an entry from a band of the list set by level, with nextInt's upper bound
                // exclusive: 1 to 100 for levels up to 10, 100 to 200 for 11 to 20, and 200 to 300
                // above that. The list must therefore hold at least 301 entries. Example: level 15
                // draws from 100 to 200.
                val index: Int = when {
                    level > 20 -> Random.nextInt(200, 301)
                    level > 10 -> Random.nextInt(100, 201)
                    else -> Random.nextInt(1, 101)
                }
                val questionLoad = balancedEquationList[index]
                setTextColor("#FFFFFF")
                binding.tvEquation.text = questionLoad.equation
                // The !! calls require every picked entry to have both an equation and an answer.
                equation = questionLoad.equation!!
                CURRENT_ANSWER = questionLoad.answer!!
            }
        }
    }

    /**
     * Marks the stage icon for the question now shown; for an index past 10 the null result leaves
     * every icon as it is.
     */
    private fun updateStageImage() {
        val drawableRes: Int? = when (questionIndex) {
            1 -> R.drawable.ic_check
            2 -> R.drawable.ic_check
            3 -> R.drawable.ic_check
            4 -> R.drawable.ic_check
            5 -> R.drawable.ic_check
            6 -> R.drawable.ic_check
            7 -> R.drawable.ic_check
            8 -> R.drawable.ic_check
            9 -> R.drawable.ic_check
            10 -> R.drawable.ic_check
            else -> null
        }
        drawableRes?.let {
            when (questionIndex) {
                1 -> binding.ivStage1
                2 -> binding.ivStage2
                3 -> binding.ivStage3
                4 -> binding.ivStage4
                5 -> binding.ivStage5
                6 -> binding.ivStage6
                7 -> binding.ivStage7
                8 -> binding.ivStage8
                9 -> binding.ivStage9
                else -> binding.ivStage10
            }.setImageResource(it)
        }
    }

    private fun resetAfterAd(activity: BalancedEquationActivity) {
        activity.resetRound()
    }

    /**
     * Gives ten more seconds after the completion dialog. The clock restarts from 10000 ms,
     * pendingDialog is cleared so onPause can pause again, and the time-up overlay is hidden while
     * the animation resumes. questionIndex and the counts are left as they are.
     */
    fun resetRound() {
        remainingSeconds = 10
        timeLeftMillis = 10000
        setPendingDialog(false)
        startCountdown()
        binding.timeUpOverlay.isVisible = false
        binding.tvTimeUp.isInvisible = true
        binding.animationView.resumeAnimation()
        binding.animationView.isVisible = true
    }


    /** Handle wrong answer feedback */
    private fun onWrongAnswer() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            BaseActivity.soundPlayer.playLoseSound(this)
        }
        // Besides the sound, the penalty comes from animateHint, which removes five seconds.
        animateHint()
    }

    /**
     * Hides its view once the animation finishes, so the floating hint text does not stay on
     * screen.
     */
    private class HideViewListener(private val view: View) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            view.isVisible = false
        }
    }


    /** Handle correct answer feedback */
    private fun advanceAfterFeedback(activity: BalancedEquationActivity) {
        // Runs from a delayed post, after the green colour has shown for correctDelay.
        activity.nextQuestion()
    }

    private fun setClickListeners() {
        binding.tv1.setOnClickListener(this)
        binding.tv2.setOnClickListener(this)
        binding.tv3.setOnClickListener(this)
        binding.tv4.setOnClickListener(this)
        binding.tv5.setOnClickListener(this)
        binding.tv6.setOnClickListener(this)
        binding.tv7.setOnClickListener(this)
        binding.tv8.setOnClickListener(this)
        binding.tv9.setOnClickListener(this)
        binding.tv0.setOnClickListener(this)
        binding.tvEsc.setOnClickListener(this)
        binding.tvEnter.setOnClickListener(this)
    }

    /**
     * Returns true so the time-up overlay swallows every touch and the keypad under it cannot be
     * pressed.
     */
    private fun consumeTouch(view: View, event: MotionEvent): Boolean = true

    /**
     * Opened answerDelay after time up. Its callback restarts the clock through resetRound, as on
     * the ten-question path.
     */
    private fun showInterstitial(activity: BalancedEquationActivity) {
        GameDialogs.showCompleteDialog(
            activity,

            activity,

            "BALANCE",
             activity.correctCount,
            activity.wrongCount,
            activity.remainingSeconds,
            activity.level,
            activity.stageLimit,
            activity.isFromAds,
            0
        ) {
            activity.resetRound()
        }
    }

    /** Resume countdown if currently idle */
    private fun startTimerIfIdle() {
        // The isShareDialogShown check keeps the clock stopped while the pause dialog is up. The
        // new timer starts from timeLeftMillis, and the skipNextTick flag set by stopTimer drops
        // its immediate tick.
        if (!timerRunning && !isShareDialogShown) {
            startCountdown()
            timerRunning = true
        }
    }

    /** Vibrate for a short duration */
    private fun vibrateShort() {
        // Vibrates for 100 ms, only on devices that report a vibrator.
        if (vibrator!!.hasVibrator()) { vibrator!!.vibrate(100) }
    }

    /** Update input field from button press */
    private fun updateInput(isValidLength: Boolean, updatedInput: String) {
        // The caller checks the length of the text before the new digit, so answers hold at most
        // three digits, and a press on a full answer only plays the sound. The placeholder is
        // stripped first: after Esc leaves "…", pressing 1 gives "…1", which becomes "1".
        try {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                BaseActivity.soundPlayer.playClickSound(this)
            }

            if (isValidLength) {
                answer = updatedInput.replace("…", "")
                // The display is rebuilt from the stored equation each time, so the placeholder is
                // always there to replace.
                binding.tvEquation.text = equation.replace("…", answer)
            }
        } catch (e: Exception) {
            Log.e(ContentValues.TAG, "buttonClick: " + e.message)
        }
    }

    /** Set text color for the main equation */
    private fun setTextColor(colorHex: String) {
        binding.tvEquation.setTextColor(Color.parseColor(colorHex))
    }

    /** Stop countdown properly */
    private fun stopTimer() {
        // Cancelling discards the timer, while timeLeftMillis from the last tick is kept for the
        // next start.
        countDownTimer!!.cancel()
        skipNextTick = true
        timerRunning = false
    }



    /** Show pause dialog */
    private fun showPauseDialog() {
        // Setting this flag first blocks startTimerIfIdle until the dialog is left through Resume,
        // Home or Exit.
        isShareDialogShown = true
        dialog!!.setContentView(R.layout.pause_dialog)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setGravity(Gravity.CENTER)

        // Set width and height programmatically
        val width = (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt()
        dialog!!.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)


        val tvHome = dialog!!.findViewById<ImageView>(R.id.iv_back)
        val tvExit = dialog!!.findViewById<ImageView>(R.id.iv_exit)
        val tvPlay = dialog!!.findViewById<ImageView>(R.id.iv_play)

        ViewUtils.applyClickEffect(tvPlay)
        ViewUtils.applyClickEffect(tvHome)
        ViewUtils.applyClickEffect(tvExit)

        val cvPause = dialog!!.findViewById<ConstraintLayout>(R.id.cv_pause)

        YoYo.with(Techniques.FadeInUp)
            .duration(500) // Animation duration
            .repeat(0)
            .playOn(cvPause)

        tvPlay.setOnClickListener { onDialogResume(this, it) }
        tvHome.setOnClickListener { onDialogHome(this, it) }
        tvExit.setOnClickListener { onDialogExit(this, it) }
        // The dialog appears after 300 ms, and only if the activity is not finishing by then.
        Handler(Looper.myLooper()!!).postDelayed({
            showDialogIfActive(this)
        }, 300)
    }

    /**
     * Setting adInProgress before finishing makes the onPause that follows skip the pause dialog.
     * The fromDialog flag is stored as true before MainActivity starts in a new task.
     */
    private fun onDialogHome(activity: BalancedEquationActivity, view: View) {
        activity.dialog!!.dismiss()
        PurchaseDialogs.isProcessing = false

        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity)
        }
        PopupDialogs.adInProgress = true
        activity.isShareDialogShown = false
        activity.timerRunning = false
        PrefsUtil.putBoolean2(activity,"fromDialog",true)
        activity.startActivity(
            Intent(
                activity,
                MainActivity::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        activity.finish()
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }


    /**
     * Works like Home but only finishes, without starting MainActivity.
     */
    private fun onDialogExit(activity: BalancedEquationActivity, view: View) {
        activity.dialog!!.dismiss()
        PurchaseDialogs.isProcessing = false

        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity)
        }
        PopupDialogs.adInProgress = true
        activity.isShareDialogShown = false
        activity.timerRunning = false
        PrefsUtil.putBoolean2(activity,"fromDialog",true)
        activity.finish()
        activity.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)
    }

    private fun showDialogIfActive(activity: BalancedEquationActivity) {
        if (!activity.isFinishing) {
            activity.dialog!!.show()
        }
    }

    /**
     * stopTimer and onBackPressed clear timerRunning before the dialog opens, so the usual path is
     * the else branch, which restarts the clock.
     */
    private fun onDialogResume(activity: BalancedEquationActivity, view: View) {
        activity.isShareDialogShown = false
        PurchaseDialogs.isProcessing = false

        activity.dialog!!.dismiss()
        if (PrefsUtil.getFlag(activity, PrefsUtil.onValue)) {
            BaseActivity.soundPlayer.playClickSound(activity)
        }

        if (activity.timerRunning) {
            activity.stopTimer()
        } else {
            activity.startTimerIfIdle()
        }
    }


    /** Animate hint view */


    fun animateHint() {
        remainingSeconds = remainingSeconds - 5
        if (remainingSeconds <= 0) {
            timeLeftMillis = 0
        }
        if (hintAnimatorSet == null) hintAnimatorSet = AnimatorSet()

        val hintView = findViewById<View>(R.id.tv_score_hint)
        if (hintAnimatorSet!!.isRunning) {
            hintAnimatorSet!!.end()
        }

        hintView.isVisible = true

        val customInterpolator =
            PathInterpolator(0.33f, 0f, 0.67f, 1f) // Cubic-bezier ease-in-out

        // Translate up
        val translateUp =
            ObjectAnimator.ofFloat(hintView, "translationY", 0f, -30f)
                .apply {
                    interpolator = customInterpolator
                    duration = 500
                }
        val animatorSet = AnimatorSet()
        hintAnimatorSet = animatorSet
        animatorSet.play(translateUp)
        animatorSet.start()

        // Add listener to hide view after animation ends
        animatorSet.addListener(HideViewListener(hintView))
    }

    /**
     * Does not call super, so back never leaves the screen directly; it pauses the clock and shows
     * the pause dialog.
     */
    override fun onBackPressed() {
        if (timerRunning) {
            timerRunning = false
            stopTimer()
        }
        showPauseDialog()
    }

    /**
     * Digit keys append only while the answer has at most two characters. Each key also turns the
     * text white again after a red wrong answer.
     */
    override fun onClick(view: View) {
        if (view === binding.tv1) {
            updateInput(answer.length <= 2, "${answer}1")
            setTextColor("#FFFFFF")
        } else if (view === binding.tv2) {
            updateInput(answer.length <= 2, "${answer}2")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv3) {
            updateInput(answer.length <= 2, "${answer}3")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv4) {
            updateInput(answer.length <= 2, "${answer}4")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv5) {
            updateInput(answer.length <= 2, "${answer}5")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv6) {
            updateInput(answer.length <= 2, "${answer}6")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv7) {
            updateInput(answer.length <= 2, "${answer}7")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv8) {
            updateInput(answer.length <= 2, "${answer}8")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv9) {
            updateInput(answer.length <= 2, "${answer}9")
            setTextColor("#FFFFFF")

        } else if (view === binding.tv0) {
            updateInput(answer.length <= 2, "${answer}0")
            setTextColor("#FFFFFF")

        } else if (view === binding.tvEsc) {
            try {
                if (PrefsUtil.getFlag(
                        this,
                        PrefsUtil.onValue1
                    )
                ) {
                    BaseActivity.soundPlayer.playClickSound(this)
                }
                // Esc on an empty answer does nothing. When the last digit goes, answer becomes
                // the "…" placeholder, so the display shows the blank again instead of an empty
                // gap.
                if (answer.isNotEmpty()) {
                    answer = answer.substring(0, answer.length - 1)
                    if (answer == "") {
                        answer = "…"
                    }
                    binding.tvEquation.text = equation.replace("…", answer)
                }
            } catch (e: Exception) {
                Log.e(ContentValues.TAG, "onClick: " + e.message)
            }
        } else if (view === binding.tvEnter) {
            try {
                // An empty answer or the bare placeholder counts as no input, so Enter is ignored.
                if (answer == "" || answer == "…") {
                    return
                } else {
                    // Compared as text, so "07" does not match "7".
                    if (answer.contentEquals(CURRENT_ANSWER)) {

                        if (PrefsUtil.getFlag(
                                this,
                                PrefsUtil.onValue1
                            )
                        ) {
                            BaseActivity.soundPlayer.playWinSound(this)
                        }

                        // correctCount counts only questions solved on the first try.
                        if (!wrongAttempted) {
                            correctCount++
                        }
                        setTextColor("#14D97A")
                        Handler(Looper.myLooper()!!).postDelayed({
                            advanceAfterFeedback(this)
                        }, correctDelay)
                        // Clearing the answer at once makes a second Enter within the 500 ms delay
                        // return early, so one correct answer scores once.
                        answer = ""
                    } else {
                        // Only the first miss on a question is counted; every further miss still
                        // costs five seconds through onWrongAnswer.
                        if (!wrongAttempted) {
                            wrongAttempted = true
                            wcounter++
                            wrongCount++
                        }
                        vibrateShort()
                        onWrongAnswer()
                        setTextColor("#FF343F")
                        answer = ""

                        YoYo.with(Techniques.Shake).withListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationRepeat(animator: Animator) {}
                                override fun onAnimationCancel(animator: Animator) {}
                                override fun onAnimationStart(animator: Animator) {}
                                override fun onAnimationEnd(animator: Animator) {

                                    // After the shake, the display goes back to the equation with
                                    // its blank, which matches the cleared answer.
                                    binding.tvEquation.text = equation

                                    setTextColor("#FFFFFF")
                                }
                            }).duration(1000).repeat(0).playOn(binding.layoutEquation)

                    }
                }


            } catch (e: Exception) {
                Log.e(ContentValues.TAG, "onClick: " + e.message)
            }
        }
    }


    fun setPendingDialog(value: Boolean) {
        pendingDialog = value
    }


    /** Handle time up event */
    fun onTimeUp() {
        if (PrefsUtil.getFlag(
                this,
                PrefsUtil.onValue
            )
        ) {
            SoundPlayer().playTickSound(this)
        }

        Glide.with(applicationContext).load(R.drawable.bg_time_up).into(binding.ivTimeUp)
        binding.timeUpOverlay.isVisible = true
        binding.timeUpOverlay.setOnTouchListener { view, event -> consumeTouch(view, event) }
        binding.animationView.pauseAnimation()
        binding.animationView.isInvisible = true
        binding.tvTimeUp.isVisible = true

        Handler(Looper.getMainLooper()).postDelayed({ showInterstitial(this) }, answerDelay)
    }



    /**
     * Stops the clock whenever the screen is left. It then shows the pause dialog unless a share
     * dialog, purchase flow, ad or time-up dialog is in progress, so the pause dialog does not
     * cover them.
     */
    override fun onPause() {
        super.onPause()
        if (timerRunning) {
            stopTimer()
        }
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false)
        if (isShareDialogOpen||PurchaseDialogs.isProcessing ||PopupDialogs.adInProgress|| pendingDialog) {
            // Do nothing, allow the share dialog to work
        }else{
            showPauseDialog()
            timerRunning = false
        }
        IronSource.onPause(this)

    }

    override fun onResume() {
        super.onResume()
        IronSource.onResume(this)
    }
}
