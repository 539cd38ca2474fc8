/*
 * Converts dp to pixels using the system screen density.
 */
package com.quavitro.conversation.sdk.utils

import android.content.res.Resources
import android.util.DisplayMetrics

internal fun convertDpToPx(dp: Float): Float {
    // E.g. 480 dpi / 160 gives 3, so 8 dp becomes 24 px.
    val density = Resources.getSystem().displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
    return dp * density
}
