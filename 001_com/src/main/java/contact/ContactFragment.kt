/*
 * Fills the contact address when the view is created: it reads the feedback config's channel array
 * and shows the link of its first entry whose package is "email".
 */
package contact

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import free.tube.premium.mariodev.tuber.R
import org.json.JSONArray
import repository.FeedbackRepository

/** How to contact the app's team: the address of the feedback channels' e-mail. */
class ContactFragment : Fragment(R.layout.fragment_contact) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The config text must parse as a JSON array, or the JSONArray constructor throws.
        val channels = JSONArray(FeedbackRepository().feedbackConfig.value.configJson.value)
        val email = (0 until channels.length()).map { channels.getJSONObject(it) }.firstOrNull { it.optString("package") == "email" }
        // With no "email" entry the address shows as empty text.
        view.findViewById<TextView>(R.id.contact_address).text = email?.optString("link") ?: ""
    }
}
