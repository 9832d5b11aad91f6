/*
 * Reports screen width, height and navigation bar height in Compose Dp by dividing raw pixel
 * values from the system Resources by display density. For example, 1080 px at density 2.75 gives
 * about 392.7 dp. Each call reads the metrics again and caches nothing.
 */
package ua.bridera.sdk.utils

import android.content.res.Resources
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

object ScreenUtils {
    fun getScreenWidth(): Dp {
        val displayMetrics = Resources.getSystem().displayMetrics
        val widthDp = displayMetrics.widthPixels / displayMetrics.density
        return widthDp.dp
    }

    fun getScreenHeight(): Dp {
        val displayMetrics = Resources.getSystem().displayMetrics
        val heightDp = displayMetrics.heightPixels / displayMetrics.density
        return heightDp.dp
    }

    fun getNavigationBarHeight(): Dp {
        val resources = Resources.getSystem()
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")

        // When the system has no navigation_bar_height dimen the identifier is 0, so the result
        // falls back to 0 dp.
        return if (resourceId > 0) {
            val navigationBarHeightPx = resources.getDimensionPixelSize(resourceId)
            val density = resources.displayMetrics.density
            (navigationBarHeightPx / density).dp
        } else {
            0.dp
        }
    }
}
