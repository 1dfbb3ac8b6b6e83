/*
 * Runs a child's matching game: three slots each show a number and its digit picture, and the
 * player drags one of four number tiles onto the slot with the same number. loadNextRound picks
 * four distinct numbers, fills the slots and tiles, and attaches onDrag to the slots and
 * DragStartTouchListener to the tiles. A press on a tile starts a platform drag that carries the
 * tile's tag, and onDrag checks the drop against the slot's text. Three correct drops end a round,
 * and after seven rounds AdDisplayHelper.showResult is called. dropView, touchView, correctCount
 * and numbers are shared by the touch listener, the drag callbacks and the round loader, so a
 * round must be loaded before any drag.
 */
package com.telvonor.games.add.subtract.multiply.divide.child

import result.AdDisplayHelper

import app.resources.AttrIds
import app.resources.DrawableIds
import app.resources.LayoutIds
import app.resources.StringRes
import app.resources.ViewIds

import app.util.PrefsUtil
import app.util.PurchaseDialogs
import app.util.SoundPlayer
import app.util.ViewUtils

import ads.mediation.InterstitialAds

import app.resources.DimenIds

import databinding.ChildDragNumberBinding

import base.BaseActivity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.DragEvent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.telvonor.games.add.subtract.multiply.divide.MainApplication

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as the drag listener for the three number slots; loadNextRound registers each slot with
 * this activity, and a slot is unregistered once it is filled.
 */
class ChildDragNumberActivity : BaseActivity(), View.OnDragListener {

    val binding by lazy { ChildDragNumberBinding.inflate(layoutInflater) }
    /**
     * The tile being dragged, read from the drag's local state in onDrag; it is shown again after
     * a wrong or rejected drop.
     */
    private lateinit var dropView: View
    /**
     * The tile last pressed, set on ACTION_DOWN; its trimmed text is what a drop is compared with.
     */
    private lateinit var touchView: TextView
    /**
     * Correct drops in the current round; reaching 3 (one per slot) ends the round, and
     * loadNextRound sets it back to 0.
     */
    private var correctCount = 0
    /**
     * Rounds started so far; loadNextRound increments it first, so the call from onCreate plays
     * round 1 and the call that makes it 8 ends the game.
     */
    private var roundNumber: Int = 0
    /**
     * Four distinct values from 1 to 10 for the round; indexes 0 to 2 feed the slots before the
     * list is shuffled, and then all four feed the tiles.
     */
    private val numbers = ArrayList<Int>()
    private var maxRounds = 7

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        InterstitialAds.showAdsOnLaunch(this)

        initAdsVisibility()

