/*
 * Runs a timed round of square and square-root questions. Each question is generated at random and
 * shown with four options, and a tap is checked against the question's stored answer. Taps go from
 * the option listeners to onCorrectAnswer, which moves to the next question after 500 ms, or to
 * onWrongAnswer, which locks that option and takes 5 seconds off the clock. A CountDownTimer
 * rebuilt by startTimer drives the shared secondsLeft and millisLeft counters, while stopTimer,
 * resumeTimer, timerRunning and skipNextTick work together so a pause costs no time. The round
 * ends after 10 questions or when the clock runs out, and both paths open the completion dialog,
 * whose callback restarts the clock. Going back or pausing the screen opens an exit dialog, unless
 * a purchase, an ad or a time-up is in progress.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.square

import databinding.ActivitySquareRootBinding

import app.util.PrefsUtil
import app.util.PurchaseDialogs
import app.util.SoundPlayer
import app.util.ViewUtils

import app.ads.interstitial.GameDialogs

import app.state.flags.PopupDialogs

import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.ViewIds

import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel

import base.BaseActivity

import com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas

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
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.bumptech.glide.Glide
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource

import java.io.IOException

import kotlin.math.pow
import kotlin.random.Random

class SquareRootActivity : BaseActivity() {


    /**
     * Kept between penalties so a float that is still running can be ended before the next one
     * starts.
     */
    private var animatorSet: AnimatorSet? = null
    val binding by lazy { ActivitySquareRootBinding.inflate(layoutInflater) }
    private var vibrator: Vibrator? = null
    private var dialog: Dialog? = null
    /**
     * Filled from the square.json asset in onCreate; buildSquareQuestion picks its entries from
     * this list by index.
     */
    lateinit var squareList: ArrayList<Bodmas>
    /**
     * The question on screen now; every option listener compares the tapped text with this
     * question's answer.
     */
    lateinit var mathQesModel: MathQesModel
    /**
     * Counts the questions completed this round; scheduleNextQuestion ends the round when it
     * reaches 10, and updateProgressIcon marks the icon with this number.
     */
    private var questionCount = 0
    private var correctCount = 0
    private var wrongCount = 0
    /**
     * Stays 0 until the first tap on the current question and then becomes 1, so only that first
     * tap is scored; showQuestion resets it.
     */
    private var answerFlag = 0
    /**
     * Set when this option was tapped wrongly; updateOptionStates keeps such options disabled, and
     * resetOptions clears all four flags.
     */
    private var option1Wrong = false
    private var option2Wrong = false
    private var option3Wrong = false
    private var option4Wrong = false
    lateinit var countDownTimer: CountDownTimer
    /**
     * True while the exit dialog is up; resumeTimer will not start the clock during that time.
     */
    private var dialogShowing = false
    /**
     * Set by every tick and by resumeTimer, and cleared by stopTimer; back and pause read it to
     * decide whether the clock must be stopped.
     */
    private var timerRunning = false
    /**
     * start() delivers a tick at once; set when stopTimer pauses the clock, so that tick is
     * ignored and a resume costs no time.
     */
    private var skipNextTick = false
    /**
     * Set when the timer finishes, so onPause skips the exit dialog; restartRound clears it.
     */
    var timeUp = false
    /**
     * The seconds shown on screen. Each counted tick lowers it by 1 and each wrong answer by 5, so
     * it can drop below zero.
     */
    private var secondsLeft = 50
    /**
     * Milliseconds the next timer built by startTimer will run for; every tick refreshes it.
     */
    private var millisLeft = 50000

    /**
     * Order matters here. squareList must be filled before createRandomQuestion, because a square
     * question indexes it, and mathQesModel must be set before any option listener can fire.
     * Clearing adInProgress lets onPause show the exit dialog again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        PrefsUtil.putBoolean2(this, "is_share_dialog_open", false)
        PopupDialogs.adInProgress = false
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        dialog = Dialog(this)
        squareList = ArrayList()
        // If the asset cannot be read, the list stays empty.
        squareList.addAll(loadSquareList(this, "square.json"))
        mathQesModel = createRandomQuestion()
        setupViews()
        setOptionListeners()
        showQuestion(mathQesModel)
    }

    /**
     * Wires the header buttons and then starts the clock, so in onCreate the timer is already
     * running before the first question is shown.
     */
    private fun setupViews() {
        // Keep any existing player; the click handlers below dereference soundPlayer with !!.
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer()
        }

        // The remove-ads button shows only while the is_ads_removed flag is false, which is also
        // the value used when the flag is unset.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            binding.ivRemoveAds.visibility = View.VISIBLE
        } else {
            binding.ivRemoveAds.visibility = View.GONE
        }

        ViewUtils.applyClickEffect(binding.txt8)
        ViewUtils.applyClickEffect(binding.txt9)
        ViewUtils.applyClickEffect(binding.txt10)
        ViewUtils.applyClickEffect(binding.txt11)
        ViewUtils.applyClickEffect(binding.imgBack)
        ViewUtils.applyClickEffect(binding.ivHint)
        binding.ivRemoveAds.setOnClickListener {
            // Click sounds depend on the onValue flag, while the win and lose sounds in the answer
            // handlers depend on onValue1.
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer!!.playClickSound(this)
            }
            PurchaseDialogs().startPurchaseFlow(this)
        }

        binding.imgBack.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer!!.playClickSound(this)
            }
            onBackPressed()
        }

        binding.ivHint.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer!!.playClickSound(this)
            }
            // Starting the trick screen makes this activity's onPause run. Unless a purchase, an
            // ad or a time-up is in progress, that stops the clock and queues the exit dialog for
            // the user's return.
            startActivity(
                Intent(this, SquareRootTrickActivity::class.java).putExtra(
                    "isResume",
                    true
                )
            )
        }

        startTimer()
    }

    /**
     * All four listeners follow the same steps. First every option is disabled, so no second tap
     * lands during the 500 ms wait or a penalty. Then the trimmed answer is compared with the
     * trimmed option text, and the option is colored and passed to the matching handler. Any
     * exception, such as one from a null answer, is logged and swallowed.
     */
    private fun setOptionListeners() {
        binding.txt8.setOnClickListener {
            try {
                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                disableOptions()
                if (mathQesModel.answer!!.trim().toString() == binding.txt8.text.trim()
                        .toString()
                ) {
                    setCorrectBackground(binding.txt8)
                    onCorrectAnswer()
                } else {
                    setWrongBackground(binding.txt8)
                    // Marks the first option, so updateOptionStates leaves it disabled while it
                    // turns the untapped ones back on.
                    option1Wrong = true
                    onWrongAnswer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.txt9.setOnClickListener {
            try {
                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                disableOptions()
                if (mathQesModel.answer!!.trim().toString() == binding.txt9.text.trim()
                        .toString()
                ) {
                    setCorrectBackground(binding.txt9)
                    onCorrectAnswer()
                } else {
                    setWrongBackground(binding.txt9)
                    option2Wrong = true
                    onWrongAnswer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.txt10.setOnClickListener {
            try {
                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                disableOptions()
                if (mathQesModel.answer!!.trim().toString() == binding.txt10.text.trim()
                        .toString()
                ) {
                    setCorrectBackground(binding.txt10)
                    onCorrectAnswer()
                } else {
                    setWrongBackground(binding.txt10)
                    option3Wrong = true
                    onWrongAnswer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        binding.txt11.setOnClickListener {
            try {
                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                disableOptions()
                if (mathQesModel.answer!!.trim().toString() == binding.txt11.text.trim()
                        .toString()
                ) {
                    setCorrectBackground(binding.txt11)
                    onCorrectAnswer()
                } else {
                    setWrongBackground(binding.txt11)
                    option4Wrong = true
                    onWrongAnswer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun onCorrectAnswer() {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer!!.playWinSound(this)
        }
        // After an earlier wrong tap answerFlag is already 1, so a late correct tap moves on
        // without adding to correctCount.
        if (answerFlag == 0) {
            answerFlag = 1
            correctCount++
        }
        // Shows the answer in place of the "?" that showQuestion put up.
        binding.txtAnswer.text = mathQesModel.answer
        scheduleNextQuestion()
    }

    /**
     * A wrong tap never moves on to the next question; the player keeps choosing among the options
     * still enabled.
     */
    private fun onWrongAnswer() {
        vibrateDevice()
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer!!.playLoseSound(this)
        }
        // Example: two wrong taps on one question still add only 1 to wrongCount.
        if (answerFlag == 0) {
            answerFlag = 1
            wrongCount++
        }
        // Options that were not tapped are re-enabled first; if the penalty then drives time to 0
        // it disables every option.
        updateOptionStates()
        applyPenalty()
    }

    private fun setCorrectBackground(view: TextView) {
        view.background = ResourcesCompat.getDrawable(resources, DrawableIds.bg_option_correct, null)
    }

    private fun setWrongBackground(view: TextView) {
        view.background = ResourcesCompat.getDrawable(resources, DrawableIds.bg_option_wrong, null)
    }

    /**
     * Turns each option back on unless it was tapped wrongly, in which case it stays off;
     * isEnabled and isClickable are always set together.
     */
    private fun updateOptionStates() {
        if (option1Wrong) {
            binding.txt8.isEnabled = false
            binding.txt8.isClickable = false
        } else {
            binding.txt8.isEnabled = true
            binding.txt8.isClickable = true
        }
        if (option2Wrong) {
            binding.txt9.isEnabled = false
            binding.txt9.isClickable = false
        } else {
            binding.txt9.isEnabled = true
            binding.txt9.isClickable = true
        }
        if (option3Wrong) {
            binding.txt10.isEnabled = false
            binding.txt10.isClickable = false
        } else {
            binding.txt10.isEnabled = true
            binding.txt10.isClickable = true
        }
        if (option4Wrong) {
            binding.txt11.isEnabled = false
            binding.txt11.isClickable = false
        } else {
            binding.txt11.isEnabled = true
            binding.txt11.isClickable = true
        }
    }

    /**
     * Each call builds a new CountDownTimer from millisLeft and replaces the field, which is why
     * the clock is cancelled through stopTimer before it is resumed. Ticks come about once a
     * second, and what the screen shows comes from secondsLeft, not from millisUntilFinished.
     * Example: from a fresh 50 s, the first tick arrives at once and shows 49.
     */
    private fun startTimer() {
        countDownTimer = object : CountDownTimer(millisLeft.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                timerRunning = true
                millisLeft = millisUntilFinished.toInt()
                if (skipNextTick) {
                    skipNextTick = false
                    return
                }
                secondsLeft--

                if (secondsLeft < 0) {
                    binding.txtTimer.text = "0"
                    onFinish()
                    cancel() // Stop timer
                } else {
                    binding.txtTimer.text = secondsLeft.toString()
                }
            }

            // Reached when the timer runs out or from onTick above; timeUp keeps onPause from
            // opening the exit dialog over the round's result.
            override fun onFinish() {
                // Mark that time is up
                timeUp = true
                // Update UI to show 0 instead of negative values
                binding.txtTimer.text = "0"

                // Finish the round when timer ends
                finishRound()
            }
        }.apply {
            start()
        }
    }

    /**
     * cancel leaves millisLeft at the value from the last tick, so the next startTimer carries on
     * from there.
     */
    private fun stopTimer() {
        countDownTimer.cancel()
        skipNextTick = true
        timerRunning = false
    }

    /**
     * Setting timerRunning here as well keeps a second call from starting another timer before the
     * first tick arrives.
     */
    private fun resumeTimer() {
        // Only start timer if not already running and not in dialog
        if (!timerRunning && !dialogShowing) {
            startTimer()
            timerRunning = true
        }
    }

    /**
     * When questionCount is N, this marks icon N as done. Values outside 1–10, such as 0 on the
     * first question, change nothing.
     */
    private fun updateProgressIcon() {
        when (questionCount) {
            1 -> binding.ivProgress1.setImageResource(DrawableIds.ic_progress_done)
            2 -> binding.ivProgress2.setImageResource(DrawableIds.ic_progress_done)
            3 -> binding.ivProgress3.setImageResource(DrawableIds.ic_progress_done)
            4 -> binding.ivProgress4.setImageResource(DrawableIds.ic_progress_done)
            5 -> binding.ivProgress5.setImageResource(DrawableIds.ic_progress_done)
            6 -> binding.ivProgress6.setImageResource(DrawableIds.ic_progress_done)
            7 -> binding.ivProgress7.setImageResource(DrawableIds.ic_progress_done)
            8 -> binding.ivProgress8.setImageResource(DrawableIds.ic_progress_done)
            9 -> binding.ivProgress9.setImageResource(DrawableIds.ic_progress_done)
            10 -> binding.ivProgress10.setImageResource(DrawableIds.ic_progress_done)
        }
    }

    /**
     * After 500 ms on the current thread's looper, the count goes up. On the tenth completed
     * question the clock stops and the completion dialog opens with the seconds left; otherwise a
     * fresh question replaces the current one. Example: a count of 9 becomes 10, icon 10 is marked
     * and the round ends.
     */
    private fun scheduleNextQuestion() {
        Handler(Looper.myLooper()!!).postDelayed({
            questionCount++
            if (questionCount >= 10) {
                updateProgressIcon()
                stopTimer()
                GameDialogs.showCompleteDialog(
                    this@SquareRootActivity,
                    this@SquareRootActivity,
                    "SQUARE",
                    correctCount,
                    wrongCount,
                    secondsLeft,
                    1,
                    30,
                    false,
                    0
                ) {
                    restartRound()
                }
            } else {
                mathQesModel = createRandomQuestion()
                showQuestion(mathQesModel)
            }
        }, 500)
    }

    /**
     * Vibrates for 100 ms, and only on devices that have a vibrator.
     */
    private fun vibrateDevice() {
        if (vibrator!!.hasVibrator()) {
            vibrator?.vibrate(100)
        }
    }

    /**
     * An operator of "2" picks the power layout, with the base shown in parentheses; any other
     * value picks the root layout, with number1 under the root sign. After that, option
     * backgrounds, enabled states and wrong flags are reset, and answerFlag goes back to 0, so the
     * first tap on this question is the one scored.
     */
    private fun showQuestion(mathQuestion: MathQesModel) {
        if (mathQuestion.opreator == "2") {
            binding.layoutPower.visibility = View.VISIBLE
            binding.layoutRoot.visibility = View.GONE
            binding.txtPowerBase.text = "(" + mathQuestion.number1 + ")"
        } else {
            binding.layoutPower.visibility = View.GONE
            binding.layoutRoot.visibility = View.VISIBLE
            binding.txtRootValue.text = mathQuestion.number1
        }

        binding.txtAnswer.text = "?"
        binding.txt8.text = mathQuestion.option1
        binding.txt9.text = mathQuestion.option2
        binding.txt10.text = mathQuestion.option3
        binding.txt11.text = mathQuestion.option4
        resetOptionBackgrounds()
        resetOptions()
        updateProgressIcon()
        answerFlag = 0
    }

    private fun createRandomQuestion(): MathQesModel {
        // Even odds between a power question and a square-root question.
        return if (Random.nextInt(0, 2) == 0) {
            createPowerQuestion()
        } else {
            buildSquareQuestion()
        }
    }

    private fun buildSquareQuestion(): MathQesModel {
        // Draws an index from 1 to 99, so the list must hold at least 100 entries, and index 0 is
        // never used.
        val randomIndex = Random.nextInt(1, 100)
        val square = squareList[randomIndex]

        val options = ArrayList<String>()

        // Add random incorrect answers
        repeat(2) {
            // Two different options are drawn from 1 up to answer - 1, so every answer must be at
            // least 3 or this range runs out and random() throws. Example: answer 7 gives two
            // different wrong options from 1–6 and one from 8–13. None equals the answer.
            options.add((1 until square.answer!!.toInt()).map { it.toString() }.filter { it !in options }.random())
        }
        options.add(
            Random.nextInt(
                square.answer!!.toInt() + 1,
                square.answer!!.toInt() * 2
            )
                .toString()
        )

        // Add the correct answer
        val correctAnswer = square.answer!!.toInt().toString()
        // This gives four options: two below the answer, one above it and the answer itself.
        // Shuffling can then put the answer in any of the four slots.
        options.add(correctAnswer)

        // Shuffle options to randomize positions
        options.shuffle()

        // The "√" operator sends showQuestion to the root layout, because only "2" selects the
        // power layout.
        return MathQesModel(
            square.equation.toString(),
            "√",
            "",
            "",
            options[0],
            options[1],
            options[2],
            options[3],
            correctAnswer
        )
    }

    fun createPowerQuestion(): MathQesModel {
        // The base runs from 2 to 99, so answers run from 4 to 9801. For base 99 each low pick
        // builds a list of all 9801 smaller numbers again.
        val base = Random.nextInt(2, 100)
        val exponent = base.toDouble().pow(2.0)

        val options = ArrayList<String>()

        // Add random incorrect answers
        repeat(2) {
            // Example: base 12 gives 144, with two wrong options from 0–143 and one from 145–287.
            // None can equal the answer or another option.
            options.add((0 until exponent.toInt()).map { it.toString() }.filter { it !in options }.random())
        }
        // Example: base 2 gives 4, so this option is 5, 6 or 7.
        options.add(Random.nextInt(exponent.toInt() + 1, exponent.toInt() * 2).toString())

        val correctAnswer = exponent.toInt().toString()
        options.add(correctAnswer)

        options.shuffle()

        // The "2" passed here is the operator value that makes showQuestion use the power layout.
        return MathQesModel(
            base.toString(),
            "2",
            "",
            "",
            options[0],
            options[1],
            options[2],
            options[3],
            correctAnswer
        )
    }

    /**
     * Reads the whole asset as UTF-8 text and parses it with Gson as a JSON array of Bodmas. An
     * unreadable asset is logged and gives an empty list, but malformed JSON is not caught here.
     */
    fun loadSquareList(context: Context, fileName: String): List<Bodmas> {
        val json: String
        try {
            json = context.assets.open(fileName).bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            return emptyList()
        }
        val items = Gson().fromJson(json, Array<Bodmas>::class.java)
        return items.toList()
    }

    /**
     * Unlike updateOptionStates, this turns all four options on and clears their wrong flags; it
     * runs for each new question and on restart.
     */
    private fun resetOptions() {
        binding.txt8.isClickable = true
        binding.txt9.isClickable = true
        binding.txt10.isClickable = true
        binding.txt11.isClickable = true
        binding.txt8.isEnabled = true
        binding.txt9.isEnabled = true
        binding.txt10.isEnabled = true
        binding.txt11.isEnabled = true
        option1Wrong = false
        option2Wrong = false
        option3Wrong = false
        option4Wrong = false
    }

    private fun resetOptionBackgrounds() {
        binding.txt8.background = ResourcesCompat.getDrawable(resources, DrawableIds.bg_option_default, null)
        binding.txt9.background = ResourcesCompat.getDrawable(resources, DrawableIds.bg_option_default, null)
        binding.txt10.background = ResourcesCompat.getDrawable(resources, DrawableIds.bg_option_default, null)
        binding.txt11.background = ResourcesCompat.getDrawable(resources, DrawableIds.bg_option_default, null)
    }

    /**
     * Nothing is finished here; the exit dialog's buttons decide whether to resume or go home.
     */
    override fun onBackPressed() {
        // Stop the timer if it is running before showing the exit dialog
        if (timerRunning) {
            timerRunning = false
            stopTimer()
        }
        showExitDialog()
    }

    /**
     * Takes 5 seconds off the shown count and floats the penalty marker up 30 px over 500 ms,
     * after which HideOnAnimationEndListener hides it. Reaching 0 or less turns off every option,
     * and the running timer's next tick then pushes secondsLeft below zero and finishes the round.
     */
    fun applyPenalty() {
        secondsLeft -= 5
        if (secondsLeft <= 0) {
            millisLeft = 0
            disableOptions()
        }

        if (animatorSet == null) {
            animatorSet = AnimatorSet()
        }

        val target = findViewById<View>(ViewIds.penalty_view)
        // Ending a running float first lets its listener hide the marker before the line below
        // makes it visible again; in the other order, the old listener would hide the new float.
        if (animatorSet!!.isRunning) {
            animatorSet!!.end()
        }

        target.visibility = View.VISIBLE
        val customInterpolator = PathInterpolator(0.33f, 0f, 0.67f, 1f)
        val verticalMove = ObjectAnimator.ofFloat(target, "translationY", 0f, -30f).apply {
            interpolator = customInterpolator
            duration = 500
        }

        // A new set is built on every call. The listener is added after start and still fires when
        // the 500 ms move ends.
        animatorSet = AnimatorSet().apply {
            play(verticalMove)
            start()
            addListener(HideOnAnimationEndListener(target))
        }
    }

    /**
     * The wrong-option flags are left as they are, so updateOptionStates can later turn back on
     * only the untapped options.
     */
    private fun disableOptions() {
        binding.txt8.isClickable = false
        binding.txt9.isClickable = false
        binding.txt10.isClickable = false
        binding.txt11.isClickable = false
        binding.txt8.isEnabled = false
        binding.txt9.isEnabled = false
        binding.txt10.isEnabled = false
        binding.txt11.isEnabled = false
    }

    /**
     * With no time left, a time-up overlay shows for 2 seconds before the completion dialog, and
     * its touch listener returns true so taps never reach the views beneath it. With time left,
     * the dialog opens at once. Either way, the dialog's callback restarts the round.
     */
    fun finishRound() {
        if (secondsLeft <= 0) {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer!!.playAlertSound(this)
            }
            Glide.with(applicationContext).load(DrawableIds.img_time_up).into(binding.ivTimeUp)
            binding.layoutTimeUp.visibility = View.VISIBLE
            binding.layoutTimeUp.setOnTouchListener { view: View?, motionEvent: MotionEvent? -> true }
            binding.timerAnimationView.pauseAnimation()
            binding.timerAnimationView.visibility = View.INVISIBLE
            binding.timeUpView.visibility = View.VISIBLE
            Handler(Looper.getMainLooper()).postDelayed({
                GameDialogs.showCompleteDialog(
                    this@SquareRootActivity,
                    this@SquareRootActivity,
                    "SQUARE",
                    correctCount,
                    wrongCount,
                    secondsLeft,
                    1,
                    30,
                    false,
                    0
                ) {
                    restartRound()
                }
            }, 2000)
        } else {
            GameDialogs.showCompleteDialog(
                this@SquareRootActivity,
                this@SquareRootActivity,
                "SQUARE",
                correctCount,
                wrongCount,
                secondsLeft,
                1,
                30,
                false,
                0
            ) {
                restartRound()
            }
        }
    }

    fun restartRound() {
        // The displayed count restarts at 10 s. startTimer builds a new timer, so the 10 seconds
        // set in millisLeft take effect.
        secondsLeft = 10
        millisLeft = 10000
        timeUp = false
        // Resets the options and, below, hides the time-up overlay and brings back the timer
        // animation, undoing what finishRound showed.
        resetOptionBackgrounds()
        resetOptions()
        startTimer()
        binding.layoutTimeUp.visibility = View.GONE
        binding.timeUpView.visibility = View.INVISIBLE
        binding.timerAnimationView.resumeAnimation()
        binding.timerAnimationView.visibility = View.VISIBLE
    }

    /**
     * The same Dialog is reused on every call and its content is set again each time.
     * dialogShowing is raised first, so resumeTimer stays idle until a button is pressed. The
     * width is 90% of the screen, e.g. 972 px on a 1080 px display.
     */
    private fun showExitDialog() {
        dialogShowing = true
        dialog!!.setContentView(LayoutIds.dialog_exit)
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.window!!.setGravity(Gravity.CENTER)
        val dialogWidth = (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt()
        dialog!!.window!!.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val resumeButton =
            dialog!!.findViewById<ImageView>(ViewIds.btn_resume)
        val homeButton =
            dialog!!.findViewById<ImageView>(ViewIds.btn_home)
        val hiddenButton =
            dialog!!.findViewById<ImageView>(ViewIds.btn_hidden)
        // Only resume and home are offered; the third button stays hidden.
        hiddenButton.visibility = View.GONE
        ViewUtils.applyClickEffect(resumeButton)
        ViewUtils.applyClickEffect(homeButton)

        val dialogRoot =
            dialog!!.findViewById<ConstraintLayout>(ViewIds.dialog_root)

        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogRoot)
        // dialogShowing must be cleared before resumeTimer runs, or that call would do nothing.
        resumeButton.setOnClickListener { view: View? ->
            dialogShowing = false
            PurchaseDialogs.isProcessing = false
            dialog!!.dismiss()
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer!!.playClickSound(this)
            }
            // Stop the timer if it is still running, otherwise resume it
            if (timerRunning) {
                stopTimer()
            }else{
                resumeTimer()
            }
        }

        homeButton.setOnClickListener { view: View? ->
            dialog!!.dismiss()
            PurchaseDialogs.isProcessing = false
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer!!.playClickSound(this)
            }
            // With adInProgress set, the onPause that follows finish does not open the exit dialog
            // again.
            PopupDialogs.adInProgress = true
            dialogShowing = false
            timerRunning = false

            PrefsUtil.putBoolean2(this, "fromDialog", true)
            startActivity(
                Intent(
                    this@SquareRootActivity,
                    com.telvonor.games.add.subtract.multiply.divide.activity.main.MainActivity::class.java
                )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
            finish()
            overridePendingTransition(AttrIds.anim_enter, AttrIds.anim_exit)
        }

        // The dialog shows after 300 ms and is skipped if the activity is finishing by then.
        Handler(Looper.myLooper()!!).postDelayed({
            if (!isFinishing) {
                dialog!!.show()
            }
        }, 300)
    }

    /**
     * Pausing stops the clock, and the exit dialog then waits for the user to resume, except
     * during a purchase or an ad, or after time is up. timerRunning is cleared again so the
     * dialog's resume button can start the clock.
     */
    override fun onPause() {
        super.onPause()

        if (timerRunning) {
            stopTimer()
        }

        if (!PurchaseDialogs.isProcessing && !PopupDialogs.adInProgress  && !timeUp) {
            showExitDialog()
            timerRunning = false
        }

        IronSource.onPause(this)
    }

}
