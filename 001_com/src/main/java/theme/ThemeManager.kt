package theme

import settings.ThemeSettings

/** The theme the app shows now ("light" or "dark"). */
object ThemeManager {
    fun currentTheme(): String = ThemeSettings.themeOption().value
}