        setupListeners()
        // startHandHint only posts work to run after layout, and loadNextRound fills the board
        // from a coroutine, so the board appears shortly after onCreate returns.
        startHandHint()
        loadNextRound()


    }


    /**
     * Starts a drag when a tile is pressed. The ClipData carries the tile's tag as plain text and
     * passes the tile itself as local state, which onDrag reads back.
     */
    inner class DragStartTouchListener : View.OnTouchListener {
        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    val item = ClipData.Item(view.tag as? CharSequence)
                    val dragData = ClipData(
                        view.tag as? CharSequence,
                        arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN),
                        item
                    )
                    val myShadow = View.DragShadowBuilder(view)

                    // startDragAndDrop exists from API 24 (N); older devices need the deprecated
                    // startDrag, which takes the same arguments.
                    if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        @Suppress("DEPRECATION")
                        view.startDrag(
                            dragData,  // the data to be dragged
                            myShadow,  // the drag shadow builder
                            view,
                            0
                        )
                    } else {
                        view.startDragAndDrop(
                            dragData,  // the data to be dragged
                            myShadow,  // the drag shadow builder
                            view,
                            0          // flags (not currently used, set to 0)
                        )
                    }
                    // The tile is hidden while its shadow is dragged; the drag-end path and the
                    // wrong-answer path decide whether it reappears.
                    view.visibility = View.INVISIBLE
                    touchView = view as TextView

                    // only the dragged option stays draggable until the drag ends
                    if (view == binding.option1) {
                        binding.option2.setOnTouchListener(NoOpTouchListener())
                        binding.option3.setOnTouchListener(NoOpTouchListener())
                        binding.option4.setOnTouchListener(NoOpTouchListener())
                    } else if (view == binding.option2) {
                        binding.option1.setOnTouchListener(NoOpTouchListener())
                        binding.option3.setOnTouchListener(NoOpTouchListener())
                        binding.option4.setOnTouchListener(NoOpTouchListener())
                    } else if (view == binding.option3) {
                        binding.option1.setOnTouchListener(NoOpTouchListener())
                        binding.option2.setOnTouchListener(NoOpTouchListener())
                        binding.option4.setOnTouchListener(NoOpTouchListener())
                    } else if (view == binding.option4) {
                        binding.option1.setOnTouchListener(NoOpTouchListener())
                        binding.option2.setOnTouchListener(NoOpTouchListener())
                        binding.option3.setOnTouchListener(NoOpTouchListener())
                    }

                    Log.e("dsbvd", "ikbvdb===> true")
                    return true
                }

                MotionEvent.ACTION_UP -> {
                    // Shows the tile again if an up event reaches this listener; returning false
                    // leaves the event unconsumed.
                    view.visibility = View.VISIBLE
                    return false
                }

                else -> return false
            }
        }
    }

    /**
     * Consumes every touch without starting a drag, so a blocked tile does nothing;
     * ACTION_DRAG_ENDED puts DragStartTouchListener back.
     */
    inner class NoOpTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            return true
        }
    }


    /**
     * Every slot that has this listener attached receives each drag event, so the started and
     * ended branches run once per such slot for a single drag.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        when (event!!.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // localState is the tile passed to startDrag, so every slot sets dropView to the
                // same view.
                if (event.localState != null) {
                    dropView = (event.localState as? View)!!
                    dropView.visibility = View.INVISIBLE
                    Log.e("ddddrag", "ACTION_DRAG_STARTED " + dropView.tag)
                }
                // Returning true for plain text keeps the slot registered for the rest of this
                // drag; the clip built in DragStartTouchListener always declares that type.
                return event.clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)
            }

            DragEvent.ACTION_DROP -> {

                val item = event.clipData.getItemAt(0)
                Log.e("ddddrag", "ACTION_DROP $item")
                // The text is the tile's tag, a number string set in loadNextRound, so it is not
                // empty once a round is loaded.
                if (item.text != "") {
                    if (event.localState != null) {

                        dropView = (event.localState as? View)!!
                        val container = v as Button
                        // A match needs the slot's number and the tile's text to be equal, for
                        // example slot "7" and tile "7". The fourth tile holds a number that no
                        // slot shows, so dropping it always leads to onWrongAnswer.
                        if (container.text.toString() == touchView.text.toString().trim()) {
                            // Full opacity marks the slot as filled; loadNextRound dims new slots
                            // to 0.3.
                            container.alpha = 1f
                            container.background = ResourcesCompat.getDrawable(
                                resources,
                                DrawableIds.correctSlotBackground,
                                null
                            )
                            // Detaching the listener makes the filled slot ignore later drags;
                            // loadNextRound attaches it again.
                            container.setOnDragListener(null)

                            onCorrectAnswer()


                        } else {
                            onWrongAnswer()
                        }
                        // True is returned for wrong drops too, so ACTION_DRAG_ENDED sees a
                        // successful result and leaves it to onWrongAnswer to show the tile again.
                        return true
                    }
                } else {
                    dropView.visibility = View.VISIBLE


                }
                // Returning false makes the drag's result false, so ACTION_DRAG_ENDED shows the
                // tile again.
                return false
            }

            DragEvent.ACTION_DRAG_ENDED -> {
                v!!.invalidate()
                // Undoes the NoOpTouchListener swap made on ACTION_DOWN, so every tile can be
                // dragged again.
                binding.option1.setOnTouchListener(DragStartTouchListener())
                binding.option2.setOnTouchListener(DragStartTouchListener())
                binding.option3.setOnTouchListener(DragStartTouchListener())
                binding.option4.setOnTouchListener(DragStartTouchListener())
                // A false result means no slot accepted the drop, for example when the tile is
                // released outside the slots. The tile whose tag matches dropView is shown again,
                // while a correctly placed tile stays hidden.
                if (!event.result) {

                    if (dropView.tag == binding.option1.tag) {
                        binding.option1.visibility = View.VISIBLE
                    }
                    if (dropView.tag == binding.option2.tag) {
                        binding.option2.visibility = View.VISIBLE
                    }

                    if (dropView.tag == binding.option3.tag) {
                        binding.option3.visibility = View.VISIBLE
                    }

                    if (dropView.tag == binding.option4.tag) {
                        binding.option4.visibility = View.VISIBLE
                    }

                }
                return true
            }
            else -> Log.e("ddddrag", "ELSE")
        }
        return false
    }

    /**
     * Counts a correct drop. The third one in a round shows the celebration and loads the next
     * round 1500 ms later, so the animation plays before the board is refilled.
     */
    private fun onCorrectAnswer() {

        Log.e("kkkk", "right answer")
        SoundPlayer().playWinSound(this@ChildDragNumberActivity)

        correctCount++
        if (correctCount >= 3) {

            binding.celebration.visibility = View.VISIBLE
            binding.celebration.playAnimation()

            Handler(mainLooper).postDelayed({
                loadNextRound()
            }, 1500)
        }

    }

    /**
     * Shows the digit picture for 1 to 10; any other value leaves the image unchanged, though
     * loadNextRound only produces 1 to 10.
     */
    private fun setImageForNumber(num: Int, imageView: ImageView) {
        when (num) {
            1 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit1, null))
            2 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit2, null))
            3 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit3, null))
            4 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit4, null))
            5 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit5, null))
            6 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit6, null))
            7 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit7, null))
            8 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit8, null))
            9 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit9, null))
            10 -> imageView.setImageDrawable(ResourcesCompat.getDrawable(resources, DrawableIds.digit10, null))
        }
    }

    private fun startHandHint() {
        // Posting to dragArea delays the animation until after layout, when getLocationOnScreen
        // returns real positions.
        binding.dragArea.post { animateHandHint() }

    }

    private fun animateHandHint() {
        val locationF = IntArray(2)
        val locationOption1 = IntArray(2)
        binding.dragArea.getLocationOnScreen(locationF)
        binding.handHint.getLocationOnScreen(locationOption1)

        // Moves the hand from where it is to dragArea's top-left corner plus handOffset. Example:
        // dragArea at (100, 400), hand at (300, 900) and an offset of 20 give dX = -180 and dY =
        // 480, so the hand travels 180 px left and 480 px up.
        val dX: Int =
            locationF[0] + resources.getDimensionPixelSize(DimenIds.handOffset) - locationOption1[0]
        val dY: Int =
            locationOption1[1] - (locationF[1] + resources.getDimensionPixelSize(DimenIds.handOffset))

        Log.e("TAG", "initView: $dX")
        Log.e("TAG", "initView: $dY")

        val translateAnimation = TranslateAnimation(0f, dX.toFloat(), 0f, -dY.toFloat())
        // The hand moves for 2 seconds and does not keep its end position; the listener then hides
        // it.
        translateAnimation.duration = 2000
        translateAnimation.fillAfter = false
        translateAnimation.repeatMode = -1
        translateAnimation.setAnimationListener(HandHintAnimationListener())
        binding.handHint.startAnimation(translateAnimation)
    }

    private inner class HandHintAnimationListener : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {
        }

        /**
         * When the hint finishes, the hand is removed from the layout and IS_HAND_HINT_DONE is
         * stored as true.
         */
        override fun onAnimationEnd(animation: Animation) {
            binding.handHint.visibility = View.GONE
            PrefsUtil.putBoolean2(this@ChildDragNumberActivity, "IS_HAND_HINT_DONE", true)
        }

        override fun onAnimationRepeat(animation: Animation) {
        }

    }

    /**
     * onDrag returned true for this drop, so the tile is shown here rather than in
     * ACTION_DRAG_ENDED.
     */
    private fun onWrongAnswer() {
        Log.e("kkkk", "wrong answer")
        dropView.visibility = View.VISIBLE
        SoundPlayer().playAlertSound(this@ChildDragNumberActivity)

        // CycleInterpolator(5f) turns the animation fraction into five sine cycles, so
        // translationX swings between -5 and 5 px and ends near 0 after 800 ms.
        val shake = ObjectAnimator.ofFloat(dropView, View.TRANSLATION_X, 0f, 5f)
        shake.duration = 800
        shake.interpolator = CycleInterpolator(5f)
        shake.start()
    }

    /**
     * Starts the next round: it resets the count, marks one progress slot image per round, and
     * then either reports the result or builds a fresh board.
     */
    private fun loadNextRound() {
        roundNumber++
        correctCount = 0
        numbers.clear()
        // Rounds 1 to 6 set the matching slot image; round 7 and the round-8 call that ends the
        // game both land on slot7Image.
        when (roundNumber) {
            1 -> binding.slot1Image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.emptySlot,
                    null
                )
            )

            2 -> binding.slot2Image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.emptySlot,
                    null
                )
            )

            3 -> binding.slot3Image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.emptySlot,
                    null
                )
            )

            4 -> binding.slot4Image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.emptySlot,
                    null
                )
            )

            5 -> binding.slot5Image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.emptySlot,
                    null
                )
            )

            6 -> binding.slot6Image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.emptySlot,
                    null
                )
            )

            else -> binding.slot7Image.setImageDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    DrawableIds.emptySlot,
                    null
                )
            )
        }


        // With maxRounds at 7, the eighth call shows the result instead of building a board.
        if (roundNumber > maxRounds) {
            AdDisplayHelper.showResult(
                this,
                this,
                "CHILD_COUNT_NUMBER", 1, 0
            )

        } else {
            // Resets the backgrounds that correct drops replaced with correctSlotBackground.
            binding.numberSlot1.background =
                ResourcesCompat.getDrawable(resources, DrawableIds.slotBackground, null)
            binding.numberSlot2.background =
                ResourcesCompat.getDrawable(resources, DrawableIds.slotBackground, null)
            binding.numberSlot3.background =
                ResourcesCompat.getDrawable(resources, DrawableIds.slotBackground, null)

            // The numbers are generated off the main thread, and the views are changed only inside
            // withContext(Dispatchers.Main).
            CoroutineScope(Dispatchers.Default).launch {

                // four distinct numbers from 1 to 10; the first three become the questions
                for (i in 0..3) {
                    var number: Int = Random.nextInt(10) + 1
                    if (i == 0) {
                        numbers.add(number)
                    } else {
                        // Draws again until the value is not already in the list, so all four
                        // values are distinct; at most three of the ten values are taken when this
                        // loop runs.
                        while (numbers.contains(number)) {
                            number = Random.nextInt(10) + 1
                        }
                        numbers.add(number)
                    }
                }

                withContext(Dispatchers.Main) {

                    binding.numberSlot1.text = numbers[0].toString()
                    // Slots start dimmed, and a correct drop raises their alpha to 1.
                    binding.numberSlot1.alpha = 0.3f
                    setImageForNumber(numbers[0], binding.ivQuestion1)

                    binding.numberSlot2.text = numbers[1].toString()
                    binding.numberSlot2.alpha = 0.3f
                    setImageForNumber(numbers[1], binding.ivQuestion2)

                    binding.numberSlot3.text = numbers[2].toString()
                    binding.numberSlot3.alpha = 0.3f
                    setImageForNumber(numbers[2], binding.ivQuestion3)

                    // Shuffling after the slots are filled puts the three answers and the extra
                    // number in random tile order.
                    numbers.shuffle()

                    binding.option1.visibility = View.VISIBLE
                    binding.option1.text = numbers[0].toString()
                    binding.option1.tag = numbers[0].toString()

                    binding.option2.visibility = View.VISIBLE
                    binding.option2.text = numbers[1].toString()
                    binding.option2.tag = numbers[1].toString()

                    binding.option3.visibility = View.VISIBLE
                    binding.option3.text = numbers[2].toString()
                    binding.option3.tag = numbers[2].toString()

                    binding.option4.visibility = View.VISIBLE
                    binding.option4.text = numbers[3].toString()
                    binding.option4.tag = numbers[3].toString()

                    // Slots filled in the last round had their listener removed, so all three are
                    // attached again.
                    binding.numberSlot1.setOnDragListener(this@ChildDragNumberActivity)
                    binding.numberSlot2.setOnDragListener(this@ChildDragNumberActivity)
                    binding.numberSlot3.setOnDragListener(this@ChildDragNumberActivity)

                    binding.option1.setOnTouchListener(DragStartTouchListener())
                    binding.option2.setOnTouchListener(DragStartTouchListener())
                    binding.option3.setOnTouchListener(DragStartTouchListener())
                    binding.option4.setOnTouchListener(DragStartTouchListener())
                }
            }
        }


    }

    private fun setupListeners() {
        binding.imgBack.setOnClickListener {
            onBackButtonClicked(it)
        }

        binding.imgAds.setOnClickListener {
            onAdsButtonClicked(it)
        }

        // The celebration view is hidden when its animation ends; onCorrectAnswer makes it visible
        // again each time it is needed.
        binding.celebration.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                binding.celebration.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    /**
     * The click sound plays only when the onValue flag is set; the back press then opens the exit
     * dialog through onBackPressed.
     */
    private fun onBackButtonClicked(view: View) {
        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) soundPlayer.playClickSound(this)
        onBackPressed()
    }

    private fun onAdsButtonClicked(view: View) {


        if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) soundPlayer.playClickSound(this)
        PurchaseDialogs().startPurchaseFlow(this@ChildDragNumberActivity)


    }

    private fun initAdsVisibility() {

        // The ads button is shown unless is_ads_removed is stored as true; a missing value counts
        // as false.
        if (!PrefsUtil.getFlagOr(this, "is_ads_removed", false)) {
            binding.imgAds.visibility = View.VISIBLE
        } else {
            binding.imgAds.visibility = View.GONE
        }


        ViewUtils.applyClickEffect(binding.imgBack)
        ViewUtils.applyClickEffect(binding.imgAds)

    }
    /**
     * Every back press, whether from the system or from imgBack, opens the confirmation dialog
     * instead of closing the screen.
     */
    override fun onBackPressed() {
        showBackDialog()
    }

    private fun showBackDialog() {

        // The dialog can be closed only through its buttons, and its transparent window background
        // lets the layout's own shape show.
        val dialog = Dialog(this)
        dialog.setContentView(LayoutIds.backDialogLayout)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(0))

        val btnStay = dialog.findViewById<ImageView>(ViewIds.backDialogStay)
        val btnAdExit = dialog.findViewById<ImageView>(ViewIds.backDialogAdExit)
        val btnExit = dialog.findViewById<ImageView>(ViewIds.backDialogExit)
        ViewUtils.applyClickEffect(btnStay)
        ViewUtils.applyClickEffect(btnAdExit)
        ViewUtils.applyClickEffect(btnExit)

        // The plain exit button is hidden, so only the stay button and the ad-then-exit button can
        // be chosen.
        btnExit.visibility = View.GONE

        val layout = dialog.findViewById<ConstraintLayout>(ViewIds.backDialogContainer)

        YoYo.with(Techniques.FadeInUp)
            .duration(500)
            .repeat(0)
            .playOn(layout)


        btnStay.setOnClickListener {

            try {

                // dismiss runs only while the dialog is showing, and any exception is printed
                // rather than thrown.
                if (dialog.isShowing) dialog.dismiss()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Each dialog button clears the shared isProcessing flag.
            PurchaseDialogs.isProcessing = false
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) soundPlayer.playClickSound(this)
        }

        btnAdExit.setOnClickListener {
            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) soundPlayer.playClickSound(this)
            // The lambda passed to showInterstitial holds the exit steps: dismiss the dialog,
            // clear isProcessing, set fromDialog, open ChildMainActivity and finish.
            val share = MainApplication.isAdEnabled("ENABLE_SUBTRACTION_BACK_BUTTON_ADS")
            InterstitialAds.showInterstitial(
                this,
                share,
                getString(StringRes.backDialogAdText)
            ) {


                try {

                    if (dialog.isShowing) dialog.dismiss()

                } catch (e: Exception) {
                    e.printStackTrace()
                }
                PurchaseDialogs.isProcessing = false


                // fromDialog is stored as true before leaving, on both exit paths.
                PrefsUtil.putBoolean2(this, "fromDialog", true)
                val intent = Intent(this, ChildMainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
                finish()
                overridePendingTransition(AttrIds.slideInEnter, AttrIds.slideOutExit)
            }
        }

        btnExit.setOnClickListener {

            try {

                if (dialog.isShowing) dialog.dismiss()

            } catch (e: Exception) {
                e.printStackTrace()
            }
            PurchaseDialogs.isProcessing = false

            if (PrefsUtil.getFlag(this, PrefsUtil.onValue)) soundPlayer.playClickSound(this)


            PrefsUtil.putBoolean2(this, "fromDialog", true)
            finish()

            overridePendingTransition(AttrIds.slideInEnter, AttrIds.slideOutExit)
        }


        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        // The width is 90% of the screen, for example 972 px on a 1080 px screen, and the height
        // wraps the content.
        window.setLayout(
            (Resources.getSystem().displayMetrics.widthPixels * 0.9).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT
        )

        // The dialog is shown after 300 ms, and only if the activity is not finishing by then.
        Handler(Looper.myLooper()!!).postDelayed({
            if (!this.isFinishing) {

                dialog.show()
            }
        }, 300)
    }

}
