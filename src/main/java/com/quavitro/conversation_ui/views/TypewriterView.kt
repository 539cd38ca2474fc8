package com.quavitro.conversation_ui.views

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import java.util.LinkedList

/**
 * Simple view that mimics a typewriter
 */
internal class TypewriterView(context: Context, attributeSet: AttributeSet) : AppCompatTextView(context, attributeSet) {

    /**
     * Steps run strictly in FIFO order. Only the head step is active at a time, and each step
     * pulls the next one when it finishes.
     */
    private val runnableQueue = LinkedList<Repeater>()
    private var currentRepeater: Repeater? = null
    /**
     * True while a step is active, so type, delete and run only start the queue when it is idle.
     * Otherwise the new step waits for the current one to finish.
     */
    private var isRunning = false

    init {
        setBackgroundColor(Color.TRANSPARENT)
        // Multi-line input without autocomplete suggestions
        setRawInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
    }

    /**
     * Add the given text and animate the appearance at the given speed (default: 80ms)
     *
     * @param text [CharSequence] text to add
     * @param delay Long time in ms between each letter that is added to see an animation
     */
    @JvmOverloads
    fun type(text: CharSequence, delay: Long = TYPE_SPEED): TypewriterView {
        runnableQueue.add(TextAdder(text, delay, runNextRunnable))

        if (!isRunning) {
            runNext()
        }

        return this
    }

    /**
     * Delete the given text and animate the disappearance at the given speed (default: 50ms)
     *
     * @param text [CharSequence] text to remove
     * @param delay Long time in ms between each letter that is removed to see an animation
     */
    @JvmOverloads
    fun delete(text: CharSequence, delay: Long = DELETE_SPEED): TypewriterView {
        runnableQueue.add(TextRemover(text, delay, runNextRunnable))

        if (!isRunning) {
            runNext()
        }

        return this
    }

    /**
     * Run a runnable once the previously queued animations are done
     *
     * @param runnable [Runnable] the code to run
     */
    fun run(runnable: Runnable): TypewriterView {
        runnableQueue.add(TypeRunnable(runnable, runNextRunnable))

        if (!isRunning) {
            runNext()
        }

        return this
    }

    /**
     * Cancel all queued animations
     */
    fun cancelAnimations() {
        runnableQueue.clear()
        // isRunning is reset only when a step was ever started. The cancel flag makes the callback
        // that step already posted do nothing.
        currentRepeater?.let {
            it.cancel()
            isRunning = false
        }
    }

    private fun runNext() {
        isRunning = true
        // poll returns null on an empty queue, which ends the chain.
        val nextRunnable = runnableQueue.poll()

        if (nextRunnable == null) {
            isRunning = false
        } else {
            currentRepeater = nextRunnable
            nextRunnable.run()
        }
    }

    // Simple runnable that will call runNext
    private val runNextRunnable = Runnable {
        runNext()
    }

    // Abstract class for runnables because they are used in the same way
    abstract class Repeater(private val doneRunnable: Runnable, val delay: Long) : Runnable {

        var cancel = false

        // UI thread handler to make sure the code is run on the UI thread
        private var handler: Handler = Handler(Looper.getMainLooper())

        /**
         * Starts the next step first, then clears the flag so this instance can run again.
         */
        fun done() {
            doneRunnable.run()
            cancel = false
        }

        fun delayAndRepeat() {
            // One post per character. With a delay of 80, "hi" shows "h" at once and "i" after 80
            // ms, and the next step starts 80 ms after that.
            handler.postDelayed(this, delay)
        }

        fun cancel() {
            cancel = true
        }
    }

    // Text adding repeating runnable
    private inner class TextAdder(
        private var textToAdd: CharSequence,
        speed: Long,
        doneRunnable: Runnable
    ) : Repeater(doneRunnable, speed) {

        override fun run() {
            if (!cancel) {
                if (textToAdd.isEmpty()) {
                    done()
                } else {
                    val nextChar = textToAdd.first()
                    textToAdd = textToAdd.subSequence(1, textToAdd.length)
                    text = "$text$nextChar"
                    delayAndRepeat()
                }
            }
        }
    }

    // Text removing repeating runnable
    private inner class TextRemover(
        private var textToRemove: CharSequence,
        speed: Long,
        doneRunnable: Runnable
    ) : Repeater(doneRunnable, speed) {

        override fun run() {
            if (!cancel) {
                if (textToRemove.isEmpty()) {
                    done()
                } else {
                    // Removes from the end. The view's last character is dropped only when it
                    // matches; otherwise the view is left as is, but the delay still applies. With
                    // view text "hello", deleting "lo" leaves "hel".
                    val nextChar = textToRemove[textToRemove.length - 1]
                    textToRemove =
                        textToRemove.subSequence(0, textToRemove.length - 1)
                    val currentText = text

                    if (currentText.isNotEmpty() && currentText[currentText.length - 1] == nextChar) {
                        text = currentText.subSequence(0, currentText.length - 1)
                    }
                    delayAndRepeat()
                }
            }
        }
    }

    // Runnable executing custom code in the queue
    private inner class TypeRunnable(
        var runnable: Runnable,
        doneRunnable: Runnable
    ) : Repeater(doneRunnable, 0) {

        /**
         * No delay: the custom code runs and the next step starts within the same call.
         */
        override fun run() {
            if (!cancel) {
                runnable.run()
                done()
            }
        }
    }

    companion object {
        private const val TYPE_SPEED = 80L
        private const val DELETE_SPEED = 50L
    }
}
