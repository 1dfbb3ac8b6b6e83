/*
 * Runs a ten-round counting quiz: each round either shows one of ten ball images picked by a
 * number from 1 to 10, or builds a grid view from a list of distinct numbers, and the child picks
 * the matching count from four numbered options. onCreate wires the views and calls
 * generateNewRound, which fills that round's star, draws the target, stores it in a
 * QuestionDataModel and writes the four options. A tap goes to checkAnswer, which routes to
 * markCorrect or markWrong; both paths post nextRoundRunnable, or finishRoundRunnable in round 10,
 * one second later. correctCount, wrongCount and roundAnswered are shared state that these methods
 * update in step.
 */
package com.telvonor.games.add.subtract.multiply.divide.child

import helper.BallGridView
import helper.InterstitialAdHelper
import helper.PreferenceHelper
import helper.ViewEffects

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.speech.tts.TextToSpeech
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ironsource.mediationsdk.IronSource
import com.telvonor.games.add.subtract.multiply.divide.MainApplication

import analytics.AnalyticsHelper
import model.QuestionDataModel
import databinding.ChildCountBallBinding
import res.AnimRes
import res.DrawableRes
import res.IdRes
import res.LayoutRes
import res.StringRes
import dimen.DimenRes
import base.BaseActivity
import ads.AdManager
import navigation.GameResultNavigator
import device.DeviceUtils

import java.util.ArrayList
import java.util.Locale
import java.util.Random

class ChildCountBallActivity : BaseActivity() {

    // ── Program counters / flags ─────────────────────────────────────────────
    private var roundActive   = false
    private var correctCount  = 0
    private var wrongCount    = 0
    /**
     * 0 until the first pick of a round is scored, then 1; markCorrect and markWrong only bump a
     * counter while it is 0, so each round adds at most one to correctCount or wrongCount.
     */
    private var roundAnswered = 0
    /**
     * Starts at 0 and generateNewRound increments it before drawing, so the first round is 1 and
     * round 10 is the one that leads to the result screen.
     */
    private var round         = 0
    private var isProcessing  = false
    /**
     * Read from the "isBallCount" intent extra in setupViews; it picks single-ball versus grid
     * layout, how the target is drawn, and the result key.
     */
    private var isBallMode    = false
    private var shareDialogOpen = false

    // ── Timing ───────────────────────────────────────────────────────────────
    private var handler: Handler? = null

    // ── Services ─────────────────────────────────────────────────────────────
    private var vibrator: Vibrator? = null
    private var exitDialog: Dialog? = null
    private var tts: TextToSpeech? = null
    /**
     * Set to 1 by both exit paths of the exit dialog.
     */
    private var exitCode = 0

    // ── Game state ────────────────────────────────────────────────────────────
    private var ballView: BallGridView? = null
    /**
     * Assigned only in generateNewRound; onCreate calls that before setOptionClickListeners so no
     * tap can reach the uninitialized property.
     */
    private lateinit var dataModel: QuestionDataModel
    private val binding: ChildCountBallBinding by lazy {
        ChildCountBallBinding.inflate(layoutInflater)
    }

    private var ballNumbers: MutableList<Int> = ArrayList()

    // ── Opens the result screen after the last round ─────────────────────────
    private val finishRoundRunnable = Runnable {
        // Counts are read when the runnable runs, one second after the last answer, and the key
        // string depends on isBallMode.
        GameResultNavigator.openResult(this, this, if (isBallMode) "CHILD_COUNT_BALL" else "CHILD_COUNT", correctCount, wrongCount)
    }

    // ── Next-round runnable ───────────────────────────────────────────────────
    private val nextRoundRunnable = Runnable { generateNewRound() }

    // ── Ball image ────────────────────────────────────────────────────────────

