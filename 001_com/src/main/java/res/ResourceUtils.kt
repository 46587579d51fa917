package res

import android.os.Bundle
import base.BasePromptDialog

/** The arguments of a prompt: its title, text and buttons' strings; a null button is left out. */
object ResourceUtils {
    fun createArgs(titleId: Int, contentId: Int, positiveId: Int, negativeId: Int?) = Bundle().apply {
        putInt(BasePromptDialog.KEY_TITLE_ID, titleId)
        putInt(BasePromptDialog.KEY_CONTENT_ID, contentId)
        putInt(BasePromptDialog.KEY_POSITIVE_ID, positiveId)
        negativeId?.let { putInt(BasePromptDialog.KEY_NEGATIVE_ID, it) }
    }
}
