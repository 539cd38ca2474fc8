package com.quavitro.conversation.sdk.utils.extensions

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets

/**
 * Extension used to calculate width of the view airy
 * but minus the system bars that can be one at the bottom or the sides
 */
internal val Activity.screenWidth: Int
    get() {
        val width: Int
        // From API 30, system bar insets are subtracted even while the bars are hidden, because
        // visibility is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = windowManager.currentWindowMetrics
            val systemWindowInsets =
                    windowMetrics.windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())
            width = windowMetrics.bounds.width() - systemWindowInsets.left - systemWindowInsets.right
        } else {
            // Older APIs use the deprecated display width, with no inset subtraction here.
            val displayMetrics = DisplayMetrics()
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            width = displayMetrics.widthPixels
        }
        return width
    }
