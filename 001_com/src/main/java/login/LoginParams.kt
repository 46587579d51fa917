package login

import androidx.core.os.bundleOf

/** The arguments of the login page: where the user was sent from. */
object LoginParams {
    fun build(source: String) = bundleOf("source" to source)
}
