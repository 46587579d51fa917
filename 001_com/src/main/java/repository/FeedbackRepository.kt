package repository

import com.ixvonex.extractor.host.HostConfigCenter
import free.tube.premium.mariodev.tuber.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.schabi.newpipe.App

/**
 * The feedback channels, a JSON array of {isOpen, package, link}. The remote configuration that
 * serves it is not part of this program: its served form is the setting "feedback.channels" of the
 * app's settings (HostConfigCenter), else the copy in res/raw/feedback_channels.json.
 */
class FeedbackRepository {
    class FeedbackConfig(val configJson: StateFlow<String>)

    val feedbackConfig: StateFlow<FeedbackConfig> = MutableStateFlow(FeedbackConfig(MutableStateFlow(
        HostConfigCenter.getConfig("feedback", "channels")
            ?: App.instance.resources.openRawResource(R.raw.feedback_channels).bufferedReader().use { it.readText() }
    )))
}
