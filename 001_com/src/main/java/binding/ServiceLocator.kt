package binding

/** The service locator, under the name some pages import. */
typealias ServiceLocator = locator.ServiceLocator

/** A page's layout and the binding variable of its view model, under the name some pages import. */
typealias FragmentHost = databinding.DataBindingConfig
