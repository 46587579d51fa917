package text

/** A status text as a dialog shows it: without surrounding blanks. */
fun formatText(text: String) = text.trim()
