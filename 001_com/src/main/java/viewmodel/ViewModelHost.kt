package viewmodel

import androidx.lifecycle.ViewModel

/** A page's view model, as the page's activity holds it. */
class ViewModelHost(val vm: ViewModel)
