/*
 * Draws an image clipped to a centered rectangle and lets the user drag it vertically, dismissing
 * it with a fling. setClipWidth and setClipHeight each shape one axis of mClipRect, which onDraw
 * applies before drawing. onTouchEvent first feeds every event to gestureDetector, whose
 * GestureListener moves translationY on scroll and, on a long enough fling, animates the view
 * off-screen while reporting start and finish to onFlickListener. On release or cancel the view
 * animates back to translationY 0 unless a flick is running.
 */
package com.quavitro.conversation.sdk.view.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import com.quavitro.conversation.sdk.utils.convertDpToPx
import kotlin.math.abs

class ClippedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    internal var onFlickListener: OnFlickableImageViewFlickListener? = null

    lateinit var gestureDetector: GestureDetector
    lateinit var gestureListener: GestureDetector.OnGestureListener
    /**
     * Starts empty, and each setter changes only one axis, so clipping takes effect only after
     * both setClipWidth and setClipHeight have run on a ready view.
     */
    private val mClipRect = Rect()
    private var previousPositionY = 0f
    /**
     * Sum of the dy values applied by onScroll since the last ACTION_DOWN; onFling compares it
     * against the flick threshold.
     */
    private var distance = 0f
    /**
     * Set by onFling before a dismiss animation and cleared in its end callback; while true,
     * snapBack does nothing.
     */
    internal var isFlying = false
    /**
     * Cleared by ACTION_POINTER_UP and restored on ACTION_UP or ACTION_CANCEL; while false,
     * onScroll and onFling return false without moving the view.
     */
    private var canScroll = true

    init {
        init()
    }

    private fun init() {
        gestureListener = getNewGestureListener()
        gestureDetector = GestureDetector(context, gestureListener, null, true)
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping is skipped when the rectangle is empty or the same size as the view.
        if (clip()) {
            canvas.clipRect(mClipRect)
        }
        super.onDraw(canvas)
    }

    private fun clip(): Boolean {
        return !mClipRect.isEmpty && !clipEqualsBounds()
    }

    /**
     * Only sizes are compared, not position.
     */
    private fun clipEqualsBounds(): Boolean {
        return mClipRect.width() == width && mClipRect.height() == height
    }

    /**
     * Centers the clip horizontally: for width 1000 and clipWidth 600, left = 200 and right = 800,
     * keeping the current top and bottom.
     */
    fun setClipWidth(clipWidth: Float) {
        if (!isReady()) {
            return
        }

        val left = Math.round((width - clipWidth) / 2)
        val top = mClipRect.top
        val right = Math.round(left + clipWidth)
        val bottom = mClipRect.bottom

        mClipRect.set(left, top, right, bottom)

        invalidate()
    }

    /**
     * Centers the clip vertically: for height 800 and clipHeight 400, top = 200 and bottom = 600,
     * keeping the current left and right.
     */
    fun setClipHeight(clipHeight: Float) {
        if (!isReady()) {
            return
        }

        val left = mClipRect.left
        val top = Math.round((height - clipHeight) / 2)
        val right = mClipRect.right
        val bottom = Math.round(top + clipHeight)

        mClipRect.set(left, top, right, bottom)

        invalidate()
    }

    /**
     * Without a drawable or before layout gives a size, both setters return without changing the
     * clip.
     */
    private fun isReady(): Boolean {
        return drawable != null && width > 0 && height > 0
    }

    private fun getNewGestureListener(): GestureDetector.OnGestureListener {
        return GestureListener()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The detector runs first, so on ACTION_UP onFling can set isFlying before snapBack checks
        // it.
        gestureDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> distance = 0f
            // Once a second pointer is lifted, dragging stays disabled until the gesture ends
            MotionEvent.ACTION_POINTER_UP -> canScroll = false
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                canScroll = true
                distance = 0f
                snapBack()
            }
        }
        // Returning true for every event, ACTION_DOWN included, keeps the rest of the gesture
        // coming to this view.
        return true
    }

    private fun snapBack() {
        if (isFlying) return
        ViewCompat.animate(this@ClippedImageView).translationY(0f).setDuration(SNAPBACK_ANIMATION_TIME)
    }

    fun setOnFlickListener(onFlickListener: ClippedImageView.OnFlickableImageViewFlickListener) {
        this.onFlickListener = onFlickListener
    }

    enum class Direction {
        UP, DOWN;

        companion object {
            @JvmStatic
            fun decide(dy: Float): Direction {
                return if (dy >= 0) {
                    UP
                } else {
                    DOWN
                }
            }
        }
    }

    interface OnFlickableImageViewFlickListener {
        fun onFinishFlick()
        fun onStartFlick()
    }

    inner class GestureListener : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent?, distanceX: Float, distanceY: Float): Boolean {
            if (!canScroll) return false
            if (e1 == null || e2 == null || e1.pointerCount > 1 || e2.pointerCount > 1) return false

            previousPositionY = e1.y
            // dy is measured from the y of e1 rather than from the previous scroll event.
            val dy = e2.y - previousPositionY
            distance += dy
            translationY += dy
            return true
        }

        override fun onFling(
            e1: MotionEvent?,
            e2: MotionEvent,
            velocityX: Float,
            velocityY: Float
        ): Boolean {
            if (!canScroll) return false
            // A fling dismisses only if the scrolled distance, in either direction, exceeds what
            // convertDpToPx returns for SCROLL_TO_FLICK_DISTANCE.
            if (abs(distance) > convertDpToPx(SCROLL_TO_FLICK_DISTANCE)) {
                // Twice the view's height, so a view 500 tall animates to translationY -1000 or
                // 1000.
                val finishPosition = (height * 2).toFloat()
                isFlying = true
                when (Direction.decide(-translationY)) {
                    Direction.UP -> {
                        onFlickListener?.onStartFlick()
                        ViewCompat.animate(this@ClippedImageView)
                            .translationY(-finishPosition)
                            .setDuration(DISMISS_ANIMATION_TIME)
                            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                                override fun onAnimationEnd(view: View?) {
                                    onFlickListener?.let {
                                        it.onFinishFlick()
                                        isFlying = false
                                    }
                                }
                            })
                    }
                    Direction.DOWN -> {
                        onFlickListener?.onStartFlick()
                        ViewCompat.animate(this@ClippedImageView)
                            .translationY(finishPosition)
                            .setDuration(DISMISS_ANIMATION_TIME)
                            .setListener(object : ViewPropertyAnimatorListenerAdapter() {
                                override fun onAnimationEnd(view: View?) {
                                    onFlickListener?.let {
                                        it.onFinishFlick()
                                        isFlying = false
                                    }
                                }
                            })
                    }
                }
                return true
            }
            // Short flings return false, leaving the release to snapBack in onTouchEvent.
            return false
        }

        override fun onLongPress(e: MotionEvent) {}
    }

    companion object {
        const val DISMISS_ANIMATION_TIME = 400L
        private const val SNAPBACK_ANIMATION_TIME = 500L
        const val SCROLL_TO_FLICK_DISTANCE = 200F
    }
}
