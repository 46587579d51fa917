package binding

/** The service locator, under the name some pages import. */
typealias ServiceLocator = locator.ServiceLocator
