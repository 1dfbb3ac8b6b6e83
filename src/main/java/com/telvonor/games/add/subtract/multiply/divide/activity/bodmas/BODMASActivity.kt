/*
 * Runs a timed BODMAS quiz of ten questions a round. onCreate reads the level from the intent,
 * loads every question from the bodmas.json asset, shows a random one and starts a CountDownTimer
 * that each start or resume rebuilds from remainingMillis. Each tap on one of four options is
 * compared as trimmed text with the answer: a correct tap advances after 500 ms, and a wrong one
 * vibrates, locks that option and takes 20 seconds off secondsLeft. Ten correct answers, or
 * secondsLeft falling below zero, end the round. Closing the completion dialog starts a 60-second
 * round, while pausing or pressing back stops the clock and shows an exit dialog.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.bodmas

import databinding.BodmasBinding
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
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
import android.view.WindowManager
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import app.ads.interstitial.GameDialogs
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds
import app.state.flags.PopupDialogs
import app.util.PrefsUtil
import app.util.PurchaseDialogs
import app.util.SoundPlayer
import app.util.ViewUtils
import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource
import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas
import java.io.IOException
import base.BaseActivity
import kotlin.random.Random

class BODMASActivity : BaseActivity() {

    /**
     * Inflated lazily on first access; onCreate first touches it in setContentView, so every later
     * binding access refers to the views on screen.
     */
    private val binding by lazy { BodmasBinding.inflate(layoutInflater) }

    /**
     * Read from the "level" extra; pickRandomQuestion maps 1–10, 11–20 and above 20 to different
     * index ranges of bodmasList.
     */
    private var level = 1
    /**
     * True while a result overlay or completion dialog is up; onPause checks it so that
     * backgrounding the app then does not also open the exit dialog. startNewRound clears it.
     */
    var resultShowing = false
    /**
     * The seconds shown in txtTimer and passed to the completion dialog. onTick and deductPenalty
     * lower it independently of remainingMillis, so the two can differ.
     */
    private var secondsLeft: Int = 300
    private var correctCount = 0
    private var wrongCount = 0
    /**
     * Milliseconds a newly built CountDownTimer runs for. onTick keeps it equal to the timer's
     * remaining time, so stopTimer followed by startCountdown resumes where the clock stopped. It
     * starts at 300000 ms and startNewRound sets it to 60000.
     */
    private var remainingMillis: Int = 5 * 60 * 1000
    lateinit var countDownTimer: CountDownTimer
    private var translationAnimator: AnimatorSet? = null
    private var vibrator: Vibrator? = null
    private var exitDialog: Dialog? = null
    /**
     * The question on screen; every option handler compares against its answer.
     */
    lateinit var mathQesModel: Bodmas
    /**
     * Holds every question from the asset in file order; indices are drawn at random, so a
     * question can come up more than once.
     */
    lateinit var bodmasList: ArrayList<Bodmas>
    /**
     * Counts correct answers. Only scheduleNextQuestion raises it, and the value drives both the
     * progress icons and the end of the round at 10. startNewRound does not reset it.
     */
    private var questionCount = 0
    private var sessionCorrect = 0
    private var sessionWrong = 0
    /**
     * 0 until the first tap on the current question is scored, then 1; showQuestion resets it. So
     * only the first tap counts. For example, a wrong tap and then a right tap on one question add
     * 1 to wrongCount and nothing to correctCount, though the right tap still advances.
     */
    private var answerRecorded = 0
    /**
     * These four flags mark the options tapped wrongly on this question. updateOptionsEnabled
     * keeps those options off after each wrong tap, and enableOptions clears the flags for the
     * next question.
     */
    private var optionOneWrong = false
    private var optionTwoWrong = false
    private var optionThreeWrong = false
    private var optionFourWrong = false
    /**
     * Set by onTick and startTimerIfIdle and cleared by stopTimer; onPause, onBackPressed and the
     * exit dialog read it to decide whether to stop or resume the clock.
     */
    private var timerRunning = false
    /**
     * start() delivers a tick at once; set when stopTimer pauses the clock, so that tick is
     * ignored and a resume costs no time.
     */
    private var skipNextTick = false
    /**
     * True from showExitDialog until a dialog button is tapped; startTimerIfIdle refuses to start
     * the clock while it is set.
     */
    private var dialogShowing = false
    /**
     * Read from the intent and passed unchanged to each completion dialog.
     */
    private var isFromAds: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reset share dialog state
        PrefsUtil.putBoolean2(this, "is_share_dialog_open", false)
        setContentView(binding.root)

        // Cleared on entry so that later pauses of this screen can show the exit dialog; the home
        // and no buttons set it again before leaving.
        PopupDialogs.adInProgress = false

        // A missing extras bundle throws on the !!, and the catch falls back to level 1 without
        // ads. A bundle without "level" gives 0 from getInt, which pickRandomQuestion treats like
        // levels 1–10.
        try {
            level = intent.extras!!.getInt("level")
            isFromAds = intent.extras!!.getBoolean("isFromAds", false)
        } catch (e: Exception) {
            level = 1
            isFromAds = false
            e.printStackTrace()
        }

        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        exitDialog = Dialog(this)


        bodmasList = ArrayList()
        // Only an IOException, such as a missing asset, produces the empty list;
        // pickRandomQuestion then has no entry to index.
        bodmasList.addAll(loadQuestions(this, "bodmas.json"))
        println("bodmasList -----> " + bodmasList.size.toString())

        // The order matters here because pickRandomQuestion reads bodmasList, so the list must be
        // filled first.
        mathQesModel = pickRandomQuestion()
        setupViews()
        setupOptionClicks()
        showQuestion(mathQesModel)

    }

    /** pause game */
    override fun onPause() {
        super.onPause()

        // Stop timer if active
        if (timerRunning) stopTimer()

        // Show exit dialog only when no purchase flow, popup or result is active
        if (!PurchaseDialogs.isProcessing && !PopupDialogs.adInProgress && !resultShowing) {
            showExitDialog()
            timerRunning = false
        }

        // Passes the pause on to the IronSource SDK after the game's own handling.
        IronSource.onPause(this)
    }

    /** pick a random bodmas question */
    private fun pickRandomQuestion(): Bodmas {
        // Random.nextInt excludes its upper bound, so levels up to 10 draw indices 1–100, levels
        // 11–20 draw 100–200 and levels above 20 draw 200–299. The highest band therefore needs at
        // least 300 entries in the list. Example: level 15 might draw 173 and return
        // bodmasList[173].
        val randomNumber: Int = when {
            level > 20 -> Random.nextInt(200, 300)
            level > 10 -> Random.nextInt(100, 201)
            else -> Random.nextInt(1, 101)
        }
        println("bodmasList -----> " + " randomNumber " + randomNumber)
        println("bodmasList -----> " + " randomNumber " + bodmasList[randomNumber].equation)
        return bodmasList[randomNumber]
    }

    /** Setup views, click handlers and start the countdown. */
    private fun setupViews() {
        // soundPlayer is not declared in this class; it is created here only if still null and
        // then reused for every sound.
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer()
        }

        // The remove-ads button is hidden only once the "is_ads_removed" flag is stored as true;
        // the flag defaults to false.
        if (PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            binding.imgRemoveAds.visibility = View.GONE
        } else {
            binding.imgRemoveAds.visibility = View.VISIBLE

        }

        ViewUtils.applyClickEffect(binding.txt8)
        ViewUtils.applyClickEffect(binding.txt9)
        ViewUtils.applyClickEffect(binding.txt10)
        ViewUtils.applyClickEffect(binding.txt11)
        ViewUtils.applyClickEffect(binding.imgBack)
        ViewUtils.applyClickEffect(binding.ivHint)

        // Each of these click handlers plays the click sound only when the onValue preference flag
        // is set.
        binding.imgRemoveAds.setOnClickListener {
            if (PrefsUtil.getFlag(this@BODMASActivity, PrefsUtil.onValue)) soundPlayer.playClickSound(this)
            PurchaseDialogs().startPurchaseFlow(this)
        }

        binding.imgBack.setOnClickListener {
            if (PrefsUtil.getFlag(this@BODMASActivity, PrefsUtil.onValue)) soundPlayer.playClickSound(this)
            onBackPressed()
        }


        binding.ivHint.setOnClickListener {
            if (PrefsUtil.getFlag(this@BODMASActivity, PrefsUtil.onValue)) soundPlayer.playClickSound(this)

            // The timer is not stopped here. When the new activity covers this one, onPause stops
            // the timer and shows the exit dialog, unless one of its guards is set.
            val intent = Intent(this, BodmasTrickActivity::class.java)
                .putExtra("isResume", true)
                .putExtra("key", 8)
            startActivity(intent)
        }

        // The first countdown runs from 300000 ms, and its immediate first tick drops secondsLeft
        // from 300 to 299.
        startCountdown()

    }

    /** Consume outside touches on result overlay so user can only tap buttons. */
    @Suppress("UNUSED_PARAMETER")
    private fun consumeTouch(v: View, event: MotionEvent): Boolean { return true }

    /** Show the result dialog; a new round starts when it is closed. */
    private fun launchResultDelayed() {
        // Runs 2 seconds after the time-up overlay appears; the overlay stays visible until
        // startNewRound hides it.
        resultShowing = true
        GameDialogs.showCompleteDialog(
            this@BODMASActivity,
            this@BODMASActivity,
            "BODMAS",
            correctCount,
            wrongCount,
            secondsLeft,
            level,
            30,
            isFromAds,
            0
        ) {
            startNewRound()
        }
    }

    /** Stop the running countdown timer. */
    private fun stopTimer() {
        // countDownTimer is lateinit and assigned in startCountdown, which onCreate reaches
        // through setupViews.
        countDownTimer.cancel()
        // The flag stays set until a tick consumes it. After the tenth answer it also absorbs the
        // first tick of the next round's timer, so that round shows 60 rather than 59.
        skipNextTick = true
        timerRunning = false
    }

    /** Reset option backgrounds to default state. */
    private fun resetOptionBackgrounds() {
        binding.txt8.background = ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)
        binding.txt9.background = ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)
        binding.txt10.background = ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)
        binding.txt11.background = ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)
    }

    /** Start timer (or resume) if not already running and dialog is not visible. */
    private fun startTimerIfIdle() {
        // Both guards matter: the first stops a second timer from starting beside a running one,
        // and the second stops a resume while the exit dialog is still open.
        if (timerRunning || dialogShowing) return
        startCountdown()
        timerRunning = true
    }

    /** Update the progress icon for the current question index. */
    private fun resetProgressIcon() {
        // questionCount is raised before the next question is shown. After the third correct
        // answer it is 3 and img3 is marked done; 0 and values above 10 change nothing.
        when (questionCount) {
            1 -> binding.img1.setImageResource(DrawableIds.progressDone)
            2 -> binding.img2.setImageResource(DrawableIds.progressDone)
            3 -> binding.img3.setImageResource(DrawableIds.progressDone)
            4 -> binding.img4.setImageResource(DrawableIds.progressDone)
            5 -> binding.img5.setImageResource(DrawableIds.progressDone)
            6 -> binding.img6.setImageResource(DrawableIds.progressDone)
            7 -> binding.img7.setImageResource(DrawableIds.progressDone)
            8 -> binding.img8.setImageResource(DrawableIds.progressDone)
            9 -> binding.img9.setImageResource(DrawableIds.progressDone)
            10 -> binding.img10.setImageResource(DrawableIds.progressDone)
        }
    }

    /** Show the equation and its four options, and reset the option state. */
    private fun showQuestion(bodmas: Bodmas) {

        binding.layoutLoading.visibility = View.GONE
        binding.layoutQuestion.visibility = View.VISIBLE
        binding.txtEquation.text = bodmas.equation
        // The answer slot shows "?" until onCorrectAnswer writes the real answer.
        binding.txtAnswer.text = "?"
        // These texts are exactly what the click handlers compare with the answer, so options and
        // answer must format numbers the same way.
        binding.txt8.text = bodmas.option1.toString()
        binding.txt9.text = bodmas.option2.toString()
        binding.txt10.text = bodmas.option3.toString()
        binding.txt11.text = bodmas.option4.toString()
        resetOptionBackgrounds()
        // enableOptions also clears the four wrong flags from the previous question.
        enableOptions()
        resetProgressIcon()
        // Re-arms scoring so that the first tap on this question is counted.
        answerRecorded = 0


    }

    /** Enable all options buttons. */
    private fun enableOptions() {
        // Sets both isClickable and isEnabled, so any earlier disableOptions or wrong-option lock
        // is fully undone.
        binding.txt8.isClickable = true
        binding.txt9.isClickable = true
        binding.txt10.isClickable = true
        binding.txt11.isClickable = true
        binding.txt8.isEnabled = true
        binding.txt9.isEnabled = true
        binding.txt10.isEnabled = true
        binding.txt11.isEnabled = true
        optionOneWrong = false
        optionTwoWrong = false
        optionThreeWrong = false
        optionFourWrong = false
    }

    /** Disable all options buttons to prevent interaction. */
    private fun disableOptions() {
        // Every option handler calls this first, so further taps are ignored until the state is
        // restored. That includes a second tap during the 500 ms before the next question.
        binding.txt8.isClickable = false
        binding.txt9.isClickable = false
        binding.txt10.isClickable = false
        binding.txt11.isClickable = false
        binding.txt8.isEnabled = false
        binding.txt9.isEnabled = false
        binding.txt10.isEnabled = false
        binding.txt11.isEnabled = false
    }

    /** Update enabled/clickable state of options based on wrong flags. */
    private fun updateOptionsEnabled() {
        // Runs after disableOptions in onWrongAnswer. Options flagged wrong stay off and all
        // others come back on. Example: after wrong taps on options one and three, only txt9 and
        // txt11 can still be tapped.
        if (optionOneWrong) {
            binding.txt8.isEnabled = false
            binding.txt8.isClickable = false
        } else {
            binding.txt8.isEnabled = true
            binding.txt8.isClickable = true
        }
        if (optionTwoWrong) {
            binding.txt9.isEnabled = false
            binding.txt9.isClickable = false
        } else {
            binding.txt9.isEnabled = true
            binding.txt9.isClickable = true
        }
        if (optionThreeWrong) {
            binding.txt10.isEnabled = false
            binding.txt10.isClickable = false
        } else {
            binding.txt10.isEnabled = true
            binding.txt10.isClickable = true
        }
        if (optionFourWrong) {
            binding.txt11.isEnabled = false
            binding.txt11.isClickable = false
        } else {
            binding.txt11.isEnabled = true
            binding.txt11.isClickable = true
        }
    }

    /** Apply correct answer background to given text view. */
    private fun markCorrect(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)
    }

    /** Apply wrong answer background to given text view. */
    private fun markWrong(textView: TextView) {
        textView.background = ResourcesCompat.getDrawable(resources, DrawableIds.optionWrong, null)
    }

    /** Start countdown timer; finishes the round when time runs out. */
    private fun startCountdown() {
        // Each call builds a new timer from the current remainingMillis, ticking every 1000 ms,
        // and replaces countDownTimer, which stopTimer later cancels.
        countDownTimer = object : CountDownTimer(remainingMillis.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // startCountdown itself does not set the running flag, so each tick does it,
                // including the first.
                timerRunning = true
                // Saved before the skip check so that a paused timer resumes from the exact
                // remaining time.
                remainingMillis = millisUntilFinished.toInt()
                // Consumes the one skip that stopTimer set.
                if (skipNextTick) {
                    skipNextTick = false
                    return
                }
                secondsLeft -= 1


                // Penalties can push secondsLeft below zero while the timer still has time.
                // Example: a penalty at 15 seconds leaves -5, and the next tick makes it -6, shows
                // "0", calls onFinish directly and cancels so the timer does not finish a second
                // time. A plain countdown shows 0 for one tick before -1 ends it.
                if (secondsLeft < 0) {
                    binding.txtTimer.text = "0"
                    onFinish()
                    cancel()
                    return
                } else {
                    binding.txtTimer.text = secondsLeft.toString()
                }


            }

            // Reached either when the timer runs out by itself or through the direct call above;
            // finishRound then chooses between the overlay and the dialog using secondsLeft.
            override fun onFinish() {
                resultShowing = true
                binding.txtTimer.text = "0"
                finishRound()
            }
        }
        countDownTimer.start()
    }

    /** Deduct penalty time and animate the deduction label. */
    fun deductPenalty() {
        // Each wrong tap takes 20 seconds off secondsLeft only; the running timer's remaining time
        // is unchanged.
        secondsLeft -= 20 ;
        if (secondsLeft <= 0) {
            // A timer rebuilt before the next tick would start from nothing. A running timer
            // overwrites this value on its next tick, where secondsLeft at 0 becomes -1, or a
            // negative value drops further, and that ends the round.
            remainingMillis = 0
            // Disable options to prevent further taps
            disableOptions()
        }

        // Show deduction animation
        if (translationAnimator == null) {
            translationAnimator = AnimatorSet()
        }
        val tvDeduct = findViewById<View>(ViewIds.txtDeduct)
        // Ending a running animation fires its end listener, which hides the label. The label is
        // made visible only afterwards, so it stays on screen for the new animation.
        translationAnimator?.let { animator ->
            if (animator.isRunning) animator.end()
        }
        tvDeduct.visibility = View.VISIBLE

        // Cubic Bézier control points (0.33, 0) and (0.67, 1): the label starts and ends slowly
        // and moves fastest midway.
        val easeOutInOut = PathInterpolator(0.33f, 0f, 0.67f, 1f)
        // Each animation starts again from translationY 0, so the label always rises 30 px from
        // its rest position, whatever an ended animation left.
        val translationY = ObjectAnimator.ofFloat(tvDeduct, "translationY", 0f, -30f).apply {
            interpolator = easeOutInOut
            duration = 500
        }
        val deductAnimator = AnimatorSet().apply {
            play(translationY)
            start()
        }
        // Kept so that the next penalty can end this animation if it is still running.
        translationAnimator = deductAnimator

        // Hide deduction text when the animation ends
        deductAnimator.addListener(object : AnimatorListenerAdapter() {
            // Registered right after start(); the set ends only after 500 ms or when the next
            // penalty calls end(), so the listener is attached by then.
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                tvDeduct.visibility = View.GONE
            }
        })



    }

    /** Vibrate briefly on wrong answer, respecting device support. */
    private fun vibrate() {
        // vibrator is assigned from the system service in onCreate, so the !! holds once onCreate
        // has run.
        if (vibrator!!.hasVibrator()) {
            vibrator?.vibrate(100)
        }
    }

    /** Start a new round by resetting timer and UI. */
    fun startNewRound() {
        // Ensure clean state
        secondsLeft = 60
        // secondsLeft and remainingMillis are both set to 60 seconds so that the display and the
        // timer agree at the start of the new round. questionCount, correctCount and wrongCount
        // keep their values.
        remainingMillis = 60 * 1000
        resultShowing = false

        // Reset options and timer
        resetOptionBackgrounds()
        enableOptions()
        // startCountdown builds a new timer, so the 60 seconds set in remainingMillis take effect.
        startCountdown()

        // Hide overlays
        binding.layoutResult.visibility = View.GONE
        binding.txtTimeUp.visibility = View.INVISIBLE

        // Resumes the animation that the time-up overlay paused.
        binding.animationView.resumeAnimation()
        binding.animationView.visibility = View.VISIBLE
    }

    /** Finish current round: show time-up overlay or the result dialog. */
    fun finishRound() {
        // No time left: clamp to zero and show the time-up overlay
        if (secondsLeft <= 0) {
            // Clamps so that the dialog receives 0 and not a negative count. Example: a penalty
            // that left -5 ticks to -6, which is reported as 0.
            if (secondsLeft < 0) secondsLeft = 0
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) soundPlayer.playTickSound(this@BODMASActivity)
            // Show result overlay
            Glide.with(this.applicationContext).load(DrawableIds.timeUp).into(binding.imgResult)
            binding.layoutResult.visibility = View.VISIBLE
            // Consume all touches so user must tap a button
            binding.layoutResult.setOnTouchListener { v, event -> consumeTouch(v, event) }
            binding.animationView.pauseAnimation()
            binding.animationView.visibility = View.INVISIBLE
            binding.txtTimeUp.visibility = View.VISIBLE

            // The time-up overlay stays for 2 seconds before launchResultDelayed opens the
            // completion dialog.
            Handler(Looper.getMainLooper()).postDelayed({ launchResultDelayed() }, 2000)
        } else {
            // Time left: show result dialog
            resultShowing = true
            // Reached when the timer finishes with seconds still left on secondsLeft; the dialog
            // appears at once, with no time-up overlay.
            GameDialogs.showCompleteDialog(
                this,
                this,
                "BODMAS",
                correctCount,
                wrongCount,
                secondsLeft,
                level,
                30,
                isFromAds,
                0
            ) {
                // When the dialog is closed, start a new round
                startNewRound()
            }
        }
    }

    /**
     * load whole array of questions from bodmas.json
     * in an array list
     */
    fun loadQuestions(context: Context, fileName: String): List<Bodmas> {
        // Reads the whole asset as one string, then Gson maps it to an array of Bodmas, which is
        // turned into a list.
        return try {
            val jsonString =
                context.assets.open(fileName).bufferedReader().use { it.readText() }
            val gson1 = Gson().fromJson(jsonString, Array<Bodmas>::class.java)
            gson1.toList()
        } catch (e: IOException) {
            e.printStackTrace()
            emptyList()
        }
    }

    fun onCorrectAnswer() {
        // Win and alert sounds check the onValue1 flag, while click sounds check onValue.
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) soundPlayer.playWinSound(this@BODMASActivity)

        if (answerRecorded == 0) {
            answerRecorded = 1
            sessionCorrect++
            correctCount++
        }

        // After a correct tap, the real answer replaces "?" for the 500 ms before the next
        // question appears.
        binding.txtAnswer.text = mathQesModel.answer.toString()
        scheduleNextQuestion()
    }

    private fun onWrongAnswer() {
        vibrate()
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) soundPlayer.playAlertSound(this@BODMASActivity)

        if (answerRecorded == 0) {
            answerRecorded = 1
            sessionWrong++
            wrongCount++
        }

        // disableOptions ran before the check, so this re-enables every option except those
        // already marked wrong. After a correct answer nothing is re-enabled until the next
        // question is shown. The penalty comes after it; if it drives time to 0 it disables every
        // option.
        updateOptionsEnabled()
        deductPenalty()
    }

    override fun onBackPressed() {
        if (timerRunning) {
            timerRunning = false
            stopTimer()
        }
        showExitDialog()
    }

    /** Schedule the next question, or show the result after 10 questions. */
    private fun scheduleNextQuestion() {
        // Uses the current looper, which is the main one because this is reached from click
        // handlers. The 500 ms delay keeps the marked option and the answer visible.
        Handler(Looper.myLooper()!!).postDelayed({
            questionCount++
            if (questionCount >= 10) {
                // Marks the tenth icon, which showQuestion would otherwise set, because no further
                // question is shown.
                resetProgressIcon()
                // Stops the clock so that time cannot run out behind the dialog; the skip flag set
                // here also absorbs the first tick of the next round's timer.
                stopTimer()
                resultShowing = true
                GameDialogs.showCompleteDialog(
                    this@BODMASActivity,
                    this@BODMASActivity,
                    "BODMAS",
                    correctCount,
                    wrongCount,
                    secondsLeft,
                    level,
                    30,
                    isFromAds,
                    0
                ) {
                    startNewRound()
                }
            } else {
                // Fetch a new random question
                mathQesModel = pickRandomQuestion()
                showQuestion(mathQesModel)
            }
        }, 500)
    }

    /** Configure option buttons and assign click handlers. */
    private fun setupOptionClicks() {
        // Each handler ignores the view argument and reads its own binding view instead.
        binding.txt8.setOnClickListener { view -> checkOption1(view) }

        binding.txt9.setOnClickListener { view -> checkOption2(view) }

        binding.txt10.setOnClickListener { view -> checkOption3(view) }

        binding.txt11.setOnClickListener { view -> checkOption4(view) }

    }

    /** Check Option1 Answer clickButton call the correct function and
     * show appropriate animation and score. */
    private fun checkOption1(view: View) {
        try {

            // A null answer throws here, before disableOptions runs; the catch below only prints
            // the error, so the options stay as they were.
            Log.e("TAG", "clickButton: " + mathQesModel.answer!!)


            disableOptions()
            // Both sides are compared as trimmed strings. Example: answer 12 and option text "12"
            // match, while an option shown as "12.0" does not.
            if (mathQesModel.answer!!.toString().trim() == binding.txt8.text.trim().toString()) {
                // Correct answer
                markCorrect(binding.txt8)
                onCorrectAnswer()
            } else {
                // Wrong answer
                markWrong(binding.txt8)
                optionOneWrong = true
                onWrongAnswer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Check Option2 Answer clickButton call the correct function and
     * show appropriate animation and score. */
    private fun checkOption2(view: View) {
        try {

            Log.e("TAG", "clickButton: " + mathQesModel.answer!!)

            disableOptions()
            if (mathQesModel.answer!!.toString().trim() == binding.txt9.text.trim().toString()) {
                // Correct answer
                markCorrect(binding.txt9)
                onCorrectAnswer()
            } else {
                // Wrong answer
                markWrong(binding.txt9)
                optionTwoWrong = true
                onWrongAnswer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Check Option3 Answer clickButton call the correct function and
     * show appropriate animation and score. */
    private fun checkOption3(view: View) {
        try {

            Log.e("TAG", "clickButton: " + mathQesModel.answer!!)

            disableOptions()
            if (mathQesModel.answer!!.toString().trim() == binding.txt10.text.trim().toString()) {
                // Correct answer
                markCorrect(binding.txt10)
                onCorrectAnswer()
            } else {
                // Wrong answer
                markWrong(binding.txt10)
                optionThreeWrong = true
                onWrongAnswer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Check Option4 Answer clickButton call the correct function and
     * show appropriate animation and score. */
    private fun checkOption4(view: View) {
        try {

            Log.e("TAG", "clickButton: " + mathQesModel.answer!!)

            disableOptions()
            if (mathQesModel.answer!!.toString().trim() == binding.txt11.text.trim().toString()) {
                // Correct answer
                markCorrect(binding.txt11)
                onCorrectAnswer()
            } else {
                // Wrong answer
                markWrong(binding.txt11)
                optionFourWrong = true
                onWrongAnswer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Show exit confirmation dialog. */
    private fun showExitDialog() {
         // Marks the dialog open at once, before the delayed show, so startTimerIfIdle cannot
         // restart the clock in between.
         dialogShowing = true
         // The layout is set again on every call, so the views and listeners below belong to the
         // fresh content.
         exitDialog!!.setContentView(LayoutIds.exitDialog)
         exitDialog!!.setCancelable(false)
         exitDialog!!.setCanceledOnTouchOutside(false)
         exitDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
         exitDialog!!.window!!.setGravity(Gravity.CENTER)
         // The width is 90% of the full display width from system metrics. Example: a 1080 px wide
         // screen gives 972 px.
         exitDialog!!.window!!.setLayout(
             (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt(),
             WindowManager.LayoutParams.WRAP_CONTENT
         )

         val yesBtn = exitDialog!!.findViewById<ImageView>(ViewIds.btnYes)
         val homeBtn = exitDialog!!.findViewById<ImageView>(ViewIds.btnHome)
         val noBtn = exitDialog!!.findViewById<ImageView>(ViewIds.btnNo)

         ViewUtils.applyClickEffect(yesBtn!!)
         ViewUtils.applyClickEffect(homeBtn!!)
         ViewUtils.applyClickEffect(noBtn!!)

         val dialogLayout = exitDialog!!.findViewById<ConstraintLayout>(ViewIds.dialogLayout)
         // Plays a fade-in-up entrance once over 500 ms on the dialog's root layout.
         YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogLayout)

         yesBtn.setOnClickListener {
             // The flag must be cleared before startTimerIfIdle, which otherwise returns without
             // resuming.
             dialogShowing = false
             exitDialog!!.dismiss()
             PurchaseDialogs.isProcessing = false
             if (PrefsUtil.getFlag(this@BODMASActivity, PrefsUtil.onValue)) soundPlayer.playClickSound(this@BODMASActivity)
             // Callers stop the clock before showing this dialog, so timerRunning is normally
             // false here and the tap resumes the countdown from remainingMillis.
             if (timerRunning) {
                 stopTimer()
             } else {
                 startTimerIfIdle()
             }
         }
         homeBtn.setOnClickListener {
             exitDialog!!.dismiss()
             PurchaseDialogs.isProcessing = false
             if (PrefsUtil.getFlag(this@BODMASActivity, PrefsUtil.onValue)) soundPlayer.playClickSound(this@BODMASActivity)
             // Mark leaving UI to avoid auto showing dialog onPause
             PopupDialogs.adInProgress = true
              // adInProgress is set just before this, so onPause, which runs while leaving, does
              // not open the exit dialog again.
              dialogShowing = false
             timerRunning = false
             PrefsUtil.putBoolean2(this,"fromDialog",true)
             // MainActivity is started with FLAG_ACTIVITY_NEW_TASK and this activity is finished,
             // so the quiz does not stay on the back stack.
             startActivity(
                 Intent(
                     this,
                     MainActivity::class.java
                 ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
             )
             finish()
             overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim)
         }
         noBtn.setOnClickListener {
             exitDialog!!.dismiss()
             PurchaseDialogs.isProcessing = false
             if (PrefsUtil.getFlag(this@BODMASActivity, PrefsUtil.onValue)) soundPlayer.playClickSound(this@BODMASActivity)
              // Uses the same guards as the home button, but this path only finishes the activity
              // and returns to the screen below it.
              PopupDialogs.adInProgress = true
              dialogShowing = false
             timerRunning = false
             PrefsUtil.putBoolean2(this,"fromDialog",true)
             finish()
             overridePendingTransition(AttrIds.enterAnim, AttrIds.exitAnim)

         }
         // The dialog is shown 300 ms later, and only if the activity is not finishing;
         // dialogShowing is already true even when the show is skipped.
         Handler(Looper.myLooper()!!).postDelayed(
             {
                 if (!isFinishing) {
                     exitDialog!!.show()
                 }
             },
             300
         )
     }
}
