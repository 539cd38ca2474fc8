/*
 * Shapes chat message bubbles and formats message dates. Callers pass a bubble's side and its
 * vertical position in a run of messages, and optionally its horizontal position in a row.
 * getRadius turns these into four corner radii by combining the getVerticalRadius and
 * getHorizontalRadius tables, which are built from two dimension resources. Those radii feed
 * either a GradientDrawable background, optionally wrapped in a StateListDrawable for pressed,
 * selected and activated states, or the shape model of a ShapeableImageView. getFormattedDate
 * stands apart and returns the day in bold followed by the time.
 */
package com.quavitro.conversation_ui.utils

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.SpannableString
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.View
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.quavitro.conversation.sdk.R
import com.quavitro.conversation_ui.extensions.isToday
import com.quavitro.conversation_ui.extensions.isYesterday
import java.util.Date

/**
 * Load background drawable to display message bubble.
 */
internal fun View.loadBubbleBackground(backgroundColorInt: Int?, strokeColorInt: Int?, alignment: Alignment, verticalPosition: Position, horizontalPosition: Position? = null, applyRadiusOnlyOnTop: Boolean = false) {
    // Sets one drawable, so the bubble looks the same in every view state; a null background color
    // leaves the fill unset and a null stroke color draws no border.
    background = getBubbleBackground(backgroundColorInt, strokeColorInt, alignment, verticalPosition, horizontalPosition, applyRadiusOnlyOnTop)
}

/**
 * Load background drawable to display message bubble.
 */
internal fun View.loadBubbleBackground(defaultBackgroundColorInt: Int, selectedBackgroundColorInt: Int, strokeColorInt: Int?, alignment: Alignment, verticalPosition: Position, horizontalPosition: Position? = null, applyRadiusOnlyOnTop: Boolean = false) {
    // Both drawables share the same corner radii and stroke and differ only in fill color.
    val defaultBubble = getBubbleBackground(defaultBackgroundColorInt, strokeColorInt, alignment, verticalPosition, horizontalPosition, applyRadiusOnlyOnTop)
    val selectedBubble = getBubbleBackground(selectedBackgroundColorInt, strokeColorInt, alignment, verticalPosition, horizontalPosition, applyRadiusOnlyOnTop)
    // StateListDrawable uses the first entry whose states all match, so the catch-all default must
    // be added last; if it were added first it would win every time and the selected color would
    // never show.
    val stateDrawable = StateListDrawable().apply {
        addState(intArrayOf(android.R.attr.state_pressed), selectedBubble)
        addState(intArrayOf(android.R.attr.state_selected), selectedBubble)
        addState(intArrayOf(android.R.attr.state_activated), selectedBubble)
        // An empty state set matches any state.
        addState(intArrayOf(), defaultBubble)
    }
    background = stateDrawable
}

/**
 * Generate background drawable to display message bubble.
 */
private fun View.getBubbleBackground(backgroundColorInt: Int?, strokeColorInt: Int?, alignment: Alignment, verticalPosition: Position, horizontalPosition: Position? = null, applyRadiusOnlyOnTop: Boolean = false): Drawable {
    // The cornerRadii array set below holds an x and y radius per corner in the order top-left,
    // top-right, bottom-right, bottom-left, so each radius appears twice; with
    // applyRadiusOnlyOnTop the last four values are 0, giving square bottom corners.
    val defaultBubbleBackground = GradientDrawable().apply {
        shape = GradientDrawable.RECTANGLE
        // Set bubble stroke if needed.
        strokeColorInt?.also { strokeColor ->
            setStroke(context.resources.getDimensionPixelSize(R.dimen.quavitro_common_stroke_width), strokeColor)
        }
        // Set bubble color.
        backgroundColorInt?.also { backgroundColor -> setColor(backgroundColor) }
    }
    // Set corner shapes.
    val radius = getRadius(context, alignment, verticalPosition, horizontalPosition, applyRadiusOnlyOnTop)
    (defaultBubbleBackground.mutate() as GradientDrawable).cornerRadii = floatArrayOf(
        radius.topLeftRadius.toFloat(),
        radius.topLeftRadius.toFloat(),
        radius.topRightRadius.toFloat(),
        radius.topRightRadius.toFloat(),
        if (applyRadiusOnlyOnTop) 0F else radius.bottomRightRadius.toFloat(),
        if (applyRadiusOnlyOnTop) 0F else radius.bottomRightRadius.toFloat(),
        if (applyRadiusOnlyOnTop) 0F else radius.bottomLeftRadius.toFloat(),
        if (applyRadiusOnlyOnTop) 0F else radius.bottomLeftRadius.toFloat()
    )
    // Return bubble background.
    return defaultBubbleBackground
}

