/*
 * Sets the layout resource given to the constructor as the content view once the base onCreate has
 * run.
 */
package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/** An activity that shows [layoutRes]. */
abstract class BaseLayoutActivity(private val layoutRes: Int) : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
    }
}
