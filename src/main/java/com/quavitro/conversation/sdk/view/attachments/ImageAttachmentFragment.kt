/*
 * Displays one image attachment, read from the fragment arguments, in a TouchImageView. When the
 * view reports a finished flick, the fragment finishes the host activity without animation. GIFs
 * and still images take separate Glide loading paths.
 */
package com.quavitro.conversation.sdk.view.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.quavitro.conversation.sdk.databinding.QuavitroAttachmentFragmentBinding
import com.quavitro.conversation.sdk.utils.isGif
import com.quavitro.conversation.sdk.view.conversation.TouchImageView
import com.quavitro.conversation_ui.models.MessageAttachment

internal class ImageAttachmentFragment : Fragment() {

    private lateinit var binding: QuavitroAttachmentFragmentBinding

    private var attachment: MessageAttachment.Image? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The attachment is read before the view exists so onViewCreated can use it. If the
        // arguments or the key are missing, it stays null and nothing is loaded.
        arguments?.let { attachment = it.getParcelable(ATTACHMENT_EXTRA) }

        binding = QuavitroAttachmentFragmentBinding.inflate(layoutInflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        attachment?.let {
            // The mime type picks the path: a GIF loads as an animated drawable with a cross-fade,
            // and the view is told it holds a GIF. Any other image loads as a bitmap with
            // animation turned off.
            val isGif = it.mimeType.isGif
            // Glide needs a context, so a detached fragment loads no image, though the flick
            // listener below is still set.
            context?.let { context ->
                if (isGif) {
                    binding.quavitroAttachmentImage.setIsGif(true)
                    Glide.with(context)
                        .asGif()
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .load(it.url)
                        .into(binding.quavitroAttachmentImage)
                } else {
                    Glide.with(context)
                        .asBitmap()
                        .apply(RequestOptions().dontAnimate())
                        .load(it.url)
                        .into(binding.quavitroAttachmentImage)
                }
            }
            binding.quavitroAttachmentImage.setOnFlickListener(object :
                TouchImageView.OnFlickableImageViewFlickListener {
                override fun onStartFlick() {}

                override fun onFinishFlick() {
                    activity?.let {
                        it.finish()
                        it.overridePendingTransition(0, 0)
                    }
                }
            })
        }
    }

    companion object {
        private const val TAG = "AttachmentFragment"
        internal const val ATTACHMENT_EXTRA = "$TAG.ATTACHMENT_EXTRA"
    }
}
