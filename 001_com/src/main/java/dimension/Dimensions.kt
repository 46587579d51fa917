package dimension

import android.content.Context

/** [dp] in pixels of [context]'s display. */
fun dipToPixels(context: Context, dp: Float): Float = dp * context.resources.displayMetrics.density
