package com.quavitro.conversation_ui.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import androidx.annotation.ColorInt
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.util.Util
import java.security.MessageDigest
import java.nio.ByteBuffer

/**
 * Define a transformation to add rounded corners.
 */
internal class RoundedTransformation(
    val radius: Int,
    val margin: Int,
    @ColorInt val color: Int = Color.TRANSPARENT
) : BitmapTransformation() {

    companion object {
        /**
         * ID and its bytes start the disk cache key, so they must stay stable across runs for
         * cached bitmaps to be reused.
         */
        private val ID = RoundedTransformation::class.java.name
        private val ID_BYTES = ID.toByteArray(BitmapTransformation.CHARSET)
    }

    override fun transform(pool: BitmapPool, source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Create paint with a bitmap shader using the bitmap as source.
        val paint = Paint().apply {
            isAntiAlias = true
            shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // Create an output bitmap with the same dimensions as the source.
        val output = pool.get(source.width, source.height, Bitmap.Config.ARGB_8888)

        // Create a canvas to paint and draw together the rounded corners (where the bitmap will clip) and the image in the output bitmap.
        val canvas = Canvas(output).apply {
            // Add stroke on source bitmap if needed.
            if (color != Color.TRANSPARENT) {
                // Add a first rounded rectangular stroke as outer edge, using 2 rectangles with one being bigger to create a real edge with anti aliasing.
                // Create a first paint with the stroke color.
                val strokePaint = Paint().apply {
                    this.color = this@RoundedTransformation.color
                    isAntiAlias = true
                }
                // Draw a rectangle filled with the stroke color at the full source size.
                drawRoundRect(RectF(0.0f, 0.0f, source.width.toFloat(), source.height.toFloat()), radius.toFloat(), radius.toFloat(), strokePaint)
                // Create a second paint with a white background color.
                val whitePaint = Paint().apply {
                    color = Color.WHITE
                    isAntiAlias = true
                }
                // Draw a white rectangle reduced by the stroke dimensions to get the stroke effect on the image edge.
                drawRoundRect(
                    RectF(margin.toFloat(), margin.toFloat(), (source.width - margin).toFloat(), (source.height - margin).toFloat()),
                    radius.toFloat(), radius.toFloat(), whitePaint
                )
            }
            // Draw the final bitmap again with the dimensions reduced by the stroke dimensions.
            // It will have the stroke effect around the edge and the image inside will be clipped on this path.
            drawRoundRect(
                RectF(margin.toFloat(), margin.toFloat(), (source.width - margin).toFloat(), (source.height - margin).toFloat()),
                radius.toFloat(), radius.toFloat(), paint
            )
        }
        // Return transformed bitmap with stroke and rounded corners.
        return output
    }

    /**
     * Every field compared in equals is fed to the digest; leaving one out would let different
     * transformations share cached bitmaps.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.apply {
            update(ID_BYTES)
            update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(radius).array())
            update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(margin).array())
            update(ByteBuffer.allocate(Int.SIZE_BYTES).putInt(color).array())
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is RoundedTransformation) radius == other.radius && margin == other.margin && color == other.color else false
    }

    /**
     * Combines the same fields as equals, so equal transformations hash alike.
     */
    override fun hashCode(): Int {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius, Util.hashCode(margin, Util.hashCode(color))))
    }
}
