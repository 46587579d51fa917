package base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import viewmodel.ViewModelHost

/** An activity of the app: the theme it is made with; a list page (either config) shows itself. */
abstract class BaseActivity : AppCompatActivity() {
    /** Notes the theme the page is made with (before it is created). */
    open fun loadTheme() {}

    /** The page's layout and the binding variable of its view model; none by default. */
    open val host: binding.FragmentHost? get() = null

    /** The page's view model, made when the page is. */
    open fun createViewModel(): ViewModelHost? = null

    fun <T : ViewModel> getViewModel(cls: Class<T>): T = ViewModelProvider(this)[cls]

    /** The page's view model, as its config names it. */
    fun pageViewModel(): ViewModel = when (this) {
        is listconfig.ListPageConfig -> viewModelHost()
        is listpage.ListPageConfig -> getViewModel()
        else -> throw IllegalStateException("${javaClass.name} has no page view model")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        loadTheme()
        super.onCreate(savedInstanceState)
        if (this is listconfig.ListPageConfig) setContentView(createPageView(this))
        if (this is listpage.ListPageConfig) showPage(this)
        host?.let {
            setContentView(it.layoutId)
            createViewModel()
        }
    }
}
