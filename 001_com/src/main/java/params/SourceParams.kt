package params

import android.os.Bundle
import androidx.core.os.bundleOf

/** Where a page was opened from, as its intent extras carry it. */
object SourceParams {
    const val KEY = "source"

    fun createExtras(source: String): Bundle = bundleOf(KEY to source)
}
