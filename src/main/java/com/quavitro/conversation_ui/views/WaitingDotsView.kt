/*
 * Shows three dots that bounce in turn as a waiting indicator. startDotsAnimation builds one
 * animator per dot through initDotAnimation and plays them together in an AnimatorSet. The set's
 * end listener restarts it after a pause, so the bounce loops until stopDotsAnimation removes that
 * listener and cancels everything. Every constructor inflates the layout binding first, so the dot
 * views exist before either animation method reads them.
 */
package com.quavitro.conversation_ui.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.quavitro.conversation_ui.databinding.QuavitroWaitingDotsViewBinding

internal class WaitingDotsView : LinearLayout {
    constructor(context: Context) : super(context) {
        binding = QuavitroWaitingDotsViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = QuavitroWaitingDotsViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        binding = QuavitroWaitingDotsViewBinding.inflate(LayoutInflater.from(getContext()), this, true)
    }

    private var dot1Animator: ObjectAnimator? = null
    private var dot2Animator: ObjectAnimator? = null
    private var dot3Animator: ObjectAnimator? = null

    private var animatorSet: AnimatorSet? = null
    private var dotsAnimationIsRunning: Boolean = false

    fun getDotsAnimationIsRunning(): Boolean {
        return dotsAnimationIsRunning
    }

    fun startDotsAnimation() {
        val dot1 = binding.quavitroWaitingDot1
        val dot2 = binding.quavitroWaitingDot2
        val dot3 = binding.quavitroWaitingDot3

        dot1Animator = initDotAnimation(dot1, 0)
        // The delays stagger the dots by a third of the duration; with 200 ms, integer division
        // gives 66 ms for the second dot and 133 ms for the third.
        dot2Animator = initDotAnimation(dot2, VISITOR_TYPING_DOT_ANIMATION_DURATION / 3)
        dot3Animator = initDotAnimation(dot3, VISITOR_TYPING_DOT_ANIMATION_DURATION * 2 / 3)

        animatorSet = AnimatorSet()
        animatorSet?.let { animSet ->
            animSet.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Each dot moves for 400 ms (the duration plus one reversed repeat), so with
                    // the 133 ms delay of the last dot a cycle ends at 533 ms. The first cycle
                    // starts at once, and every later cycle waits 400 ms with the dots at rest.
                    animSet.startDelay = (VISITOR_TYPING_DOT_ANIMATION_DURATION * 2).toLong()
                    animSet.start()
                }
            })
            // The dot animators must exist before this point, because the set plays them as given.
            animSet.playTogether(dot1Animator, dot2Animator, dot3Animator)
            animSet.start()
        }

        dotsAnimationIsRunning = true
    }

    fun stopDotsAnimation() {
        animatorSet?.let { set ->
            // The listeners go first, so the end callback that cancel fires cannot restart the set.
            set.removeAllListeners()
            set.cancel()
        }

        dot1Animator?.let { animator ->
            animator.cancel()
            animator.removeAllListeners()
        }

        dot2Animator?.let { animator ->
            animator.cancel()
            animator.removeAllListeners()
        }

        dot3Animator?.let { animator ->
            animator.cancel()
            animator.removeAllListeners()
        }
        dotsAnimationIsRunning = false
    }

    private fun initDotAnimation(imageView: ImageView, startDelay: Int): ObjectAnimator {
        // Negative translationY moves the dot up, by up to 15 pixels.
        val upDown = PropertyValuesHolder.ofFloat(ImageView.TRANSLATION_Y, 0f, -15f)
        val staticTransform =
            PropertyValuesHolder.ofFloat(ImageView.TRANSLATION_Y, 0f)
        val animator = ObjectAnimator.ofPropertyValuesHolder(imageView, staticTransform, upDown)
        // One repeat in REVERSE mode plays the move up and then back down, so each run ends at the
        // offset it started from.
        animator.repeatCount = 1
        animator.repeatMode = ObjectAnimator.REVERSE
        animator.duration = VISITOR_TYPING_DOT_ANIMATION_DURATION.toLong()
        animator.startDelay = startDelay.toLong()

        return animator
    }

    companion object {
        private const val VISITOR_TYPING_DOT_ANIMATION_DURATION = 200
    }

    private val binding: QuavitroWaitingDotsViewBinding
}
