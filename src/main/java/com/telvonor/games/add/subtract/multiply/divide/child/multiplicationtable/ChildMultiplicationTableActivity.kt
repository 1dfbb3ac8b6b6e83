/*
 * Runs a child's multiplication-table quiz: setupTable builds ten questions for tableNumber times
 * 1 through 10 and shows them in a RecyclerView, and loadQuestion fills four option buttons for
 * the question at the shared index current. Each option tap goes through checkAnswer, which either
 * marks the row solved or hands off to onWrongAnswer and revealAndAdvance. Both paths write the
 * answer into the row, advance current and post loadQuestion one second later, or post showResult
 * after the tenth question. The handler holds these delayed steps, so the exit dialog clears it
 * before leaving. Text-to-speech reads each correct answer aloud and is shut down in onDestroy.
 */
package com.telvonor.games.add.subtract.multiply.divide.child.multiplicationtable

import databinding.ActivityMultiplicationTableBinding
import app.analytics.AnalyticsEvents
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel
import app.util.PurchaseDialogs
import app.util.PrefsUtil
import app.util.ViewUtils
import app.resources.AttrIds as AnimRes
import app.resources.DrawableIds as DrawableRes
import app.resources.ViewIds as IdRes
import app.resources.LayoutIds as LayoutRes
import app.resources.StringRes
import base.BaseActivity
import ads.mediation.InterstitialAds
import result.AdDisplayHelper

import android.app.Dialog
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
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.SimpleItemAnimator

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ironsource.mediationsdk.IronSource
import com.telvonor.games.add.subtract.multiply.divide.MainApplication
import com.telvonor.games.add.subtract.multiply.divide.child.ChildMainActivity

import java.util.Locale
import kotlin.random.Random

/**
 * Scores live in correctCount and wrongCount, and answerState makes sure each question adds to at
 * most one of them, only once.
 */
class ChildMultiplicationTableActivity : BaseActivity() {

    // 0 = not answered yet, 1 = answered
    private var answerState = 0

    /**
     * Created in onCreate on the main thread, and it carries both nextQuestionRunnable and
     * showResultRunnable.
     */
    private var handler: Handler? = null
    private var correctCount = 0
    private var wrongCount = 0
    private lateinit var dataModel: MathQesModel
    private var  vibrator: Vibrator? = null
    private var exitDialog: Dialog? = null
    private var isShareDialogOpen = false
    private var dialogResult = 0
    private var isChecking = false
    private var textToSpeech: TextToSpeech? = null
    private lateinit var multiplicationTableAdapter: MultiplicationTableAdapter
    private val binding  by lazy { ActivityMultiplicationTableBinding.inflate(layoutInflater) }

    private var tableNumber = 1
    private var questions = mutableListOf<MathQesModel>() // List to hold questions
    companion object {
        // The index of the question being answered, in the range 0..9. It is kept in the companion
        // so currentIndex() can read it without an instance, which means it outlives any one
        // activity.
        private var current: Int = 0

        fun currentIndex(): Int {
            return current
        }
    }



    /**
     * Builds four distinct choices in a shuffled order: the correct answer and three others drawn
     * from 1..10 that skip repeats. For example, 7 could give [3, 7, 9, 1]. The loop ends because
     * 1..10 always holds three values other than the answer.
     */
    private fun generateOptions(correctAnswer: Int): List<Int> {
        val options = mutableListOf<Int>()
        options.add(correctAnswer)
        while (options.size < 4) {
            val option = Random.nextInt(1, 11)
            if (!options.contains(option)) {
                options.add(option)
            }
        }
        return options.shuffled()
    }

