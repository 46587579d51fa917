/*
 * Opens a fragment on a screen of its own. Only the fragment's class name and arguments travel in
 * the intent, and Page builds a new instance from them, so the fragment object passed in is never
 * shown.
 */
package launcher

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.schabi.newpipe.App

/** Opens a fragment as a page of its own (FragmentLauncher.Page). */
object FragmentLauncher {
    /**
     * The class must be one the fragment factory can instantiate by name. The new-task flag is
     * needed because the application context starts the activity.
     */
    fun launch(fragment: Fragment) {
        App.instance.startActivity(
            Intent(App.instance, Page::class.java).putExtra("fragment", fragment.javaClass.name)
                .putExtra("arguments", fragment.arguments).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** The page that shows the fragment its intent names. */
    class Page : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // After recreation the manager restores the fragment; adding it again would show it
            // twice.
            if (savedInstanceState != null) return
            supportFragmentManager.beginTransaction().add(
                android.R.id.content, supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra("fragment")!!)
                    .apply { arguments = intent.getBundleExtra("arguments") }
            ).commit()
        }
    }
}