    private fun setBallImage(ballValue: Int) {
        // Values outside 1 to 10 hit the no-op branch and leave the previous image;
        // generateNewRound only passes nextInt(1, 11) results, which stay in range.
        when (ballValue) {
            1  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_1, null))
            2  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_2, null))
            3  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_3, null))
            4  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_4, null))
            5  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_5, null))
            6  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_6, null))
            7  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_7, null))
            8  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_8, null))
            9  -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_9, null))
            10 -> binding.imgBall.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableRes.ball_10, null))
            else -> { /* no-op */ }
        }
    }

    // ── Vibrate ───────────────────────────────────────────────────────────────

    private fun vibrate() {
        // Buzzes for 100 ms; the call is skipped when the service is null or the device reports no
        // vibrator.
        vibrator?.takeIf { it.hasVibrator() }?.vibrate(100)
    }

    // ── Exit dialog ───────────────────────────────────────────────────────────

    private fun showExitDialog() {
        // The same Dialog instance from onCreate is reused, so content, flags and listeners are
        // set again on each back press.
        exitDialog?.setContentView(LayoutRes.dialog_exit)
        exitDialog?.setCancelable(false)
        exitDialog?.setCanceledOnTouchOutside(false)
        exitDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val closeBtn = exitDialog?.findViewById<ImageView>(IdRes.btn_close)
        val exitBtn  = exitDialog?.findViewById<ImageView>(IdRes.btn_exit)
        val settingBtn = exitDialog?.findViewById<ImageView>(IdRes.btn_setting)

        closeBtn?.let { ViewEffects.applyClickEffect(it) }
        exitBtn?.let  { ViewEffects.applyClickEffect(it) }
        settingBtn?.let { ViewEffects.applyClickEffect(it) }

        settingBtn?.visibility = View.GONE

        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0)
            .playOn(exitDialog?.findViewById<ConstraintLayout>(IdRes.layout_dialog))

        closeBtn?.setOnClickListener {
            // Dismiss is guarded by isShowing and wrapped so a failed dismiss does not stop the
            // flag reset and click sound that follow.
            try { if (exitDialog != null && exitDialog!!.isShowing) exitDialog?.dismiss() } catch (e: Exception) { e.printStackTrace() }
            InterstitialAdHelper.isShowing = false
            if (PreferenceHelper.isEnabled(this, PreferenceHelper.CLICK_SOUND)) BaseActivity.playClickSound(this)
        }

        exitBtn?.setOnClickListener {
            if (PreferenceHelper.isEnabled(this, PreferenceHelper.CLICK_SOUND)) BaseActivity.playClickSound(this)
            // Speech is cut before leaving so it does not keep talking over the next screen.
            if (tts != null && tts!!.isSpeaking) tts?.stop()

            // The exit steps run inside the lambda handed to AdManager.showAd, together with a
            // feature flag and an ad string from resources.
            AdManager.showAd(this, MainApplication.isFeatureEnabled("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS"), getString(StringRes.back_button_ad)) {
                try { if (exitDialog != null && exitDialog!!.isShowing) exitDialog?.dismiss() } catch (e: Exception) { e.printStackTrace() }
                InterstitialAdHelper.isShowing = false
                setExitCode(1)
                PreferenceHelper.putBoolean(this, "fromDialog", true)
                // The new activity is started before finish() and the transition is overridden
                // right after finish(), in that order.
                startActivity(Intent(this, ChildMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                finish()
                @Suppress("DEPRECATION")
                overridePendingTransition(AnimRes.activity_enter, AnimRes.activity_exit)
            }
        }

        // Leaves by finish() alone, without starting ChildMainActivity, after the same dismiss and
        // flag steps as the close button.
        settingBtn?.setOnClickListener {
            try { if (exitDialog != null && exitDialog!!.isShowing) exitDialog?.dismiss() } catch (e: Exception) { e.printStackTrace() }
            InterstitialAdHelper.isShowing = false
            if (PreferenceHelper.isEnabled(this, PreferenceHelper.CLICK_SOUND)) BaseActivity.playClickSound(this)
            exitCode = 1
            PreferenceHelper.putBoolean(this, "fromDialog", true)
            finish()
            @Suppress("DEPRECATION")
            overridePendingTransition(AnimRes.activity_enter, AnimRes.activity_exit)
        }

        val dialogWindow: Window? = exitDialog?.window
        dialogWindow?.setGravity(Gravity.CENTER)
        // Width is 90% of the full screen width from system metrics, e.g. 1080 px wide gives a 972
        // px dialog.
        dialogWindow?.setLayout((Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // Shows after 300 ms, and only if the activity is not finishing by then.
        Handler(Looper.myLooper()!!).postDelayed({
            if (!isFinishing) exitDialog?.show()
        }, 300)
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    // The correct answer plus three distinct random values from 1 to 10, in random order
    private fun generateOptions(correctAnswer: Int): List<Int> {
        // Draws until four distinct values exist, e.g. correct 3 with draws 7, 3, 9, 1 keeps 3, 7,
        // 9, 1 (the repeat 3 is skipped) before shuffling; the loop ends because ten candidate
        // values exist and only three more are needed.
        val options = mutableListOf(correctAnswer)
        while (options.size < 4) {
            val rand = kotlin.random.Random.nextInt(1, 11)
            if (!options.contains(rand)) options.add(rand)
        }
        return options.shuffled()
    }

    // ── Setup views ───────────────────────────────────────────────────────────

    private fun setupViews() {
        // The language is set to US English only when initialization did not report ERROR.
        tts = TextToSpeech(applicationContext) { status ->
            if (status != TextToSpeech.ERROR) tts?.setLanguage(Locale.US)
        }

        // Ball mode shows the single-ball layout and hides the grid; count mode does the reverse.
        isBallMode = intent.getBooleanExtra("isBallCount", false)
        if (isBallMode) {
            binding.txtTitle.text = getString(StringRes.title_count_ball)
            binding.layoutBall.visibility = View.VISIBLE
            binding.layoutBallGrid.visibility = View.GONE
        } else {
            binding.txtTitle.text = getString(StringRes.title_count)
            binding.layoutBall.visibility = View.GONE
            binding.layoutBallGrid.visibility = View.VISIBLE
        }

        // The remove-ads icon shows only while the "is_ads_removed" preference is false or absent.
        binding.imgRemoveAds.visibility = if (!PreferenceHelper.getBoolean(this, "is_ads_removed", false))
            View.VISIBLE else View.GONE

        ViewEffects.applyClickEffect(binding.txtOption1)
        ViewEffects.applyClickEffect(binding.txtOption2)
        ViewEffects.applyClickEffect(binding.txtOption3)
        ViewEffects.applyClickEffect(binding.txtOption4)
        ViewEffects.applyClickEffect(binding.imgBack)

        binding.imgRemoveAds.setOnClickListener {
            if (PreferenceHelper.isEnabled(this, PreferenceHelper.CLICK_SOUND)) BaseActivity.playClickSound(this)
            InterstitialAdHelper().show(this)
        }

        binding.imgBack.setOnClickListener {
            if (PreferenceHelper.isEnabled(this, PreferenceHelper.CLICK_SOUND)) BaseActivity.playClickSound(this)
            // Routes the back icon through the same exit dialog as the system back key.
            onBackPressed()
        }
    }

    // ── Option click listeners ────────────────────────────────────────────────

    fun setOptionClickListeners() {
        // Each option passes its own TextView, so checkAnswer compares that view's text with the
        // answer.
        binding.txtOption1.setOnClickListener { checkAnswer(binding.txtOption1) }
        binding.txtOption2.setOnClickListener { checkAnswer(binding.txtOption2) }
        binding.txtOption3.setOnClickListener { checkAnswer(binding.txtOption3) }
        binding.txtOption4.setOnClickListener { checkAnswer(binding.txtOption4) }
    }

    // ── checkAnswer ───────────────────────────────────────────────────────────

    fun checkAnswer(tv: TextView?) {
        // Set here and cleared at the start of each new round.
        isProcessing = true
        try {
            if (tts != null && tts!!.isSpeaking) tts?.stop()

            // Compares the tapped option's text with the answer string; both come from the same
            // integer formatting in generateNewRound, e.g. "4" against "4".
            if (tv!!.text.toString().contentEquals(dataModel.answer)) {
                if (PreferenceHelper.isEnabled(this, PreferenceHelper.GAME_SOUND)) BaseActivity.playCorrectSound(this)
                markCorrect(tv)
                // Round 10 fills the tenth star and schedules the result screen instead of another
                // round.
                if (round == 10) {
                    binding.imgStar10.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
                    handler?.postDelayed(finishRoundRunnable, 1000)
                } else {
                    handler?.postDelayed(nextRoundRunnable, 1000)
                }
            } else {
                markWrong(tv)
            }

            // Shows the correct number after either outcome, replacing the placeholder set at
            // round start.
            binding.txtAnswer.text = dataModel.answer
        } catch (e: Exception) {
            Log.e(TAG, "onClick: ${e.message}")
        }
    }

    // ── generateNewRound ──────────────────────────────────────────────────────

    fun generateNewRound() {
        // Resets the round-scoped state before round is incremented, so roundAnswered is 0 again
        // for the new round's first pick.
        binding.txtAnswer.setText(StringRes.answer_placeholder)
        roundActive   = false
        roundAnswered = 0
        round++
        isProcessing = false

        Log.e(TAG, "RandomNumberGenrate: tt :: $round")

        // Star N is filled at the start of round N, so stars show progress through the ten rounds.
        when (round) {
            1  -> binding.imgStar1.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            2  -> binding.imgStar2.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            3  -> binding.imgStar3.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            4  -> binding.imgStar4.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            5  -> binding.imgStar5.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            6  -> binding.imgStar6.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            7  -> binding.imgStar7.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            8  -> binding.imgStar8.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            9  -> binding.imgStar9.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
            10 -> binding.imgStar10.setImageDrawable(resources.getDrawable(DrawableRes.star_filled))
        }

        // Backgrounds go back to the plain option drawable, clearing the correct and wrong colors
        // from the last round.
        binding.txtOption1.background = resources.getDrawable(DrawableRes.bg_option)
        binding.txtOption2.background = resources.getDrawable(DrawableRes.bg_option)
        binding.txtOption3.background = resources.getDrawable(DrawableRes.bg_option)
        binding.txtOption4.background = resources.getDrawable(DrawableRes.bg_option)

        // Undoes the disabling done by markCorrect, markWrong and checkAllOptions.
        enableOptions()

        ballNumbers = ArrayList()
        val actualNumber: Int
        // card is 1 to 8, so the loop below makes card + 1 draws; e.g. card 3 gives four draws 5,
        // 2, 5, 7, keeping 5, 2, 7 and a target of 3.
        val card = Random().nextInt(8) + 1
        if (!isBallMode) {
            for (i in 0..card) {
                val x = Random().nextInt(8) + 1
                if (!ballNumbers.contains(x)) ballNumbers.add(x)
            }
            // The target is the count of distinct numbers kept, so it lies between 1 and 8 in
            // count mode.
            actualNumber = ballNumbers.size
            // Tablets get the larger ball dimension, phones the smaller one.
            ballView = if (DeviceUtils.isTablet(this))
                BallGridView(this, ballNumbers, resources.getDimensionPixelSize(DimenRes.ball_size_large))
            else
                BallGridView(this, ballNumbers, resources.getDimensionPixelSize(DimenRes.ball_size_small))

            // The old grid is removed first so only the current round's grid is shown.
            binding.layoutBallGrid.removeAllViews()
            binding.layoutBallGrid.addView(ballView)
        } else {
            actualNumber = kotlin.random.Random.nextInt(1, 11)
            setBallImage(actualNumber)
        }

        // The options always include actualNumber, so exactly one option text matches the answer.
        val options = generateOptions(actualNumber)

        // Only the answer and the four options are read back by this class; the other fields are
        // filled with fixed values.
        dataModel = QuestionDataModel().apply {
            setFirstNumber("")
            setSecondNumber("")
            setOperator("+")
            setQuestionMark("?")
            setAnswer("$actualNumber")
            setOption1("${options[0]}")
            setOption2("${options[1]}")
            setOption3("${options[2]}")
            setOption4("${options[3]}")
        }

        binding.txtOption1.text = dataModel.option1
        binding.txtOption2.text = dataModel.option2
        binding.txtOption3.text = dataModel.option3
        binding.txtOption4.text = dataModel.option4
    }

    // ── markCorrect ───────────────────────────────────────────────────────────

    fun markCorrect(tv: TextView?) {
        // The first pick of the round counts; when reached via checkAllOptions after a wrong pick,
        // roundAnswered is already 1 and correctCount stays unchanged.
        if (roundAnswered == 0) {
            correctCount++
            roundAnswered = 1
        }
        // QUEUE_FLUSH drops any speech still queued and speaks the answer number now.
        tts?.speak(dataModel.answer, TextToSpeech.QUEUE_FLUSH, null, null)
        tv!!.background = resources.getDrawable(DrawableRes.bg_option_correct)
        disableOptions()
    }

    fun setExitCode(y: Int) {
        exitCode = y
    }

    // ── markWrong ─────────────────────────────────────────────────────────────

    fun markWrong(tv: TextView?) {
        if (PreferenceHelper.isEnabled(this, PreferenceHelper.GAME_SOUND)) BaseActivity.playWrongSound(this)
        vibrate()
        tv!!.background  = resources.getDrawable(DrawableRes.bg_option_wrong)
        // Trace: answer "4", child taps "7": wrongCount rises by 1, roundAnswered becomes 1, that
        // option is disabled, then checkAllOptions highlights "4" and schedules the next round.
        if (roundAnswered == 0) { wrongCount++; roundAnswered = 1 }
        tv.isClickable = false
        tv.isEnabled   = false
        checkAllOptions()
    }

    // =====================================================================
    //  Back-press
    // =====================================================================

    override fun onBackPressed() {
        showExitDialog()
    }

    // =====================================================================
    //  Lifecycle
    // =====================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated lazily on first access here, and every later binding use depends
        // on this root being set.
        setContentView(binding.root)

        // Clears the share-dialog flag for a fresh start; onResume reads it back.
        PreferenceHelper.putBoolean(this, "is_share_dialog_open", false)
        AnalyticsHelper.logEvent("MTS_98_USER_AGE_CHILD_COUNT_ACTIVITY_SHOW")

        AdManager.loadAd(this)

        // The system service is cast directly to Vibrator for vibrate().
        vibrator     = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        exitDialog   = Dialog(this)

        setupViews()
        roundAnswered = 0
        // The no-argument Handler binds to the current thread's looper, here the main thread, so
        // the posted round runnables run on the UI thread.
        handler = Handler()
        // Starts round 1 before the listeners are set, so dataModel exists before any tap.
        generateNewRound()
        setOptionClickListeners()
    }

    override fun onPause() {
        super.onPause()
        // Forwards the pause to the IronSource SDK, paired with onResume below.
        IronSource.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the share-dialog flag each time the activity comes back to the front.
        shareDialogOpen = PreferenceHelper.getBoolean(this, "is_share_dialog_open", false)
        IronSource.onResume(this)
    }

    override fun onDestroy() {
        // Stops and shuts down speech, then drops the reference so the null checks elsewhere skip
        // it.
        tts?.stop()
        tts?.shutdown()
        tts = null
        super.onDestroy()
    }

    // ── Enable / disable options ──────────────────────────────────────────────

    fun disableOptions() {
        // Both clickable and enabled are cleared so no option reacts until enableOptions runs in
        // the next round.
        binding.txtOption1.isClickable = false
        binding.txtOption2.isClickable = false
        binding.txtOption3.isClickable = false
        binding.txtOption4.isClickable = false
        binding.txtOption1.isEnabled   = false
        binding.txtOption2.isEnabled   = false
        binding.txtOption3.isEnabled   = false
        binding.txtOption4.isEnabled   = false
    }

    // Reveals the correct option after a wrong pick and moves on
    fun checkAllOptions() {
        // Disables all options, then marks whichever option holds the answer as correct and posts
        // the next step one second later; because option values are distinct, exactly one branch
        // below matches.
        disableOptions()

        if (binding.txtOption1.text.toString().contentEquals(dataModel.answer)) {
            markCorrect(binding.txtOption1)
            if (round == 10) handler?.postDelayed(finishRoundRunnable, 1000)
            else handler?.postDelayed(nextRoundRunnable, 1000)
        }
        if (binding.txtOption2.text.toString().contentEquals(dataModel.answer)) {
            markCorrect(binding.txtOption2)
            if (round == 10) handler?.postDelayed(finishRoundRunnable, 1000)
            else handler?.postDelayed(nextRoundRunnable, 1000)
        }
        if (binding.txtOption3.text.toString().contentEquals(dataModel.answer)) {
            markCorrect(binding.txtOption3)
            if (round == 10) handler?.postDelayed(finishRoundRunnable, 1000)
            else handler?.postDelayed(nextRoundRunnable, 1000)
        }
        if (binding.txtOption4.text.toString().contentEquals(dataModel.answer)) {
            markCorrect(binding.txtOption4)
            if (round == 10) handler?.postDelayed(finishRoundRunnable, 1000)
            else handler?.postDelayed(nextRoundRunnable, 1000)
        }
    }

    fun enableOptions() {
        // Re-enables all four options at round start, including one disabled by a wrong pick.
        binding.txtOption1.isClickable = true
        binding.txtOption2.isClickable = true
        binding.txtOption3.isClickable = true
        binding.txtOption4.isClickable = true
        binding.txtOption1.isEnabled   = true
        binding.txtOption2.isEnabled   = true
        binding.txtOption3.isEnabled   = true
        binding.txtOption4.isEnabled   = true
    }

    companion object {
        /**
         * Log tag shared by checkAnswer and generateNewRound.
         */
        private var TAG: String = "TAG"
    }
}
