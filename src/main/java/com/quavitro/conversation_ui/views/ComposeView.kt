/*
 * Wraps an inflated layout holding a text field and send, translate, image and file buttons, and
 * forwards user actions to optional listener interfaces. Typed text goes through a TextWatcher
 * that masks card-number-shaped digit runs before the text-changed listener sees it, and getText
 * applies the same masking before the send and translate listeners receive text. Each edit calls
 * reloadComposeViewState, which shows or hides the send button, the hint and the translate button
 * only when the field switches between empty and non-empty, animating through a ConstraintSet and
 * AutoTransition. The watcher and click handlers are wired on attach; detach removes the watcher
 * and drops the text and send listeners. Instance state is saved as one Bundle holding child
 * states and four flags, and the dispatch overrides keep children out of the window's shared state
 * container.
 */
package com.quavitro.conversation_ui.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.children
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager

import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.databinding.QuavitroComposeViewBinding

/**
 * The view composed of an [EditText] to enter a new message
 */
class ComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Bundle keys used by onSaveInstanceState and onRestoreInstanceState, plus the mask text for
     * card numbers.
     */
    companion object {

        private const val IS_TRANSLATION_ACTIVATED = "ComposeView.IS_TRANSLATION_ACTIVATED"
        private const val IS_IMAGE_BUTTON_VISIBLE = "ComposeView.IS_IMAGE_BUTTON_VISIBLE"
        private const val IS_FILE_BUTTON_VISIBLE = "ComposeView.IS_FILE_BUTTON_VISIBLE"
        private const val IS_SEND_BUTTON_ENABLED = "ComposeView.IS_SEND_BUTTON_ENABLED"
        private const val SUPER_STATE = "ComposeView.SUPER_STATE"
        private const val SPARSE_STATE = "ComposeView.SPARSE_STATE"
        /**
         * Each regex match is replaced as a whole by this string, whatever the separators. For
         * example, "4539 1488 0343 6467" becomes "xxxx-xxxx-xxxx-xxxx".
         */
        private const val CREDIT_CARD_NUMBER_REPLACEMENT = "xxxx-xxxx-xxxx-xxxx"

        // Matches card numbers, optionally grouped with spaces or dashes
        private val CREDIT_CARD_NUMBER_REGEXP =
            (("""\b(3[47]\d{2}([ -]?)""" +
                    """(?!(\d)\3{5}|123456|234567|345678)\d{6}\2""" +
                    """(?!(\d)\4{4})\d{5}""" +
                    """|""" + // or
                    """((4\d|5[1-5]|65)\d{2}|6011)([ -]?)""" +
                    """(?!(\d)\8{3}|1234|3456|5678)""" +
                    """\d{4}\7(?!(\d)\9{3})\d{4}\7\d{4})""" +
                    """\b""")).toRegex()

        private const val TAG = "ComposeView"
    }

    /**
     * Emptiness of the text when reloadComposeViewState last acted, so it only reacts when the
     * state flips. If the text is empty on the first attach, nothing is applied and the layout's
     * own initial hint and send-button visibility stay in place.
     */
    private var hadText: Boolean = false
    /**
     * Stays null until the first animated change. After that it tells reloadComposeViewState to
     * end running transitions before starting a new one.
     */
    private var currentTransition: AutoTransition? = null

    /**
     * The click lambdas and the watcher read these fields when events happen, so a setter takes
     * effect right away without rewiring.
     */
    private var textChangedListener: TextChangedListener? = null
    private var sendButtonClickListener: SendButtonClickListener? = null
    private var translateButtonClickListener: TranslateButtonClickListener? = null
    private var imageButtonClickListener: ImageButtonClickListener? = null
    private var fileButtonClickListener: FileButtonClickListener? = null

    /**
     * Indicates if the translation button is displayed or not
     * Default value is false
     */
    var isTranslationActivated: Boolean = false
        set(value) {
            field = value
            // reloadComposeViewState sets this button's visibility again whenever the text flips
            // between empty and non-empty, so this value can be overridden later.
            binding.quavitroTranslateButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Indicates if the image button is displayed or not
     * Default value is true
     */
    var isImageButtonVisible: Boolean = true
        set(value) {
            field = value
            binding.quavitroImageButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Indicates if the file button is displayed or not
     * Default value is true
     */
    var isFileButtonVisible: Boolean = true
        set(value) {
            field = value
            binding.quavitroFileButton.visibility = if (value) View.VISIBLE else View.GONE
        }

    /**
     * Indicates if the send button is enabled or not
     * Default value is true
     */
    var isSendButtonEnabled: Boolean = true
        set(value) {
            field = value
            // Disabling the button also makes the StateListDrawable built in setSendButtonColor
            // show its disabled layer.
            binding.quavitroSendButton.isEnabled = value
        }

    /**
     * The layout is inflated with attachToParent set to true, so its views become children of this
     * FrameLayout. Those children are the ones saveChildViewStates walks.
     */
    internal val binding = QuavitroComposeViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Added at each attach and removed at each detach, so one keystroke is reported once. The
     * listener gets the text with card numbers masked.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // The layout is updated before the listener is told, so the send button's visibility
            // already matches the new text when the callback runs.
            reloadComposeViewState()
            // Unlike getText, this text is masked but not trimmed, so the listener sees leading
            // and trailing whitespace.
            textChangedListener?.onTextChanged(CREDIT_CARD_NUMBER_REGEXP.replace(s?.toString().orEmpty(), CREDIT_CARD_NUMBER_REPLACEMENT))
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with the removal in onDetachedFromWindow, so repeated attach and detach cycles
        // never stack watchers.
        binding.quavitroComposeEdit.addTextChangedListener(textWatcher)

        binding.quavitroSendButton.setOnClickListener {
            sendButtonClickListener?.onSendButtonClicked(getText())
            // Clearing fires afterTextChanged. That hides the send button, restores the hint and
            // reports an empty string to the text listener.
            clearText()
        }

        binding.quavitroTranslateButton.setOnClickListener {
            translateButtonClickListener?.onTranslateButtonClicked(getText())
        }

        binding.quavitroImageButton.setOnClickListener {
            imageButtonClickListener?.onImageButtonClicked()
        }

        binding.quavitroFileButton.setOnClickListener {
            fileButtonClickListener?.onFileButtonClicked()
        }

        // Syncs the layout without animation, for example after text was set or restored while the
        // view was detached.
        reloadComposeViewState(withAnimation = false)
    }

    override fun onDetachedFromWindow() {
        // Finishes any running animation so it does not keep working on a layout that has left the
        // window.
        TransitionManager.endTransitions(binding.quavitroComposeViewLayout)
        binding.quavitroComposeEdit.removeTextChangedListener(textWatcher)
        // Only the text and send listeners are dropped. The translate, image and file listeners
        // survive detach, but text and send must be set again after a reattach.
        textChangedListener = null
        sendButtonClickListener = null
        super.onDetachedFromWindow()
    }

    /**
     * Returns the text entered by the user
     */
    fun getText(): String {
        // Masking happens before trimming, so text made only of whitespace returns "".
        // reloadComposeViewState then treats it as empty.
        return CREDIT_CARD_NUMBER_REGEXP
            .replace(binding.quavitroComposeEdit.text.toString(), CREDIT_CARD_NUMBER_REPLACEMENT)
            .trim()
    }

    /**
     * Clear text enter by the user
     */
    fun clearText() {
        // When the view is attached, this triggers the watcher and so the layout update and the
        // text listener.
        binding.quavitroComposeEdit.text.clear()
    }

    /**
     * Set the text of the [EditText] of the [ComposeView] with text entered by the user
     */
    fun setText(text: CharSequence) {
        // Like clearText, this goes through the watcher when attached, so the send button follows
        // the new text.
        binding.quavitroComposeEdit.setText(text)
    }

    /**
     * Set the selection of the [EditText]'s cursor
     */
    fun setSelection(index: Int) {
        // EditText throws IndexOutOfBoundsException if index is negative or larger than the
        // current text length.
        binding.quavitroComposeEdit.setSelection(index)
    }

    /**
     * Set the typeface of the [EditText]
     */
    fun setTypeFace(typeface: Typeface?) {
        binding.quavitroComposeEdit.typeface = typeface
    }

    /**
     * Set the color of the send button
     */
    fun setSendButtonColor(color: Int) {
        // The default and disabled looks are separate LayerDrawables. Only the background layer of
        // each is recolored; other layers keep their own colors.
        val defaultDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.quavitro_compose_send_button_default
        ) as LayerDrawable
        defaultDrawable
            .findDrawableByLayerId(R.id.quavitro_compose_send_button_default_background)
            .let { it as GradientDrawable }
            .setColor(color)

        // Alpha 128 is about half opacity. For example, 0xFF2196F3 becomes 0x802196F3.
        val disabledColor = ColorUtils.setAlphaComponent(color, 128)
        val disabledDrawable = ContextCompat.getDrawable(
            context,
            R.drawable.quavitro_compose_send_button_disabled
        ) as LayerDrawable
        disabledDrawable
            .findDrawableByLayerId(R.id.quavitro_compose_send_button_disabled_background)
            .let { it as GradientDrawable }
            .setColor(disabledColor)

        val stateListDrawable = StateListDrawable()
        // StateListDrawable uses the first entry that matches, so the not-enabled entry must come
        // first. The empty state array matches everything and acts as the fallback; listed first,
        // it would always win.
        stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), disabledDrawable)
        stateListDrawable.addState(intArrayOf(), defaultDrawable)

        binding.quavitroSendButton.setImageDrawable(stateListDrawable)
    }

    /**
     * Does nothing unless the masked, trimmed text changed between empty and non-empty. It edits a
     * clone of the current constraints so that only the send button's visibility changes.
     */
    private fun reloadComposeViewState(withAnimation: Boolean = true) {
        val hasText = getText().isNotEmpty()
        if (hasText != hadText) {
            hadText = hasText
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.quavitroComposeViewLayout)
            if (hasText) {
                binding.quavitroComposeEdit.hint = ""
                constraintSet.setVisibility(R.id.quavitro_send_button, View.VISIBLE)
            } else {
                // With no text the hint comes back from resources; with text it is cleared.
                binding.quavitroComposeEdit.setHint(R.string.quavitro_conversation_compose_hint)
                constraintSet.setVisibility(R.id.quavitro_send_button, View.GONE)
            }
            if (withAnimation) {
                if (currentTransition != null) {
                    // Ends the previous animation so two transitions never run on the layout at
                    // once.
                    TransitionManager.endTransitions(binding.quavitroComposeViewLayout)
                }
                currentTransition = AutoTransition().apply {
                    duration = 150
                }
                // Each listener captures hasText from this call. With text, the translate button
                // appears once the send button has finished animating in; when text is cleared, it
                // disappears as the animation starts.
                if (isTranslationActivated) {
                    currentTransition?.addListener(object : Transition.TransitionListener {
                        override fun onTransitionEnd(transition: Transition) {
                            if (hasText) {
                                binding.quavitroTranslateButton.visibility = View.VISIBLE
                            }
                        }

                        override fun onTransitionStart(transition: Transition) {
                            if (!hasText) {
                                binding.quavitroTranslateButton.visibility = View.GONE
                            }
                        }

                        override fun onTransitionResume(transition: Transition) {}
                        override fun onTransitionPause(transition: Transition) {}
                        override fun onTransitionCancel(transition: Transition) {}
                    })
                } else {
                    // With translation off, the button is hidden at once and takes no part in the
                    // animation.
                    binding.quavitroTranslateButton.visibility = View.GONE
                }
                // This must run before applyTo, because the transition records the layout at this
                // point and animates the changes applied afterwards.
                TransitionManager.beginDelayedTransition(
                    binding.quavitroComposeViewLayout,
                    currentTransition
                )
            } else {
                // Without animation, the translate button follows only isTranslationActivated, not
                // whether there is text.
                binding.quavitroTranslateButton.visibility =
                    if (isTranslationActivated) View.VISIBLE else View.GONE
            }
            constraintSet.applyTo(binding.quavitroComposeViewLayout)
        }
    }

    fun getTextChangedListener(): TextChangedListener? {
        return textChangedListener
    }

    /**
     * Passing null stops notifications. The watcher checks this field on every change.
     */
    fun setTextChangedListener(textChangedListener: TextChangedListener?) {
        this.textChangedListener = textChangedListener
    }

    fun getSendButtonClickListener(): SendButtonClickListener? {
        return sendButtonClickListener
    }

    fun setSendButtonClickListener(sendButtonClickListener: SendButtonClickListener?) {
        this.sendButtonClickListener = sendButtonClickListener
    }

    fun getTranslateButtonClickListener(): TranslateButtonClickListener? {
        return translateButtonClickListener
    }

    fun setTranslateButtonClickListener(translateButtonClickListener: TranslateButtonClickListener?) {
        this.translateButtonClickListener = translateButtonClickListener
    }

    fun getImageButtonClickListener(): ImageButtonClickListener? {
        return imageButtonClickListener
    }

    fun setImageButtonClickListener(imageButtonClickListener: ImageButtonClickListener?) {
        this.imageButtonClickListener = imageButtonClickListener
    }

    fun getFileButtonClickListener(): FileButtonClickListener? {
        return fileButtonClickListener
    }

    fun setFileButtonClickListener(fileButtonClickListener: FileButtonClickListener?) {
        this.fileButtonClickListener = fileButtonClickListener
    }

    /**
     * Wraps the super state, this view's own child states and the four flags in one Bundle, which
     * onRestoreInstanceState unpacks.
     */
    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState())
        bundle.putSparseParcelableArray(SPARSE_STATE, saveChildViewStates(this))
        bundle.putBoolean(IS_TRANSLATION_ACTIVATED, isTranslationActivated)
        bundle.putBoolean(IS_IMAGE_BUTTON_VISIBLE, isImageButtonVisible)
        bundle.putBoolean(IS_FILE_BUTTON_VISIBLE, isFileButtonVisible)
        bundle.putBoolean(IS_SEND_BUTTON_ENABLED, isSendButtonEnabled)
        return bundle
    }

    /**
     * saveHierarchyState stores each child's state in the shared array, keyed by view ID. Keeping
     * this array inside the view's own Bundle stops children from clashing with same-ID views
     * elsewhere in the window.
     */
    private fun saveChildViewStates(parentView: ViewGroup): SparseArray<Parcelable?> {
        val childViewStates = SparseArray<Parcelable?>()
        for (child in parentView.children) {
            child.saveHierarchyState(childViewStates)
        }
        return childViewStates
    }

    private fun restoreChildViewStates(
        parentView: ViewGroup,
        parcelableArray: SparseArray<Parcelable?>?
    ) {
        for (child in parentView.children) {
            // Each child looks up its state by its own view ID in the array saved earlier.
            child.restoreHierarchyState(parcelableArray)
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        var newState = state
        // Any state that is not a Bundle is passed straight to the superclass.
        if (newState is Bundle) {
            val sparseParcelableArray = newState.getSparseParcelableArray<Parcelable?>(SPARSE_STATE)
            if (sparseParcelableArray != null) {
                restoreChildViewStates(this, sparseParcelableArray)
            }
            isTranslationActivated = newState.getBoolean(IS_TRANSLATION_ACTIVATED, false)
            // A missing key restores false here, even though the property defaults are true for
            // the image, file and send flags.
            isImageButtonVisible = newState.getBoolean(IS_IMAGE_BUTTON_VISIBLE, false)
            isFileButtonVisible = newState.getBoolean(IS_FILE_BUTTON_VISIBLE, false)
            isSendButtonEnabled = newState.getBoolean(IS_SEND_BUTTON_ENABLED, false)
            // Unwraps the FrameLayout state so the superclass gets the Parcelable it produced
            // itself.
            newState = newState.getParcelable(SUPER_STATE)
        }
        super.onRestoreInstanceState(newState)
    }

    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) {
        // Only this view's onSaveInstanceState writes into the window's container. Children are
        // saved in the Bundle instead, so two ComposeViews whose children share IDs do not
        // overwrite each other.
        dispatchFreezeSelfOnly(container)
    }

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) {
        // Mirrors dispatchSaveInstanceState: children are restored from the Bundle in
        // onRestoreInstanceState, not from the shared container.
        dispatchThawSelfOnly(container)
    }

    /**
     * Listener triggered when the user change the text entered
     */
    interface TextChangedListener {
        /**
         * Called when the text has changed
         */
        fun onTextChanged(text: String)
    }

    /**
     * Listener triggered when the user click on send button
     */
    interface SendButtonClickListener {
        /**
         * Called when the send button is clicked with the text entered by the user
         */
        fun onSendButtonClicked(text: String)
    }

    /**
     * Listener triggered when the user click on translate button
     */
    interface TranslateButtonClickListener {
        /**
         * Called when the translate button is clicked with the text entered by the user
         */
        fun onTranslateButtonClicked(text: String)
    }

    /**
     * Listener triggered when the user click on add image button
     */
    interface ImageButtonClickListener {
        /**
         * Called when the image button is clicked
         */
        fun onImageButtonClicked()
    }

    /**
     * Listener triggered when the user click on add file button
     */
    interface FileButtonClickListener {
        /**
         * Called when the file button is clicked
         */
        fun onFileButtonClicked()
    }
}
