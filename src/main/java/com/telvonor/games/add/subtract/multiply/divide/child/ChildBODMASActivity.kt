/*
 * Runs a seven-question multiple-choice order-of-operations quiz for the child section. onCreate
 * reads the question list from a JSON asset, picks a random entry and shows it on four option
 * buttons. Each tap disables the options and checks the pick against the answer. A correct pick is
 * scored, and a wrong pick is scored and then leads to the right option being highlighted; in both
 * cases the next question follows 500 ms later. inAnsweredList lets each question score only once,
 * answeredCount drives the progress icons, and the seventh answer opens the result screen with
 * CorrectScore and WrongScore. Back always opens an exit dialog, and leaving goes through an
 * interstitial ad call.
 */
package com.telvonor.games.add.subtract.multiply.divide.child

import app.analytics.AnalyticsEvents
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
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import base.BaseActivity
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.google.gson.Gson
import com.ironsource.mediationsdk.IronSource
import com.telvonor.games.add.subtract.multiply.divide.MainApplication
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas
import result.AdDisplayHelper
import app.state.flags.PopupDialogs
import java.io.IOException
import kotlin.random.Random
import ads.mediation.InterstitialAds
import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.ViewIds
import databinding.BodmasBinding
import app.util.PrefsUtil
import app.util.PurchaseDialogs
import app.util.SoundPlayer
import app.util.ViewUtils

class ChildBODMASActivity : BaseActivity() {
    /**
     * The question on screen. The click handlers, autoMarkCorrectOptions and onCorrectAnswer all
     * read its answer, so onCreate must assign it before any option can be tapped. nextQuestion
     * replaces it for each later question.
     */
    lateinit var mathQesModel: Bodmas
    private var correct = 0
    private var wrong = 0
    private var answeredCount = 0
    lateinit var bodmasList: ArrayList<Bodmas>
    /**
     * Records which option buttons were picked wrong for the current question. wrongAnswer reads
     * these flags to keep those buttons disabled, and showQuestion clears them for each new
     * question.
     */
    private var option1Waswrong: Boolean = false
    private var option2Waswrong: Boolean = false
    private var option3Waswrong: Boolean = false
    private var option4Waswrong: Boolean = false
    /**
     * These are the totals passed to the result screen. Each question adds one to at most one of
     * them, because onCorrectAnswer and wrongAnswer only count while inAnsweredList is 0.
     */
    private var CorrectScore = 0
    private var WrongScore = 0
    private var isLeaving: Boolean = false

    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate. Every
     * later view lookup goes through this same instance.
     */
    val binding by lazy { BodmasBinding.inflate(layoutInflater) }
    /**
     * One Dialog is created per activity and reused. showExitDialog replaces its content and
     * listeners each time it runs.
     */
    private var dialog: Dialog? = null
    private var data = 1
    private var vibrator: Vibrator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores the shared-preference flag "is_share_dialog_open" as false each time the screen
        // is created.
        PrefsUtil.putBoolean2(this, "is_share_dialog_open", false)
        setContentView(binding.root)
        AnalyticsEvents.logFirebaseEvent("MTS_97_USER_AGE_CHILD_BODMAS_ACTIVITY_SHOW")
        InterstitialAds.showAdsOnLaunch(this)
        // The flag is cleared on entry. The OK and share paths of the exit dialog set it true just
        // before leaving.
        PopupDialogs.adInProgress = false
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator

        dialog = Dialog(this)
        bodmasList = ArrayList()
        // An IOException while reading the asset leaves this list empty. In that case
        // generateRandomQuestion fails on the next line.
        bodmasList.addAll(loadBodmasList(this, "bodmas.json"))
        println("bodmasList -----> ${bodmasList.size}")
        // Order matters here. The list must be filled before a question is picked, and the
        // question must exist before click() wires handlers that read it. showQuestion then needs
        // the views set up by init.
        mathQesModel = generateRandomQuestion()
        init()
        click()

