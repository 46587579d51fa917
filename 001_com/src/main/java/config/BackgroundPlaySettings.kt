package config

import com.ixvonex.extractor.host.HostConfigCenter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The background-play search dialog's remote configuration (group "background_play" of the app's
 * settings): how long its progress runs, the pause after it, and the file suffixes it names.
 */
class BackgroundPlaySettings {
    val delayMs: StateFlow<Int> = MutableStateFlow(setting("delay_ms")?.toIntOrNull() ?: 500)
    val durationMs: StateFlow<Long> = MutableStateFlow(setting("duration_ms")?.toLongOrNull() ?: 3000L)
    val suffixes: List<String> = setting("suffixes")?.split(",")?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() } ?: listOf("mp3", "m4a", "webm")

    private fun setting(key: String) = HostConfigCenter.getConfig("background_play", key)
}
