/*
 * Runs a seven-question quiz for children that randomly mixes "square of n" questions with "square
 * root of n" questions. Each question has four options, and the child's first tap decides whether
 * it counts as correct or wrong. The four answer views, the shared mathQesModel and the
 * checkCorrect flag carry each question from showQuestion through the click handlers to
 * revealAnswer. revealAnswer waits one second on the shared handler, then either builds the next
 * question or, after the seventh, passes the correct and wrong counts to the result screen.
 * Text-to-speech reads every prompt and answer, and Back always opens an exit dialog.
 */
package com.telvonor.games.add.subtract.multiply.divide.child

import ads.mediation.InterstitialAds
import app.analytics.AnalyticsEvents
import base.BaseActivity
import databinding.ActivitySquareRootBinding
import com.google.gson.Gson
import com.telvonor.games.add.subtract.multiply.divide.model.MathQesModel
import result.AdDisplayHelper
import app.state.flags.PopupDialogs
import app.util.PrefsUtil
import app.util.PurchaseDialogs
import app.util.SoundPlayer
import app.util.ViewUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.ironsource.mediationsdk.IronSource
import com.telvonor.games.add.subtract.multiply.divide.MainApplication
import com.telvonor.games.add.subtract.multiply.divide.R
import com.telvonor.games.add.subtract.multiply.divide.model.Bodmas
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
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Locale
import kotlin.math.pow
import kotlin.random.Random