        showQuestion(mathQesModel)

    }

    private fun init() {
        // The extra view, progress icons 8 to 10 and the hint button start hidden, which leaves
        // seven visible progress icons.
        binding.viewExtra.visibility = View.GONE
        binding.img8.visibility = View.GONE
        binding.img9.visibility = View.GONE
        binding.img10.visibility = View.GONE
        binding.ivHint.visibility = View.GONE
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer()
        }
        // The remove-ads button shows unless "is_ads_removed" is stored as true. A missing value
        // defaults to false, so the button appears on a first run.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            binding.imgRemoveAds.visibility = View.VISIBLE
        } else {
            binding.imgRemoveAds.visibility = View.GONE
        }
        ViewUtils.applyClickEffect(binding.txt8)
        ViewUtils.applyClickEffect(binding.txt9)
        ViewUtils.applyClickEffect(binding.txt10)
        ViewUtils.applyClickEffect(binding.txt11)
        ViewUtils.applyClickEffect(binding.imgBack)
        ViewUtils.applyClickEffect(binding.ivHint)

        binding.imgRemoveAds.setOnClickListener {
            // Click sounds on this screen play only when the onValue flag is set. Win and alert
            // sounds use the separate onValue1 flag.
            if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this@ChildBODMASActivity)
            }

            PurchaseDialogs().startPurchaseFlow(this@ChildBODMASActivity)
        }
        binding.imgBack.setOnClickListener {
            if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this@ChildBODMASActivity)
            }

            // Goes through the overridden onBackPressed, so this button opens the same exit dialog
            // as the system back key.
            onBackPressed()
        }
        binding.ivHint.setOnClickListener {
            if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this@ChildBODMASActivity)
            }

            // Starts a new instance of this activity on top of the current one, with "isResume"
            // set to true and "key" set to 8. The hint button is hidden in init, so this runs only
            // if it is made visible again.
            startActivity(
                Intent(
                    this@ChildBODMASActivity,
                    ChildBODMASActivity::class.java
                ).putExtra("isResume", true).putExtra("key", 8)
            )

        }
    }

    private fun showQuestion(bodmasModel: Bodmas) {
        binding.layoutLoading.visibility = View.GONE
        binding.layoutQuestion.visibility = View.VISIBLE
        // The answer slot shows "?" until onCorrectAnswer writes the real answer into it.
        binding.txtEquation.text = bodmasModel.equation
        binding.txtAnswer.text = "?"
        binding.txt8.text = bodmasModel.option1.toString()
        binding.txt9.text = bodmasModel.option2.toString()
        binding.txt10.text = bodmasModel.option3.toString()
        binding.txt11.text = bodmasModel.option4.toString()


        // The green or red highlight from the last question stays on a button until it is reset
        // here.
        binding.txt8.background =
            ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)
        binding.txt9.background =
            ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)
        binding.txt10.background =
            ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)
        binding.txt11.background =
            ResourcesCompat.getDrawable(resources, DrawableIds.optionDefault, null)



        // A tap disables all four buttons. They stay disabled until this point, when a new
        // question is shown.
        binding.txt8.isClickable = true
        binding.txt9.isClickable = true
        binding.txt10.isClickable = true
        binding.txt11.isClickable = true

        binding.txt8.setEnabled(true)
        binding.txt9.setEnabled(true)
        binding.txt10.setEnabled(true)
        binding.txt11.setEnabled(true)


        option1Waswrong = false
        option2Waswrong = false
        option3Waswrong = false
        option4Waswrong = false

        // answeredCount is 0 for the first question, so nothing is marked then. Each later call
        // fills the progress icon for the questions answered so far. Icons 8 to 10 are hidden in
        // init, and the round stops at 7.
        when (answeredCount) {
            1 -> {
                binding.img1.setImageResource(DrawableIds.progressDone)
            }

            2 -> {
                binding.img2.setImageResource(DrawableIds.progressDone)
            }

            3 -> {
                binding.img3.setImageResource(DrawableIds.progressDone)
            }

            4 -> {
                binding.img4.setImageResource(DrawableIds.progressDone)
            }

            5 -> {
                binding.img5.setImageResource(DrawableIds.progressDone)
            }

            6 -> {
                binding.img6.setImageResource(DrawableIds.progressDone)
            }

            7 -> {
                binding.img7.setImageResource(DrawableIds.progressDone)
            }

            8 -> {
                binding.img8.setImageResource(DrawableIds.progressDone)
            }

            9 -> {
                binding.img9.setImageResource(DrawableIds.progressDone)
            }

            10 -> {
                binding.img10.setImageResource(DrawableIds.progressDone)
            }

            else -> {

            }
        }

        // Resets the per-question guard so the first answer to this question can be scored.
        inAnsweredList = 0
    }

    /**
     * Ends the round after seven answered questions. For example, the seventh answer raises
     * answeredCount to 7, checkEmoji marks img7, and the result screen opens with the two scores.
     * Below 7, the next random question is shown instead.
     */
    private fun nextQuestion(context: Context) {
        answeredCount++
        if (answeredCount >= 7) {
            // showQuestion is not called after the last answer, so the seventh progress icon has
            // to be marked here.
            checkEmoji()
            AdDisplayHelper.showResult(
                this,
                context,
                "CHILD_BODMAS",
                CorrectScore,
                WrongScore
            )

        } else {
            mathQesModel = generateRandomQuestion()
            showQuestion(mathQesModel)
        }
    }

    private fun click() {
        // All four option handlers follow the same steps. Each disables every option, compares its
        // own text with the answer, then either highlights green and calls onCorrectAnswer, or
        // highlights red, sets its wrong flag and calls wrongAnswer.
        binding.txt8.setOnClickListener {
            try {

                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                // Disabling every option first stops a second tap from starting another check
                // while this one is still running.
                binding.txt8.isClickable = false
                binding.txt9.isClickable = false
                binding.txt10.isClickable = false
                binding.txt11.isClickable = false

                binding.txt8.setEnabled(false)
                binding.txt9.setEnabled(false)
                binding.txt10.setEnabled(false)
                binding.txt11.setEnabled(false)

                // Both sides are trimmed before the compare. For example, an answer of 12 matches
                // an option showing " 12 ".
                if (mathQesModel.answer!!.toString().trim() == binding.txt8.text.trim().toString()) {
                    binding.txt8.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)
                    if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this@ChildBODMASActivity)
                    }
                    // onCorrectAnswer scores the question if it has not been scored yet, shows the
                    // answer and schedules the next question.
                    onCorrectAnswer()


                } else {
                    binding.txt8.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionWrong, null)
                    option1Waswrong = true
                    // wrongAnswer scores the miss, then calls autoMarkCorrectOptions, which
                    // highlights the right option and moves the quiz on.
                    wrongAnswer()


                }
            } catch (e: Exception) {
                // Any exception, such as a null answer hitting the !! operator, is printed and
                // swallowed. The options stay disabled when this happens.
                e.printStackTrace()
            }
        }

        // Handles the second option with the same steps as txt8. A wrong pick sets
        // option2Waswrong.
        binding.txt9.setOnClickListener {
            try {

                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                binding.txt8.isClickable = false
                binding.txt9.isClickable = false
                binding.txt10.isClickable = false
                binding.txt11.isClickable = false

                binding.txt8.setEnabled(false)
                binding.txt9.setEnabled(false)
                binding.txt10.setEnabled(false)
                binding.txt11.setEnabled(false)
                if (mathQesModel.answer!!.toString().trim() == binding.txt9.text.trim().toString()) {
                    binding.txt9.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)
                    if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this@ChildBODMASActivity)
                    }
                    onCorrectAnswer()


                } else {

                    binding.txt9.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionWrong, null)
                    option2Waswrong = true
                    wrongAnswer()

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Handles the third option with the same steps as txt8. A wrong pick sets option3Waswrong.
        binding.txt10.setOnClickListener {
            try {

                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                binding.txt8.isClickable = false
                binding.txt9.isClickable = false
                binding.txt10.isClickable = false
                binding.txt11.isClickable = false
                binding.txt8.setEnabled(false)
                binding.txt9.setEnabled(false)
                binding.txt10.setEnabled(false)
                binding.txt11.setEnabled(false)

                if (mathQesModel.answer!!.toString().trim() == binding.txt10.text.trim().toString()) {
                    binding.txt10.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)
                    if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this@ChildBODMASActivity)
                    }
                    onCorrectAnswer()


                } else {
                    binding.txt10.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionWrong, null)

                    option3Waswrong = true
                    wrongAnswer()

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Handles the fourth option with the same steps as txt8. A wrong pick sets
        // option4Waswrong.
        binding.txt11.setOnClickListener {
            try {

                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                binding.txt8.isClickable = false
                binding.txt9.isClickable = false
                binding.txt10.isClickable = false
                binding.txt11.isClickable = false
                binding.txt8.setEnabled(false)
                binding.txt9.setEnabled(false)
                binding.txt10.setEnabled(false)
                binding.txt11.setEnabled(false)

                if (mathQesModel.answer!!.toString().trim() == binding.txt11.text.trim().toString()) {
                    binding.txt11.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)
                    if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this@ChildBODMASActivity)
                    }
                    onCorrectAnswer()


                } else {

                    binding.txt11.background =
                        ResourcesCompat.getDrawable(resources, DrawableIds.optionWrong, null)

                    option4Waswrong = true
                    wrongAnswer()

                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Holds 0 while the current question is unscored and 1 once it has been scored. showQuestion
     * sets it back to 0.
     */
    private var inAnsweredList = 0

    // Disables all options and highlights the one holding the correct answer.
    fun autoMarkCorrectOptions() {
        // These buttons were re-enabled just before in wrongAnswer. Disabling them again here
        // means that, after a wrong pick, no button can be tapped until the next question.
        binding.txt8.isClickable = false
        binding.txt9.isClickable = false
        binding.txt10.isClickable = false
        binding.txt11.isClickable = false
        binding.txt8.setEnabled(false)
        binding.txt9.setEnabled(false)
        binding.txt10.setEnabled(false)
        binding.txt11.setEnabled(false)

        // Unlike the click handlers, this compares the untrimmed button text with the answer. The
        // match must be exact.
        if (binding.txt8.text.toString().contentEquals(mathQesModel.answer)) {
            binding.txt8.background =
                ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)

            // Called after wrongAnswer has set inAnsweredList to 1, so no correct point is added
            // here. It still reveals the answer and schedules the next question.
            onCorrectAnswer()
        }
        if (binding.txt9.text.toString().contentEquals(mathQesModel.answer)
        ) {
            binding.txt9.background =
                ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)

            onCorrectAnswer()
        }
        if (binding.txt10.text.toString().contentEquals(mathQesModel.answer)
        ) {
            binding.txt10.background =
                ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)

            onCorrectAnswer()
        }
        if (binding.txt11.text.toString().contentEquals(mathQesModel.answer)
        ) {
            binding.txt11.background =
                ResourcesCompat.getDrawable(resources, DrawableIds.optionCorrect, null)

            onCorrectAnswer()

        }
    }

    private fun checkEmoji() {
        // Only reached from nextQuestion once answeredCount is 7 or more. With a count of 7, it
        // marks img7.
        when (answeredCount) {
            1 -> {
                binding.img1.setImageResource(DrawableIds.progressDone)
            }

            2 -> {
                binding.img2.setImageResource(DrawableIds.progressDone)
            }

            3 -> {
                binding.img3.setImageResource(DrawableIds.progressDone)
            }

            4 -> {
                binding.img4.setImageResource(DrawableIds.progressDone)
            }

            5 -> {
                binding.img5.setImageResource(DrawableIds.progressDone)
            }

            6 -> {
                binding.img6.setImageResource(DrawableIds.progressDone)
            }

            7 -> {
                binding.img7.setImageResource(DrawableIds.progressDone)
            }

            8 -> {
                binding.img8.setImageResource(DrawableIds.progressDone)
            }

            9 -> {
                binding.img9.setImageResource(DrawableIds.progressDone)
            }

            10 -> {
                binding.img10.setImageResource(DrawableIds.progressDone)
            }

            else -> {

            }
        }
    }

    /**
     * super is never called, so back never closes the screen directly. It only opens the exit
     * dialog.
     */
    override fun onBackPressed() {
        showExitDialog()
    }

    private fun showExitDialog() {
        // dialogOpen stays true until one of the three dialog buttons runs.
        dialogOpen = true
        // Setting the content view again swaps in fresh views, so the listeners below are bound to
        // the new buttons each time the dialog opens.
        dialog!!.setContentView(LayoutIds.childExitDialog)
        // The dialog cannot be cancelled by back or by an outside touch. Only its buttons can
        // close it.
        dialog!!.setCancelable(false)
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val dialogWindow = dialog!!.window!!
        dialogWindow.setGravity(Gravity.CENTER)

        // Uses the device's full display width. For example, 1080 px wide gives a dialog width of
        // (1080 * 0.90).toInt() = 972 px.
        val screenWidth = Resources.getSystem().displayMetrics.widthPixels

        val dialogWidth = (screenWidth * 0.90).toInt()

        dialogWindow.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val btnImageViewCancel = dialog!!.findViewById<ImageView>(ViewIds.btnCancel)
        val btnImageViewOk = dialog!!.findViewById<ImageView>(ViewIds.btnOk)
        val btnImageViewShare = dialog!!.findViewById<ImageView>(ViewIds.btnShare)

        val main = dialog!!.findViewById<ConstraintLayout>(ViewIds.layoutMain)
        // Plays a single 500 ms fade-in-up animation on the dialog's root layout.
        YoYo.with(Techniques.FadeInUp)
            .duration(500)
            .repeat(0)
            .playOn(main)

        // The share button is hidden, so its listener below runs only if that button is shown
        // again.
        btnImageViewShare.visibility = View.GONE

        ViewUtils.applyClickEffect(btnImageViewCancel)
        ViewUtils.applyClickEffect(btnImageViewOk)
        ViewUtils.applyClickEffect(btnImageViewShare)

        // Cancel only closes the dialog and clears the PurchaseDialogs processing flag. The quiz
        // stays where it was.
        btnImageViewCancel.setOnClickListener {
            dialogOpen = false
            dialog!!.dismiss()
            PurchaseDialogs.isProcessing = false
            if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this@ChildBODMASActivity)
            }
        }
        btnImageViewOk.setOnClickListener {
            if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this@ChildBODMASActivity)
            }
            // A named remote flag decides whether an interstitial is requested for this back
            // action.
            val isEnabled =
                MainApplication.isAdEnabled("ENABLE_SQUARE_BACK_BUTTON_ADS")

            // The callback runs the same exit steps whether success is true or false, so the
            // player leaves even if no ad was shown.
            InterstitialAds.showInterstitial(
                this@ChildBODMASActivity, isEnabled, getString(
                    StringRes.interstitialMessage
                )
            ) { success: Boolean ->
                dialog!!.dismiss()
                PurchaseDialogs.isProcessing = false
                PopupDialogs.adInProgress = true
                dialogOpen = false
                isLeaving = false
                // Saves "fromDialog" as true before leaving the screen.
                PrefsUtil.putBoolean2(this@ChildBODMASActivity, "fromDialog", true)
                // Opens ChildMainActivity in a new task and finishes this activity.
                // overridePendingTransition then sets the enter and exit animations.
                startActivity(
                    Intent(
                        this@ChildBODMASActivity,
                        ChildMainActivity::class.java
                    ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
                finish()
                overridePendingTransition(AttrIds.enter, AttrIds.exit)

            }
        }
        // Closes the dialog if it is showing, then finishes this activity without opening another
        // screen and without an ad call.
        btnImageViewShare.setOnClickListener {
            try {
                if (dialog!!.isShowing) {
                    dialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            PurchaseDialogs.isProcessing = false
            if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this@ChildBODMASActivity)
            }
            PopupDialogs.adInProgress = true
            dialogOpen = false
            isLeaving = false
            PrefsUtil.putBoolean2(this@ChildBODMASActivity, "fromDialog", true)
            finish()
            overridePendingTransition(AttrIds.enter, AttrIds.exit)

        }

        // The dialog is shown 300 ms after the request. It is skipped if the activity started
        // finishing in that gap.
        Handler(Looper.myLooper()!!).postDelayed({
            if (!isFinishing) {
                dialog!!.show()
            }
        }, 300)

    }

    /**
     * Set true while the exit dialog is open and back to false by each of its buttons.
     */
    var dialogOpen = false

    /**
     * Reads the whole asset into a string and has Gson map it to a Bodmas array, which is returned
     * as a list.
     */
    fun loadBodmasList(context: Context, fileName: String): List<Bodmas> {
        return try {
            context.assets.open(fileName).bufferedReader()
                .use { it.readText() }
                .let { json ->
                    val gson = Gson()
                    gson.fromJson(json, Array<Bodmas>::class.java).toList()
                }

        } catch (e: IOException) {
            e.printStackTrace()
            emptyList()
        }
    }

    // Counts the question as correct only if it has not been answered yet, then moves on.
    fun onCorrectAnswer() {
        // Scores only if this question has not been scored yet. For example, a first-tap correct
        // pick raises CorrectScore from 3 to 4. After a wrong pick the guard is already 1, so
        // nothing is added.
        if (inAnsweredList == 0) {
            inAnsweredList = 1
            correct++
            CorrectScore = CorrectScore + 1
        }
        // Writes the answer into the slot that showQuestion set to "?".
        binding.txtAnswer.text = mathQesModel.answer.toString()
        delayedNextQuestion()
    }

    private fun delayedNextQuestion() {
        // Waits 500 ms so the green highlight and the answer stay visible before nextQuestion
        // swaps the content. This is posted on the calling thread's looper, which is the UI thread
        // here.
        Handler(Looper.myLooper()!!).postDelayed({
            nextQuestion(this)
        }, 500)
    }


    private fun wrongAnswer() {

        // Vibrates for 100 ms when the device has a vibrator. The vibrator was obtained in
        // onCreate.
        if (vibrator!!.hasVibrator()) {
            vibrator?.vibrate(100)
        }

        if (PrefsUtil.getFlag(this@ChildBODMASActivity, PrefsUtil.onValue1)) {
            soundPlayer.playAlertSound(this@ChildBODMASActivity)
        }

        // The first scoring event for a question wins. A wrong first tap sets the guard, so the
        // onCorrectAnswer call that follows in autoMarkCorrectOptions cannot also add a correct
        // point.
        if (inAnsweredList == 0) {
            inAnsweredList = 1
            wrong++
            WrongScore = WrongScore + 1


        }

        // Re-enables every option, then disables the ones already recorded as wrong.
        binding.txt8.isClickable = true
        binding.txt9.isClickable = true
        binding.txt10.isClickable = true
        binding.txt11.isClickable = true
        binding.txt8.setEnabled(true)
        binding.txt9.setEnabled(true)
        binding.txt10.setEnabled(true)
        binding.txt11.setEnabled(true)

        if (option1Waswrong) {
            binding.txt8.isClickable = false
            binding.txt8.setEnabled(false)

        }
        if (option2Waswrong) {
            binding.txt9.isClickable = false
            binding.txt9.setEnabled(false)

        }
        if (option3Waswrong) {
            binding.txt10.isClickable = false
            binding.txt10.setEnabled(false)

        }
        if (option4Waswrong) {
            binding.txt11.isClickable = false
            binding.txt11.setEnabled(false)

        }
        // This runs last. It disables all four options again, highlights the option holding the
        // answer and schedules the next question.
        autoMarkCorrectOptions()

    }

    override fun onPause() {
        super.onPause()
        // Passes the pause lifecycle event to the IronSource ads SDK.
        IronSource.onPause(this)
    }

    private fun generateRandomQuestion(): Bodmas {
        // Picks an index from 1 to 50 inclusive, so entry 0 is never picked. The list must hold at
        // least 51 entries, or bodmasList[index] throws.
        val index = Random.nextInt(1, 51)
        println("bodmasList ----->  randomNumber $index")
        println("bodmasList ----->  randomNumber ${bodmasList[index].equation}")

        return bodmasList[index]
    }

}
