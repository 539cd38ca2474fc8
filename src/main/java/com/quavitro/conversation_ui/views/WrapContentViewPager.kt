package com.quavitro.conversation_ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import kotlin.math.max

/**
 * ViewPager whose height wraps its tallest page instead of filling the parent.
 */
internal class WrapContentViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Pages are as wide as the pager minus its side paddings, so they are measured at that
        // width with an unbounded height.
        val pageWidthSpec = MeasureSpec.makeMeasureSpec(
            MeasureSpec.getSize(widthMeasureSpec) - paddingLeft - paddingRight,
            MeasureSpec.EXACTLY
        )
        var height = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.measure(pageWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            height = max(height, child.measuredHeight)
        }
        // Without pages the given spec is kept.
        val heightSpec = if (height > 0) {
            MeasureSpec.makeMeasureSpec(height + paddingTop + paddingBottom, MeasureSpec.EXACTLY)
        } else {
            heightMeasureSpec
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
