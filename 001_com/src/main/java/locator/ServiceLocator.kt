package locator

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import host.FragmentHost
import java.util.concurrent.ConcurrentHashMap

/** The app's shared services (one of each class), observing for pages, and a page's fragment host. */
object ServiceLocator {
    private val services = ConcurrentHashMap<Class<*>, Any>()

    /** The shared instance of [cls] (made with its no-argument constructor); [owner] asks for it. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(owner: Any, cls: Class<T>): T = services.getOrPut(cls) { cls.getDeclaredConstructor().newInstance() } as T

    fun <T> observe(owner: LifecycleOwner, data: LiveData<T>, observer: Observer<T>) = data.observe(owner, observer)

    fun createHost(activity: FragmentActivity) = FragmentHost(activity.supportFragmentManager)

    fun fragmentHostOf(activity: FragmentActivity) = createHost(activity)
}
