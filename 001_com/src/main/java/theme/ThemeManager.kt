package theme

import settings.ThemeSettings

/** The theme the app shows now ("light" or "dark"). */
object ThemeManager {
    fun currentTheme(): String = ThemeSettings.themeOption().value
}

/** The theme of the app's bottom dialogs. */
fun android.content.Context.dialogThemeResId(): Int = com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog

/** What the app's views read of the theme. */
object ThemeAttrs {
    /** The colour the theme gives [attr]. */
    fun resolveColor(context: android.content.Context, attr: Int): Int {
        val value = android.util.TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) androidx.core.content.ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** Shows the drawable the theme gives [attr]. */
    fun setImageFromAttr(view: android.widget.ImageView, attr: Int) {
        val value = android.util.TypedValue()
        view.context.theme.resolveAttribute(attr, value, true)
        view.setImageResource(value.resourceId)
    }
}