/**
 * Get the horizontal position of an item in a group of the given size.
 */
internal fun getHorizontalPosition(position: Int, count: Int): Position = when {
    // For count 3, positions 0, 1 and 2 map to START, MIDDLE and END; for count 1, position 0
    // gives ALONE.
    position == 0 && count == 1 -> Position.ALONE
    position == 0 && count > 1 -> Position.START
    // position > 0 keeps a single item out of this branch; any other input, such as position 0
    // with count 0 or a position past the end, falls through to MIDDLE.
    position > 0 && position == count - 1 -> Position.END
    else -> Position.MIDDLE
}

/**
 * Get radius shapes for background.
 * If a horizontal position is given, change bubble radius shapes to be a combination of both horizontal and vertical corner shapes.
 */
private fun getRadius(context: Context, alignment: Alignment, verticalPosition: Position, horizontalPosition: Position? = null, applyRadiusOnlyOnTop: Boolean = false): Radius {
    // Retrieve dimensions for corner shapes.
    val smallRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_message_bubble_small_radius)
    // Both radii are whole pixel sizes from dimension resources, and the checks below compare
    // corner values against smallRadius by value.
    val largeRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_message_bubble_large_radius)
    // Compute vertical radius.
    val verticalRadius = getVerticalRadius(context, alignment, verticalPosition)
    // Build background radius shape for the bubble view.
    return horizontalPosition?.let {
        // Compute horizontal radius.
        val horizontalRadius = getHorizontalRadius(context, horizontalPosition)
        // A corner is large only when neither the horizontal nor the vertical table gives small
        // for it. For example, vertical large with horizontal small gives small, and both large
        // gives large. Bottom corners become 0 when applyRadiusOnlyOnTop is set.
        Radius(
            topLeftRadius = if (horizontalRadius.topLeftRadius != smallRadius && verticalRadius.topLeftRadius != smallRadius) largeRadius else smallRadius,
            topRightRadius = if (horizontalRadius.topRightRadius != smallRadius && verticalRadius.topRightRadius != smallRadius) largeRadius else smallRadius,
            bottomLeftRadius = if (applyRadiusOnlyOnTop) 0 else if (horizontalRadius.bottomLeftRadius != smallRadius && verticalRadius.bottomLeftRadius != smallRadius) largeRadius else smallRadius,
            bottomRightRadius = if (applyRadiusOnlyOnTop) 0 else if (horizontalRadius.bottomRightRadius != smallRadius && verticalRadius.bottomRightRadius != smallRadius) largeRadius else smallRadius
        )
    } ?: Radius(
        topLeftRadius = verticalRadius.topLeftRadius,
        topRightRadius = verticalRadius.topRightRadius,
        bottomLeftRadius = if (applyRadiusOnlyOnTop) 0 else verticalRadius.bottomLeftRadius,
        bottomRightRadius = if (applyRadiusOnlyOnTop) 0 else verticalRadius.bottomRightRadius
    )
}

/**
 * Get horizontal radius shapes for background.
 */
