package viewmodel

/** A page's view model, as the page hands it out. */
typealias ViewModelHost = androidx.lifecycle.ViewModel
