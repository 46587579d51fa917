package themes

/** A role of the main screen; it asks nothing of it. */
interface ThemeListener