class ChildSquareRootActivity : BaseActivity() {
    /**
     * Holds the question on screen. It is replaced in onCreate and in revealAnswer's delayed step,
     * and the click handlers compare taps against its answer.
     */
    lateinit var mathQesModel: MathQesModel
    val binding: ActivitySquareRootBinding by lazy {
        ActivitySquareRootBinding.inflate(layoutInflater)
    }
    private var vibrator: Vibrator? = null
    private var textToSpeech: TextToSpeech? = null
    /**
     * Counts questions already finished. revealAnswer raises it after its delay, and the round
     * ends at 7.
     */
    private var qesCount = 0
    private var correctAns = 0
    private var wrongAns = 0
    /**
     * 0 while the current question is still unscored, 1 once the first tap has added to correctAns
     * or wrongAns. A question is therefore scored only once, whatever happens after that first
     * tap.
     */
    private var checkCorrect = 0
    /**
     * These four flags mark options tapped wrongly on the current question. They are indexed by
     * position: txt8 is option 1 and txt11 is option 4.
     */
    private var option1Wrong = false
    private var option2Wrong = false
    private var option3Wrong = false
    private var option4Wrong = false
    private var exitPending = false
    /**
     * Main-thread handler for the delayed step to the next question. The exit dialog clears it so
     * that step cannot fire after the child leaves.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Root questions read entries from this list by index. generateRootQuestion needs at least 20
     * entries here.
     */
    lateinit var squareList: ArrayList<Bodmas>



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        PrefsUtil.putBoolean2(this, "is_share_dialog_open", false)
        AnalyticsEvents.logFirebaseEvent("MTS_97_USER_AGE_CHILD_SQUARE_ACTIVITY_SHOW")
        InterstitialAds.showAdsOnLaunch(this)
        PopupDialogs.adInProgress = false
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        exitDialog = Dialog(this)
        // The list must be filled before generateQuestion runs, because a root question reads from
        // it immediately.
        squareList = ArrayList()
        squareList.addAll(loadSquareList(this, "square.json"))
        mathQesModel=generateQuestion()
        // setupViews has to run before showQuestion, because it creates the TextToSpeech instance
        // that showQuestion dereferences with !!.
        setupViews()
        showQuestion(mathQesModel)
        setupClickListeners()
    }




    /**
     * Sets up the one-time parts of the screen: the sound player, the remove-ads icon, the hidden
     * header views, press effects, speech and the non-answer buttons.
     */
    private fun setupViews() {
        if (soundPlayer == null) {
            soundPlayer = SoundPlayer()
        }
        // The remove-ads icon stays visible unless the "is_ads_removed" preference is true, with a
        // default of false.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            binding.ivRemoveAds.visibility = View.VISIBLE
        } else {
            binding.ivRemoveAds.visibility = View.GONE
        }
        binding.hintContainer.visibility = View.GONE
        binding.titleText.visibility = View.GONE
        binding.levelText.visibility = View.GONE
        binding.extraLayout.visibility = View.GONE
        binding.ivHint.visibility = View.GONE

        ViewUtils.applyClickEffect(binding.txt8)
        ViewUtils.applyClickEffect(binding.txt9)
        ViewUtils.applyClickEffect(binding.txt10)
        ViewUtils.applyClickEffect(binding.txt11)
        ViewUtils.applyClickEffect(binding.imgBack)
        ViewUtils.applyClickEffect(binding.ivHint)

        // The engine starts asynchronously, so the first question's speak in showQuestion can come
        // before it is ready. This callback reads that first prompt once the engine is ready.
        textToSpeech = TextToSpeech(applicationContext) { status ->
            if (status != TextToSpeech.ERROR) {
                // The second test prevents speaking over a question the child has already
                // answered.
                if (textToSpeech != null) {
                    textToSpeech!!.language = Locale.US
                    // Reads the current question if it is still unanswered once the engine is ready.
                    if (checkCorrect == 0) {
                        textToSpeech!!.speak(
                            (if (mathQesModel.opreator == "2") "Square of " else "Square Root of ") + mathQesModel.number1 + "=",
                            TextToSpeech.QUEUE_FLUSH,
                            null,
                            null
                        )
                    }
                }
            }
        }

        // Click sounds here and on every other button play only when the onValue flag is set. Win
        // and alert sounds use onValue1 instead.
        binding.ivRemoveAds.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this)
            }
            val purchaseDialogs = PurchaseDialogs()
            purchaseDialogs.startPurchaseFlow(this)
        }



        // Goes through onBackPressed, so the on-screen back arrow and the system Back both open
        // the exit dialog.
        binding.imgBack.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this)
            }
            onBackPressed()
        }
        // The hint icon is hidden above, but if it is ever shown, tapping it starts a fresh
        // instance of this activity with the "isResume" extra.
        binding.ivHint.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this)
            }
            startActivity(
                Intent(this, ChildSquareRootActivity::class.java).putExtra("isResume", true)
            )
        }
    }

    /**
     * markCorrect and markWrong leave green or red boxes behind, so each new question starts from
     * the neutral box.
     */
    private fun resetButtonBackgrounds() {
        binding.txt8.background = ResourcesCompat.getDrawable(resources, R.drawable.answer_box, null)
        binding.txt9.background = ResourcesCompat.getDrawable(resources, R.drawable.answer_box, null)
        binding.txt10.background = ResourcesCompat.getDrawable(resources, R.drawable.answer_box, null)
        binding.txt11.background = ResourcesCompat.getDrawable(resources, R.drawable.answer_box, null)
    }

    /**
     * Stars the slot numbered qesCount. With qesCount at 0, on the first question, no slot
     * changes, and values above 7 are ignored.
     */
    private fun updateProgressImage() {
        when (qesCount) {
            1 -> binding.ivProgress1.setImageResource(R.drawable.ic_star)
            2 -> binding.ivProgress2.setImageResource(R.drawable.ic_star)
            3 -> binding.ivProgress3.setImageResource(R.drawable.ic_star)
            4 -> binding.ivProgress4.setImageResource(R.drawable.ic_star)
            5 -> binding.ivProgress5.setImageResource(R.drawable.ic_star)
            6 -> binding.ivProgress6.setImageResource(R.drawable.ic_star)
            7 -> binding.ivProgress7.setImageResource(R.drawable.ic_star)
        }
    }

    /**
     * Draws a question, speaks it, and resets all per-question state. It is the single entry point
     * for both the first question and each later one.
     */
    private fun showQuestion(mathQesModel: MathQesModel) {

        // A "2" tag, set only by generateSquareQuestion, selects the power layout with the base in
        // brackets, for example "(7)". Any other tag shows the number under the root sign.
        if (mathQesModel.opreator=="2") {
            binding.layoutPower.visibility = View.VISIBLE
            binding.layoutRoot.visibility = View.GONE
            binding.txtPowerBase.setText("(" + mathQesModel.number1 + ")")
            textToSpeech!!.speak(
                "Square of " + mathQesModel.number1 + "=",
                TextToSpeech.QUEUE_FLUSH,
                null,
                null
            )
        } else {
            binding.layoutPower.visibility = View.GONE
            binding.layoutRoot.visibility = View.VISIBLE
            binding.txtRootValue.setText(mathQesModel.number1)
            textToSpeech!!.speak(
                "Square Root of " + mathQesModel.number1 + "=",
                TextToSpeech.QUEUE_FLUSH,
                null,
                null
            )
        }

        // Shows "?" until revealAnswer puts the answer in place.
        binding.txtAnswer.setText("?")

        binding.txt8.setText(mathQesModel.option1)
        binding.txt9.setText(mathQesModel.option2)
        binding.txt10.setText(mathQesModel.option3)
        binding.txt11.setText(mathQesModel.option4)
        resetButtonBackgrounds()
        enableAnswerButtons()
        updateProgressImage()
        // Setting this flag last reopens scoring for the new question.
        checkCorrect = 0
    }

    private fun markCorrect(view: TextView) {
        view.background = ResourcesCompat.getDrawable(resources, R.drawable.answer_box_pass, null)
    }

    private fun markWrong(view: TextView) {
        view.background = ResourcesCompat.getDrawable(resources, R.drawable.answer_box_fail, null)
    }

    /**
     * Gives a 100 ms buzz, skipped on devices that report no vibrator.
     */
    private fun vibrate() {
        if (vibrator!!.hasVibrator()) {
            vibrator?.vibrate(100)
        }
    }

    /**
     * Handles a wrong pick. It buzzes and plays an alert, counts a wrong answer only if this was
     * the first tap, then lets checkAllAnswers show the correct option and move on.
     */
    private fun onWrongAnswer() {
        vibrate()
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
            soundPlayer.playAlertSound(this)
        }
        if (checkCorrect == 0) {
            checkCorrect = 1
            wrongAns++
        }
        // checkAllAnswers disables every option again straight after this, so the round moves on
        // after a single wrong pick.
        updateAnswerButtons()
        checkAllAnswers()
    }
    private var exitDialog: Dialog? = null
    /**
     * True from the moment the exit dialog is built until one of its buttons is handled.
     */
    var dialogShowing = false
    /**
     * Rebuilds the single Dialog created in onCreate each time it runs. setContentView replaces
     * the old layout, so listeners are bound to fresh views.
     */
    private fun showExitDialog() {
        dialogShowing = true
        exitDialog!!.setContentView(R.layout.exit_dialog_layout)

        exitDialog!!.setCancelable(false)
        exitDialog!!.setCanceledOnTouchOutside(false)

        val window = exitDialog!!.window
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val layoutParams = exitDialog!!.window
        layoutParams!!.setGravity(Gravity.CENTER)
        // The width is 90% of the display width, for example 972 px on a 1080 px screen. The
        // height follows the content.
        layoutParams.setLayout((Resources.getSystem().displayMetrics.widthPixels * 0.90).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        // btn_stay keeps the child in the quiz, and btn_confirm leaves it.
        val yesButton = exitDialog!!.findViewById<View>(R.id.btn_stay) as ImageView?
        val noButton = exitDialog!!.findViewById<View>(R.id.btn_confirm) as ImageView?
        val hiddenImage = exitDialog!!.findViewById<View>(R.id.hidden_image) as ImageView?
        hiddenImage!!.visibility = View.GONE

        ViewUtils.applyClickEffect(yesButton!!)
        ViewUtils.applyClickEffect(noButton!!)

        val dialogLayout = exitDialog!!.findViewById<ConstraintLayout>(R.id.dialogLayout)
        YoYo.with(Techniques.FadeInUp).duration(500).repeat(0).playOn(dialogLayout)
        // Staying only closes the dialog. A pending delayed step from revealAnswer is left in
        // place, so the quiz carries on where it was.
        yesButton.setOnClickListener {
            dialogShowing = false
            PurchaseDialogs.isProcessing = false
            try {
                if (exitDialog!!.isShowing) {
                    exitDialog!!.dismiss()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this)
            }
        }

        // Leaving stops speech, cancels the pending next-question step, and then runs the
        // interstitial flow. Navigation happens only in that flow's completion block.
        noButton.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) {
                soundPlayer.playClickSound(this)
            }

            if (textToSpeech!!.isSpeaking) {
                textToSpeech?.stop()
            }

            // The interstitial depends on the ENABLE_SQUARE_BACK_BUTTON_ADS setting read from
            // MainApplication.
            val enableSquareBackbuttonAds = MainApplication.isAdEnabled("ENABLE_SQUARE_BACK_BUTTON_ADS")
            val adTitle = getString(R.string.exitAdTitle)

            // This cancels revealAnswer's one-second step, so no new question or result screen
            // appears while the ad runs or after this activity finishes.
            handler.removeCallbacksAndMessages(null)
            // Leaves for the child main screen once the interstitial flow has finished
            InterstitialAds.showInterstitial(this, enableSquareBackbuttonAds,adTitle
            ){

                    try {
                        if (exitDialog!!.isShowing) {
                            exitDialog!!.dismiss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    PurchaseDialogs.isProcessing = false
                    PopupDialogs.adInProgress = true
                    dialogShowing = false
                    exitPending = false
                    // Records the "fromDialog" preference as true before the child main screen
                    // opens.
                    PrefsUtil.putBoolean2(this, "fromDialog", true)

                    // NEW_TASK is added to the intent, and this activity finishes straight after,
                    // so the quiz is not left behind the child main screen.
                    val intent = Intent(this, ChildMainActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    startActivity(intent)
                    finish()
                    overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left)


            }
        }


        // This local handler hides the field of the same name, so the field-wide
        // removeCallbacksAndMessages above does not reach this 300 ms show. The dialog is not
        // shown if the activity is already finishing.
        val handler = Handler(Looper.myLooper()!!)
        handler.postDelayed({
            if (!isFinishing) {
                exitDialog!!.show()
            }
        }, 300)
    }
    /**
     * The four handlers are identical apart from their view and wrong flag. Each disables every
     * option first, so rapid double taps cannot be scored twice.
     */
    private fun setupClickListeners() {
        binding.txt8.setOnClickListener {
            try {

                Log.e("TAG", "clickButton: " + mathQesModel.answer!!)
                disableAnswerButtons()

                if (textToSpeech!!.isSpeaking) {
                    textToSpeech!!.stop()
                }
                // Both sides are trimmed before the texts are compared, for example " 49" matches
                // "49". Any exception inside the handler is caught and printed.
                if (mathQesModel.answer!!.trim() == binding.txt8.text.trim().toString()) {
                    markCorrect(binding.txt8)
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this)
                    }
                    revealAnswer()
                } else {
                    // The wrong flag is set before onWrongAnswer, because updateAnswerButtons
                    // reads these flags.
                    markWrong(binding.txt8)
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
                disableAnswerButtons()

                if (textToSpeech!!.isSpeaking) {
                    textToSpeech!!.stop()
                }
                if (mathQesModel.answer!!.trim() == binding.txt9.text.trim().toString()) {
                    markCorrect(binding.txt9)
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this)
                    }
                    revealAnswer()
                } else {
                    markWrong(binding.txt9)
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
                disableAnswerButtons()

                if (textToSpeech!!.isSpeaking) {
                    textToSpeech!!.stop()
                }
                if (mathQesModel.answer!!.trim() == binding.txt10.text.trim().toString()) {
                    markCorrect(binding.txt10)
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this)
                    }
                    revealAnswer()
                } else {
                    markWrong(binding.txt10)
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
                disableAnswerButtons()

                if (textToSpeech!!.isSpeaking) {
                    textToSpeech!!.stop()
                }
                if (mathQesModel.answer!!.trim() == binding.txt11.text.trim().toString()) {
                    markCorrect(binding.txt11)
                    if (PrefsUtil.getFlag(this, PrefsUtil.onValue1)) {
                        soundPlayer.playWinSound(this)
                    }
                    revealAnswer()
                } else {
                    markWrong(binding.txt11)
                    option4Wrong = true
                    onWrongAnswer()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Disables the answer views while an answer is being handled. Both clickable and enabled are
     * cleared, so neither taps nor the enabled look remain.
     */
    private fun disableAnswerButtons() {

        binding.txt8.isClickable = false
        binding.txt9.isClickable = false
        binding.txt10.isClickable = false
        binding.txt11.isClickable = false

        binding.txt8.isEnabled = false
        binding.txt9.isEnabled = false
        binding.txt10.isEnabled = false
        binding.txt11.isEnabled = false
    }

    // Re-enables only the options that have not been picked wrongly yet
    private fun updateAnswerButtons() {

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
     * Turns every option back on and clears all four wrong flags. showQuestion calls it so nothing
     * carries over from the previous question.
     */
    private fun enableAnswerButtons() {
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


    /**
     * Builds a square question. Two different wrong options come from below the square, one comes
     * from above it, and then the square itself is added.
     */
    fun generateSquareQuestion(): MathQesModel {
        // The upper bound is exclusive, so the base runs from 2 to 14 and the square from 4 to
        // 196.
        val number: Int = Random.nextInt(2, 15)
        val resultNumber: Int = number.toDouble().pow(2.0).toInt()
        val optionList = mutableListOf<String>()

        // These picks come from 0 up to the square minus 1, skipping values already chosen, so the
        // two low options differ. For a base of 2 the range is 0 to 3.
        repeat(2) {
            optionList.add((0 until resultNumber).map { it.toString() }.filter { it !in optionList }.random())
        }
        // This option falls between square plus 1 and twice the square minus 1, for example 50 to
        // 97 for 49. It can never equal the answer or a low option, so exactly one option matches.
        optionList.add(Random.nextInt(resultNumber + 1, resultNumber * 2).toString())
        optionList.add(resultNumber.toString())

        // Shuffling puts the correct option in a random slot among txt8 to txt11.
        optionList.shuffle()

        return MathQesModel(
            number.toString(),
            "2",
            "",
            "",
            optionList[0],
            optionList[1],
            optionList[2],
            optionList[3],
            resultNumber.toString()
        )
    }

    /**
     * Builds a root question from a stored entry. The entry's equation becomes the number under
     * the root sign, and its answer, parsed as an integer, is correct.
     */
    private fun generateRootQuestion(): MathQesModel {
        // The upper bound is exclusive, so indices 1 to 19 are picked and index 0 is never used.
        // An empty list from a failed load makes this index throw.
        val randomQuestion = squareList[Random.nextInt(1, 20)]

        val optionList = mutableListOf<String>()

        repeat(2) {
            // Two different options come from 1 up to answer - 1, so every stored answer must be
            // at least 3 or this range runs out and random() throws.
            optionList.add((1 until randomQuestion.answer!!.toInt()).map { it.toString() }.filter { it !in optionList }.random())
        }
        // As with squares, the fourth value lies between answer plus 1 and twice the answer minus
        // 1, for example 5 to 9 for an answer of 5. That keeps the options distinct.
        optionList.add(Random.nextInt(randomQuestion.answer!!.toInt() + 1, randomQuestion.answer!!.toInt() * 2).toString())
        optionList.add(randomQuestion.answer!!.toInt().toString())

        optionList.shuffle()

        return MathQesModel(
            randomQuestion.equation.toString(),
            "√",
            "",
            "",
            optionList[0],
            optionList[1],
            optionList[2],
            optionList[3],
            randomQuestion.answer!!.toInt().toString()
        )
    }

    /**
     * Picks 0 or 1 with equal chance, giving square and root questions evenly on average.
     */
    private fun generateQuestion(): MathQesModel {
        val questionType = Random.nextInt(0, 2)
        return if (questionType == 0) generateSquareQuestion() else generateRootQuestion()
    }

    /**
     * Reads the whole asset file as UTF-8 text and turns it into Bodmas entries with Gson. The
     * reader is closed by use.
     */
    fun loadSquareList(context: Context, fileName: String): List<Bodmas> {
        return try {
            val inputStream = context.assets.open(fileName)
            val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8))
            val jsonString = reader.use { it.readText() }

            val gson = Gson()
            gson.fromJson(jsonString, Array<Bodmas>::class.java).asList()
        } catch (e: IOException) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Shows and speaks the answer, adds to correctAns only if no tap has scored this question yet,
     * and schedules the next step one second later on the shared handler.
     */
    fun revealAnswer() {
        // After a wrong first tap, checkCorrect is already 1 here, so the question stays counted
        // as wrong. In total, correctAns plus wrongAns equals 7 at the result screen.
        if (checkCorrect == 0) {
            checkCorrect = 1
            correctAns++
        }
        binding.txtAnswer.setText(mathQesModel.answer)
        textToSpeech!!.speak(mathQesModel.answer, TextToSpeech.QUEUE_FLUSH, null, null)

        // Proceed to next question after delay
        handler.postDelayed({
            // qesCount is raised only after the delay. The next showQuestion stars the slot for
            // the question just answered: after the first answer, qesCount is 1 and ivProgress1
            // fills.
            qesCount++
            if (qesCount >= 7) {
                // Stars the seventh slot before the result screen appears, because no later
                // showQuestion will do it.
                updateProgressImage()
                AdDisplayHelper.showResult(this, this, "CHILD_SQUARE", correctAns, wrongAns)
            } else {
                mathQesModel = generateQuestion()
                showQuestion(mathQesModel)
            }
        }, 1000)
    }

    /**
     * Runs after a wrong pick. It highlights whichever option exactly equals the answer and
     * reveals it, without trimming.
     */
    fun checkAllAnswers() {
        disableAnswerButtons()
        // The generators make exactly one option equal the answer, so only one revealAnswer runs
        // and only one delayed step is posted.
        if (binding.txt8.getText().toString().contentEquals(mathQesModel.answer)) {
            markCorrect(binding.txt8)
            revealAnswer()
        }
        if (binding.txt9.getText().toString().contentEquals(mathQesModel.answer)) {
            markCorrect(binding.txt9)
            revealAnswer()
        }
        if (binding.txt10.getText().toString().contentEquals(mathQesModel.answer)) {
            markCorrect(binding.txt10)
            revealAnswer()
        }
        if (binding.txt11.getText().toString().contentEquals(mathQesModel.answer)) {
            markCorrect(binding.txt11)
            revealAnswer()
        }
    }

    /**
     * Never calls super, so Back never closes the activity directly. Leaving only happens through
     * the exit dialog's confirm path.
     */
    override fun onBackPressed() {
            showExitDialog()
    }

    override fun onPause() {
        super.onPause()
        // Tells the IronSource SDK that the activity paused.
        IronSource.onPause(this)
    }

    override fun onDestroy() {
        // Shuts the engine down before super.onDestroy, which releases its service connection.
        textToSpeech?.shutdown()
        super.onDestroy()
    }
}
