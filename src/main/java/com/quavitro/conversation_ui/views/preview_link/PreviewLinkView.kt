package com.quavitro.conversation_ui.views.preview_link

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.databinding.QuavitroPreviewLinkBinding
import com.quavitro.conversation_ui.models.PreviewLink
import com.quavitro.conversation_ui.models.PreviewLinkError
import com.quavitro.conversation_ui.models.PreviewLinkResult
import com.quavitro.conversation_ui.utils.Alignment
import com.quavitro.conversation_ui.utils.Position
import com.quavitro.conversation_ui.utils.loadBubbleBackground
import com.quavitro.conversation_ui.utils.setCorners

/**
 * A class to display a [FrameLayout] containing a title, a description and an illustration image for a given url.
 *
 * @constructor creates a new preview link view
 * @param context context object
 * @param attrs View attributes
 * @param defStyleAttr default style attributes
 */
class PreviewLinkView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), PreviewLinkRepository.PreviewLinkRepositoryListener {

    /**
     * The repository reports results back through this view, which implements its listener
     * interface.
     */
    private val previewLinkRepository = PreviewLinkRepository(this)

    /**
     * Inflated with attachToParent true, so the layout's views become children of this
     * FrameLayout.
     */
    private val binding = QuavitroPreviewLinkBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Loads a preview link for the given URL. The UI displays a loader in the meantime.
     * @param url The url to preview
     */
    fun load(url: String) {
        // The loader is shown and the content group hidden before the request, so the previous
        // url's preview is not visible while a new one loads.
        binding.quavitroPreviewLinkLoader.visibility = View.VISIBLE
        binding.quavitroPreviewLinkContentGroup.visibility = Group.GONE
        previewLinkRepository.getPreviewLink(url)
    }

    /**
     * Sets the [color] of the loader using a color filter
     */
    fun setLoaderColor(@ColorInt color: Int) {
        // BlendModeColorFilter only exists from API 29 (Q); older releases use the PorterDuff
        // overload with the same SRC_IN mode.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            binding.quavitroPreviewLinkLoader.indeterminateDrawable.colorFilter =
                    BlendModeColorFilter(color, BlendMode.SRC_IN)
        } else {
            binding.quavitroPreviewLinkLoader.indeterminateDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        }
    }

    override fun onPreviewLinkRetrieved(previewLinkResult: PreviewLinkResult) {
        binding.quavitroPreviewLinkLoader.visibility = View.GONE
        // Any other result type only hides the loader and leaves the content group as it was.
        if (previewLinkResult is PreviewLink) loadView(previewLinkResult)
        else if (previewLinkResult is PreviewLinkError) loadDefaultView(previewLinkResult)
    }

    private fun loadView(previewLink: PreviewLink) {
        binding.quavitroPreviewLinkTitle.text = previewLink.title
        binding.quavitroPreviewLinkDescription.text = previewLink.description
        // The same placeholder is shown while the image loads and when the request fails.
        val options = RequestOptions()
                .fitCenter()
                .placeholder(R.drawable.quavitro_image_placeholder)
                .error(R.drawable.quavitro_image_placeholder)

        Glide.with(context)
                .load(previewLink.imageUrl)
                .apply(options)
                .into(binding.quavitroPreviewLinkImage)

        binding.quavitroPreviewLinkContentGroup.visibility = Group.VISIBLE
        binding.quavitroPreviewLink.visibility = View.VISIBLE
    }

    private fun loadDefaultView(previewLinkError: PreviewLinkError) {
        // On error the title falls back to the url host, which is null when the url has no host
        // part.
        binding.quavitroPreviewLinkTitle.text = Uri.parse(previewLinkError.url).host
        binding.quavitroPreviewLinkDescription.text = ""
        // A pending image load for an earlier url is cancelled, so it cannot replace the placeholder.
        Glide.with(context).clear(binding.quavitroPreviewLinkImage)
        binding.quavitroPreviewLinkImage.setImageResource(R.drawable.quavitro_image_placeholder)

        binding.quavitroPreviewLinkContentGroup.visibility = Group.VISIBLE
        binding.quavitroPreviewLink.visibility = View.VISIBLE
    }

    /**
     * Updates a message view with a background and rounded corners corresponding to the [alignment]
     * and the vertical position
     */
    internal fun loadMessageBubbleView(
            alignment: Alignment,
            verticalPosition: Position,
            horizontalPosition: Position? = null
    ) {
        // The image gets the same alignment and positions as the bubble, so its corners follow the
        // bubble shape.
        binding.quavitroPreviewLink.apply {
            loadBubbleBackground(null, ContextCompat.getColor(context, R.color.quavitro_dividerColor), alignment, verticalPosition, horizontalPosition)
        }
        binding.quavitroPreviewLinkImage.apply {
            setCorners(alignment, verticalPosition, horizontalPosition, true)
        }
    }

    /**
     * The repository is released before the framework's own detach handling runs.
     */
    override fun onDetachedFromWindow() {
        previewLinkRepository.release()
        super.onDetachedFromWindow()
    }
}
