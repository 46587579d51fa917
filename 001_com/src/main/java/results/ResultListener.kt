package results

/** A role of the main screen; it asks nothing of it. */
interface ResultListener