private fun getHorizontalRadius(context: Context, horizontalPosition: Position): Radius {
    // Reads the same dimension resources as getRadius, which depends on this because it compares
    // these values with its own smallRadius.
    val smallRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_message_bubble_small_radius)
    val largeRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_message_bubble_large_radius)
    // This is an exhaustive when over Position, so a new constant must get a case here or the code
    // stops compiling.
    return when (horizontalPosition) {
        // ALONE makes every corner large and MIDDLE makes every corner small; START and END mirror
        // each other, each with two large and two small corners.
        Position.ALONE -> Radius(largeRadius, largeRadius, largeRadius, largeRadius)
        Position.START -> Radius(largeRadius, smallRadius, largeRadius, smallRadius)
        Position.MIDDLE -> Radius(smallRadius, smallRadius, smallRadius, smallRadius)
        Position.END -> Radius(smallRadius, largeRadius, smallRadius, largeRadius)
    }
}

/**
 * Get vertical radius shapes for background.
 */
private fun getVerticalRadius(context: Context, alignment: Alignment, verticalPosition: Position): Radius {
    val smallRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_message_bubble_small_radius)
    val largeRadius = context.resources.getDimensionPixelSize(R.dimen.quavitro_message_bubble_large_radius)
    // The LEFT and RIGHT tables mirror each other: ALONE is fully large, START and END each shrink
    // one corner, and MIDDLE shrinks two.
    return when (alignment) {
        Alignment.LEFT -> when (verticalPosition) {
            Position.ALONE -> Radius(largeRadius, largeRadius, largeRadius, largeRadius)
            Position.START -> Radius(largeRadius, largeRadius, smallRadius, largeRadius)
            Position.MIDDLE -> Radius(smallRadius, largeRadius, smallRadius, largeRadius)
            Position.END -> Radius(smallRadius, largeRadius, largeRadius, largeRadius)
        }
        Alignment.RIGHT -> when (verticalPosition) {
            Position.ALONE -> Radius(largeRadius, largeRadius, largeRadius, largeRadius)
            Position.START -> Radius(largeRadius, largeRadius, largeRadius, smallRadius)
            Position.MIDDLE -> Radius(largeRadius, smallRadius, largeRadius, smallRadius)
            Position.END -> Radius(largeRadius, smallRadius, largeRadius, largeRadius)
        }
    }
}

/**
 * Set rounded corners on a ShapeableImageView.
 */
internal fun ShapeableImageView.setCorners(alignment: Alignment, verticalPosition: Position, horizontalPosition: Position? = null, applyRadiusOnlyOnTop: Boolean = false) {
    // Set radius shapes for the corners.
    val radius = getRadius(context, alignment, verticalPosition, horizontalPosition, applyRadiusOnlyOnTop)
    // Set shape appearance model.
    shapeAppearanceModel = shapeAppearanceModel.toBuilder()
        .setTopLeftCorner(CornerFamily.ROUNDED, radius.topLeftRadius.toFloat())
        .setTopRightCorner(CornerFamily.ROUNDED, radius.topRightRadius.toFloat())
        .setBottomLeftCorner(CornerFamily.ROUNDED, radius.bottomLeftRadius.toFloat())
        .setBottomRightCorner(CornerFamily.ROUNDED, radius.bottomRightRadius.toFloat())
        .build()
}

/**
 * Format text to display date of a message.
 */
internal fun getFormattedDate(context: Context, date: Date): SpannableString {
    // FORMAT_SHOW_TIME follows the device's 12 or 24 hour setting, read through the context.
    val time = DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_TIME)
    // For today or yesterday, a relative span with day resolution gives a word such as Today or
    // Yesterday in the device language; other dates get a formatted date instead.
    val day = if (date.isToday() || date.isYesterday()) DateUtils.getRelativeTimeSpanString(date.time, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS, DateUtils.FORMAT_SHOW_DATE).toString()
    else DateUtils.formatDateTime(context, date.time, DateUtils.FORMAT_SHOW_DATE)
    // The day must come first: the bold span below covers indices 0 to day.length, so swapping
    // the order would bold the wrong text.
    val dateString = String.format("%s %s", day, time)
    val spannableString = SpannableString(dateString)
    // Bolds only the day prefix, for example Yesterday in "Yesterday 9:41 AM".
    spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, day.length, 0)
    return spannableString
}
