package theme

import settings.ThemeSettings

/** The theme the app shows now ("light" or "dark"). */
object ThemeManager {
    fun currentTheme(): String = ThemeSettings.themeOption().value
}

/** The theme of the app's bottom dialogs. */
fun android.content.Context.dialogThemeResId(): Int = com.google.android.material.R.style.Theme_MaterialComponents_Light_Dialog
