/*
 * Hides the view it was given, setting it to GONE, as soon as the animation it listens to ends.
 */
package com.telvonor.games.add.subtract.multiply.divide.activity.square

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class HideOnAnimationEndListener(private val view: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        view.visibility = View.GONE
    }
}
