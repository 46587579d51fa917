package guide

import base.BasePromptDialog
import dialogs.DialogType

/** A prompt that guides the user through a permission the app has, before it is used. */
class PermissionGuideDialog : BasePromptDialog() {
    override val dialogType = DialogType.Permission
}
