package lifecycle

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

object LifecycleScopes {
    /** A scope cancelled when [owner] is destroyed. */
    fun scopeOf(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