    override fun onBackPressed() {
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The companion value survives from an earlier run of this screen, so it is reset here
        // before setupTable reads questions[current].
        current = 0
       // Cleared on each launch so that onResume starts from false unless something sets the flag
       // again.
       PrefsUtil.putBoolean2(this, "is_share_dialog_open", false)
       AnalyticsEvents.logFirebaseEvent("MTS_98_USER_AGE_CHILD_MULTIPLICATION_TABLE_ACTIVITY_SHOW")

       InterstitialAds.showAdsOnLaunch(this)
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        exitDialog = Dialog(this)
        setupViews()
        answerState = 0
        // The no-argument Handler binds to the looper of the calling thread, which is the main
        // thread in onCreate, so the posted runnables can touch views.
        handler = Handler()
        // setupTable already calls loadQuestion, so the first question's options are filled before
        // setupOptionClicks wires the taps.
        setupTable()
        setupOptionClicks()
    }



    private fun setupViews() {
        val views = binding

       // Start-up is asynchronous. The language is set to US English only when the engine did not
       // report ERROR, and until then speak calls may do nothing.
       textToSpeech =
            TextToSpeech(applicationContext) { status ->
                if (status != TextToSpeech.ERROR) {
                    textToSpeech?.language = Locale.US
                }
            }
        // The remove-ads button shows only while the is_ads_removed flag is false or missing.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            views.removeAdsButton.visibility = View.VISIBLE
        }else{
            views.removeAdsButton.visibility = View.GONE
        }

        ViewUtils.applyClickEffect(views.txtOption1)
        ViewUtils.applyClickEffect(views.txtOption2)
        ViewUtils.applyClickEffect(views.txtOption3)
        ViewUtils.applyClickEffect(views.txtOption4)
        ViewUtils.applyClickEffect(views.imgBack)



