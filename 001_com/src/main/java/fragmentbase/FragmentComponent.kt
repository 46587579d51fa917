package fragmentbase

/** A fragment of the app's parts. */
interface FragmentComponent
