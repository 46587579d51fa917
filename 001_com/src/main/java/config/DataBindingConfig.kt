package config

/** A page's layout and the binding variable of its view model, under the name some pages import. */
typealias DataBindingConfig = databinding.DataBindingConfig
