package span

import android.graphics.Color
import android.text.style.ForegroundColorSpan

/** A mention of a channel in a comment being written: the [text] ("@name") it stands for, and the channel's [id]. */
class MentionSpan(val text: String, val id: String) : ForegroundColorSpan(Color.parseColor("#1565C0"))