        views.removeAdsButton.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                BaseActivity.soundPlayer.playClickSound(this)
            }


            val interstitialAdHelper = PurchaseDialogs()
            interstitialAdHelper.startPurchaseFlow(this)
        }


        (views.recyclerView.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        // Returning true consumes every touch, so the child cannot scroll the list by hand. It
        // moves only through scrollToPosition after an answer.
        views.recyclerView.setOnTouchListener { v, event -> true }

        views.imgBack.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                BaseActivity.soundPlayer.playClickSound(this)
            }

            onBackPressed()
        }
    }

     /**
      * Buzzes for 100 ms, and only on devices that report having a vibrator.
      */
     private fun vibrate() {
        if (vibrator?.hasVibrator() == true) {
            vibrator?.vibrate(100)
        }
    }

    /**
     * Hands the final counts to AdDisplayHelper under the CHILD_MULTIPLICATION_TABLE tag once the
     * tenth question is done.
     */
    private fun showResult() {
        AdDisplayHelper.showResult(this, this, "CHILD_MULTIPLICATION_TABLE", correctCount, wrongCount)
    }

    /**
     * Rebuilds the dialog's content and listeners on every call, reusing the single Dialog made in
     * onCreate.
     */
    private fun showExitDialog() {


        exitDialog?.setContentView(LayoutRes.dialog_exit)
        exitDialog?.setCancelable(false)
        exitDialog?.setCanceledOnTouchOutside(false)
        // The !! asserts that the dialog has a window; it throws if it does not.
        exitDialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val btnNo: ImageView? = exitDialog?.findViewById(IdRes.btn_no)
        val btnYes: ImageView? = exitDialog?.findViewById(IdRes.btn_yes)
        val btnYes2: ImageView? = exitDialog?.findViewById(IdRes.btn_yes_2)
        ViewUtils.applyClickEffect(btnNo)
        ViewUtils.applyClickEffect(btnYes)
        ViewUtils.applyClickEffect(btnYes2)
        // The second yes button is hidden, so in practice only No and Yes can be tapped.
        btnYes2?.visibility = View.GONE
        val dialogContainer = exitDialog?.findViewById<ConstraintLayout>(IdRes.dialog_container)
        dialogContainer.let {
            YoYo.with(Techniques.FadeInUp)
                .duration(500)
                .repeat(0)
                .playOn(it)
        }
        btnNo?.setOnClickListener {
            try {
                if (exitDialog?.isShowing == true) {
                    exitDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Dismissing the dialog also resets the shared purchase processing flag.
            PurchaseDialogs.isProcessing = false
            if(PrefsUtil.getFlag(this, PrefsUtil.onValue)){

                BaseActivity.soundPlayer.playClickSound(this)
            }

        }

        btnYes?.setOnClickListener {


            if(PrefsUtil.getFlag(this, PrefsUtil.onValue)){

                BaseActivity.soundPlayer.playClickSound(this)
            }

            if (textToSpeech != null && textToSpeech!!.isSpeaking) {
                textToSpeech!!.stop()
            }

            // Dropping all pending callbacks stops a queued loadQuestion or showResult from firing
            // while the ad and the exit run.
            handler?.removeCallbacksAndMessages(null)
            // Whether an ad appears depends on the ENABLE_MULTIPLICATION_BACK_BUTTON_ADS setting.
            // ExitCallback then closes this screen either way.
            InterstitialAds.showInterstitial(this,
                    MainApplication.isAdEnabled("ENABLE_MULTIPLICATION_BACK_BUTTON_ADS"),
                    getString(StringRes.ad_message),
                    ExitCallback(this))

        }
        btnYes2?.setOnClickListener {
            try {
                if (exitDialog?.isShowing == true) {
                    exitDialog?.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PurchaseDialogs.isProcessing = false
            if(PrefsUtil.getFlag(this, PrefsUtil.onValue)) BaseActivity.soundPlayer.playClickSound(this)
            dialogResult = 1
            PrefsUtil.putBoolean2(this, "fromDialog", true)
            finish()
            overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim)
        }
        exitDialog?.window?.setGravity(Gravity.CENTER)
        // The dialog is 90% of the screen width.
        exitDialog?.window?.setLayout((Resources.getSystem().getDisplayMetrics().widthPixels * 0.9).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // The dialog opens 300 ms later, and only if the activity is not already finishing.
        Handler(Looper.myLooper()!!).postDelayed({
            if (!isFinishing) exitDialog?.show()
        }, 300)
    }

    /**
     * Runs once showInterstitial is done. The Boolean is ignored and the exit path is the same
     * either way.
     */
    private class ExitCallback(
        private val activity: ChildMultiplicationTableActivity
    ) : (Boolean) -> Unit {
        override fun invoke(isAdClosed: Boolean) {
            try {
                val dialog = activity.exitDialog
                if (dialog != null && dialog.isShowing) {
                    dialog.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PurchaseDialogs.isProcessing = false
            activity.dialogResult = 1
            PrefsUtil.putBoolean2(activity, "fromDialog", true)

           // Opens ChildMainActivity in a new task and then finishes this quiz with the custom
           // transition.
           activity.startActivity(
                Intent(activity, ChildMainActivity::class.java).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK))

            activity.finish()
            activity.overridePendingTransition(AnimRes.enter_anim, AnimRes.exit_anim)
        }
    }

    private fun setupTable() {
        // Clearing first means that a second call rebuilds the ten rows instead of appending to
        // them.
        questions.clear() // Clear previous questions
        val table = tableNumber
        for (i in 1..10) {
            // The last argument is the product. For example, with tableNumber 1 and i = 7 it is
            // "7", which becomes the answer the options are checked against.
            val question = MathQesModel(
                table.toString(),
                "x",
                i.toString(),
                "?",
                "",
                "",
                "",
                "",
                (table * i).toString()
            )
             questions.add(question)
        }

         // The adapter shows all ten questions. The question objects are the same ones in
         // questions, so setTotal changes show up in those rows and scrollToPosition(current)
         // reaches each one.
         multiplicationTableAdapter =  MultiplicationTableAdapter(questions)
         binding.recyclerView.adapter = multiplicationTableAdapter
        loadQuestion()
    }

    fun enableOptions() {
        val views = binding
        views.txtOption1.isClickable = true
        views.txtOption2.isClickable = true
        views.txtOption3.isClickable = true
        views.txtOption4.isClickable = true
        views.txtOption1.isEnabled = true
        views.txtOption2.isEnabled = true
        views.txtOption3.isEnabled = true
        views.txtOption4.isEnabled = true
    }

    private val showResultRunnable = Runnable {
        showResult() // Show the result if current reaches the last question
    }

    private val nextQuestionRunnable = Runnable {
        loadQuestion() // Load the next question after the delay
    }

    fun checkAnswer(textView: TextView) {

        isChecking = true

        try {
            if (textToSpeech != null && textToSpeech!!.isSpeaking) {
                textToSpeech!!.stop()
            }

            val optionText = textView.text.toString()
            // Assumes current is still in 0..9, which holds because current stops at 9 and the
            // result is shown instead of advancing.
            val correctAns = questions[current].getAnswer()

            if (optionText.contentEquals(correctAns)) {

                if(PrefsUtil.getFlag(this, PrefsUtil.onValue1))
                BaseActivity.soundPlayer.playWinSound(this)

                onCorrectAnswer(textView)

                // Writing the answer into the row's total makes the list show the solved row once
                // the adapter rebinds.
                questions[current].setTotal(questions[current].getAnswer())
                multiplicationTableAdapter.notifyDataSetChanged()
                // Index 9 is the tenth and last question. current stays at 9 and only the result
                // is queued.
                if (current == 9) {
                    handler?.postDelayed(showResultRunnable, 1000)
                    return
                }

                current++
                binding.recyclerView.let {
                    val recyclerView = binding.recyclerView
                    // Posting defers the scroll until after the layout pass that
                    // notifyDataSetChanged triggers, so the new row is in place.
                    recyclerView.post{recyclerView.scrollToPosition(current)}
                }
                handler?.postDelayed(nextQuestionRunnable, 1000)

            } else {
                onWrongAnswer(textView)
            }

        } catch (e: Exception) {
            // Any exception is only logged, so the options keep whatever enabled state they had at
            // that point.
            Log.e("MultiTableActivity", "onClick: " + e.message)
        }
    }

    fun loadQuestion() {
        val views = binding
        answerState = 0
        isChecking = false
        // Each new question starts with all four backgrounds reset to neutral, clearing the green
        // or red left by the last answer.
        views.txtOption1.setBackground(resources.getDrawable(DrawableRes.bg_option))
        views.txtOption2.setBackground(resources.getDrawable(DrawableRes.bg_option))
        views.txtOption3.setBackground(resources.getDrawable(DrawableRes.bg_option))
        views.txtOption4.setBackground(resources.getDrawable(DrawableRes.bg_option))
        enableOptions()
        // toInt cannot fail here because every answer comes from the integer product built in
        // setupTable.
        val answer = questions[current].getAnswer().toInt()
        val options = generateOptions(answer)
        // A fresh model is made for each question. Only the answer and the four options are read
        // back from it.
        dataModel = MathQesModel()
        dataModel.setNumber1("")
        dataModel.setNumber2("")
        dataModel.setOpreator("+")
        dataModel.setTotal("?")
        dataModel.setAnswer(answer.toString())
        dataModel.setOption1(options[0].toString())
        dataModel.setOption2(options[1].toString())
        dataModel.setOption3(options[2].toString())
        dataModel.setOption4(options[3].toString())
        views.txtOption1.setText(dataModel.getOption1())
        views.txtOption2.setText(dataModel.getOption2())
        views.txtOption3.setText(dataModel.getOption3())
        views.txtOption4.setText(dataModel.getOption4())
    }

    fun onCorrectAnswer(selectedOption: TextView) {
        // When a wrong tap reaches this method through revealAndAdvance, answerState is already 1,
        // so correctCount is not raised.
        if (answerState == 0) {
            correctCount++
            answerState = 1
        }
        val sentence = questions[current].getAnswer()
        // QUEUE_FLUSH drops any speech still queued, so only the current answer is read.
        textToSpeech?.speak(sentence, TextToSpeech.QUEUE_FLUSH, null, null)
        selectedOption.setBackground(resources.getDrawable(DrawableRes.bg_option_correct))
        disableOptions()
    }

    fun onWrongAnswer(selectedOption: TextView) {
        if(PrefsUtil.getFlag(this, PrefsUtil.onValue1)){
            BaseActivity.soundPlayer.playLoseSound(this)
        }
        vibrate()
        selectedOption.setBackground(resources.getDrawable(DrawableRes.bg_option_wrong))
        // A wrong answer counts once per question, even if more than one wrong tap could reach
        // this point.
        if (answerState == 0) {
            wrongCount++
            answerState = 1
        }
        // Only the tapped button is disabled here. revealAndAdvance then disables all four and
        // highlights the right one.
        selectedOption.setClickable(false)
        selectedOption.setEnabled(false)

        // Reveal the correct option and move on
        revealAndAdvance()
    }

    fun setupOptionClicks() {
        val views = binding
        views.txtOption1.setOnClickListener { checkAnswer(views.txtOption1) }
        views.txtOption2.setOnClickListener { checkAnswer(views.txtOption2) }
        views.txtOption3.setOnClickListener { checkAnswer(views.txtOption3) }
        views.txtOption4.setOnClickListener { checkAnswer(views.txtOption4) }
    }

    fun disableOptions() {
        val views = binding
        views.txtOption1.setClickable(false)
        views.txtOption2.setClickable(false)
        views.txtOption3.setClickable(false)
        views.txtOption4.setClickable(false)
        views.txtOption1.setEnabled(false)
        views.txtOption2.setEnabled(false)
        views.txtOption3.setEnabled(false)
        views.txtOption4.setEnabled(false)
    }

    fun revealAndAdvance() {
        val views = binding
        // All options are disabled first, and each of the four is then compared with the answer.
        // Since generateOptions gives distinct values with exactly one equal to the answer,
        // exactly one button turns green and is spoken.
        disableOptions()

        // Reveal correct answer if it matches any option

        if (views.txtOption1.getText().toString().contentEquals(questions.get(current).getAnswer())) {
            // This call only colours and speaks. The score is untouched because onWrongAnswer has
            // already set answerState to 1.
            onCorrectAnswer(views.txtOption1)


        }
        if (views.txtOption2.getText().toString().contentEquals(questions.get(current).getAnswer())) {
            onCorrectAnswer(views.txtOption2)
        }
        if (views.txtOption3.getText().toString().contentEquals(questions.get(current).getAnswer())) {
            onCorrectAnswer(views.txtOption3)
        }
        if (views.txtOption4.getText().toString().contentEquals(questions.get(current).getAnswer())) {
            onCorrectAnswer(views.txtOption4)
        }

        // This is the same advance step as a correct tap: fill in the row, then either queue the
        // result at index 9 or move current on and load the next question after one second.
        questions[current].setTotal(questions[current].getAnswer())
        multiplicationTableAdapter.notifyDataSetChanged()
        if (current == 9) {
            handler?.postDelayed(showResultRunnable, 1000)
            return
        }

        current++
        binding.recyclerView.let {
            val recyclerView = binding.recyclerView
            recyclerView.post{recyclerView.scrollToPosition(current)}
        }
        handler?.postDelayed(nextQuestionRunnable, 1000)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the share-dialog flag that onCreate cleared. It defaults to false when the flag
        // is missing.
        isShareDialogOpen = PrefsUtil.getFlagOr(this, "is_share_dialog_open", false)
        IronSource.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        IronSource.onPause(this)

    }

    override fun onDestroy() {
        // Speech is stopped and the engine released before super.onDestroy, and the field is set
        // to null so that later checks skip it.
        textToSpeech?.stop()
        textToSpeech?.shutdown()
        textToSpeech = null
        super.onDestroy()
    }

}
