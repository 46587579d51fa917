package settings

import kotlinx.coroutines.flow.MutableStateFlow

object ThemeSettings {
    private val themeOption = MutableStateFlow("light")

    /** The chosen theme, "light" or "dark"; screens compare it to the one they were built with. */
    fun themeOption(): MutableStateFlow<String> = themeOption
}
